/*
 * Gson type token for one Goods, used when the favourites list value is a single object.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

class FavoriteGoodsToken extends TypeToken<Goods> {
    final FavoriteGoodsHandler outer;

    FavoriteGoodsToken(FavoriteGoodsHandler outer) {
        super();
        this.outer = outer;
    }
}
