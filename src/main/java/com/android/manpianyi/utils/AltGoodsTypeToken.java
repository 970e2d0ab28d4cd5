/*
 * Gson type token describing a single Goods object for fromJson.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

class AltGoodsTypeToken extends TypeToken<Goods> {
}
