/*
 * Gson type token for LinkedList<Goods>, used when the paged goods list value is a JSON array.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class GoodsPageListToken extends TypeToken<LinkedList<Goods>> {
    final GoodsPageHandler outer;

    GoodsPageListToken(GoodsPageHandler outer) {
        super();
        this.outer = outer;
    }
}
