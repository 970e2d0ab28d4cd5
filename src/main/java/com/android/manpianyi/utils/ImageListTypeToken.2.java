package com.android.manpianyi.utils;

import com.android.manpianyi.model.Image;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

/**
 * Captures LinkedList<Image> for Gson despite erasure of the generic type.
 */
class ImageListTypeToken extends TypeToken<LinkedList<Image>> {
}
