/*
 * Gson type token for one Goods, used by the paged goods handler.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

class GoodsPageItemToken extends TypeToken<Goods> {
    final GoodsPageHandler outer;

    GoodsPageItemToken(GoodsPageHandler outer) {
        super();
        this.outer = outer;
    }
}
