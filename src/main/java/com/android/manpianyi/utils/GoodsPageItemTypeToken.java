/*
 * Gson type token for a single Goods, built by GoodsPageResponseHandler with itself as owner.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

class GoodsPageItemTypeToken extends TypeToken<Goods> {
	final GoodsPageResponseHandler owner;

	GoodsPageItemTypeToken(GoodsPageResponseHandler owner) {
		this.owner = owner;
	}
}
