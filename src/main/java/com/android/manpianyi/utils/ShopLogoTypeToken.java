package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.ShopLogo;
import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for parsing a single ShopLogo object.
 */
class ShopLogoTypeToken extends TypeToken<ShopLogo> {
}
