/*
 * Gson type token for a single Goods, built by PushGoodsResponseHandler for object results.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

class PushGoodsTypeToken extends TypeToken<Goods> {
	final PushGoodsResponseHandler owner;

	PushGoodsTypeToken(PushGoodsResponseHandler owner) {
		this.owner = owner;
	}
}
