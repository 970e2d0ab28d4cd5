/*
 * Gson type token for one ShopInfo, used when a brand shop's shopinfo value is a single object.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.ShopInfo;
import com.google.gson.reflect.TypeToken;

class ShopInfoToken extends TypeToken<ShopInfo> {
    final PinpaiShopGoodsHandler outer;

    ShopInfoToken(PinpaiShopGoodsHandler outer) {
        super();
        this.outer = outer;
    }
}
