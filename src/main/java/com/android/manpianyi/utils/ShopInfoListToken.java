/*
 * Gson type token for LinkedList<ShopInfo>, used when a brand shop's shopinfo value is an array.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.ShopInfo;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class ShopInfoListToken extends TypeToken<LinkedList<ShopInfo>> {
    final PinpaiShopGoodsHandler outer;

    ShopInfoListToken(PinpaiShopGoodsHandler outer) {
        super();
        this.outer = outer;
    }
}
