/*
 * Gson type token for one Goods, used when a brand shop's result value is a single object.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

class PinpaiShopGoodsToken extends TypeToken<Goods> {
    final PinpaiShopGoodsHandler outer;

    PinpaiShopGoodsToken(PinpaiShopGoodsHandler outer) {
        super();
        this.outer = outer;
    }
}
