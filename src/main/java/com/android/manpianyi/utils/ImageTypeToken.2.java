package com.android.manpianyi.utils;

import com.android.manpianyi.model.Image;
import com.google.gson.reflect.TypeToken;

/**
 * Subclass keeps the Image type at runtime for Gson's fromJson.
 */
class ImageTypeToken extends TypeToken<Image> {
}
