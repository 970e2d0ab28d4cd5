/*
 * Gson type token for LinkedList<Goods>. Subclassing TypeToken keeps the generic argument, so
 * getType() returns the full list type.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class FavoriteGoodsListToken extends TypeToken<LinkedList<Goods>> {
    final FavoriteGoodsHandler outer;

    FavoriteGoodsListToken(FavoriteGoodsHandler outer) {
        super();
        this.outer = outer;
    }
}
