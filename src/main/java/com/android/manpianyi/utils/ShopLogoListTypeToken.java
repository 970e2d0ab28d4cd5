package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.ShopLogo;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

/**
 * Gson type token that makes an array parse into a LinkedList.
 */
class ShopLogoListTypeToken extends TypeToken<LinkedList<ShopLogo>> {
}
