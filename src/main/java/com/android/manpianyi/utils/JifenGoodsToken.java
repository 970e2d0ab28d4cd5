/*
 * Gson type token for a single JifenGoods. It holds the JifenGoodsResponseHandler passed to its
 * constructor.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.JifenGoods;
import com.google.gson.reflect.TypeToken;

/**
 * 积分商品的的Token
 */
class JifenGoodsToken extends TypeToken<JifenGoods> {
    final JifenGoodsResponseHandler outer;

    JifenGoodsToken(JifenGoodsResponseHandler outer) {
        super();
        this.outer = outer;
    }
}
