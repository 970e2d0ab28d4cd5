/*
 * Gson type token for a single Goods, built by GoodsPageLoggedResponseHandler, which passes itself
 * as owner.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

class GoodsPageLoggedItemTypeToken extends TypeToken<Goods> {
	final GoodsPageLoggedResponseHandler owner;

	GoodsPageLoggedItemTypeToken(GoodsPageLoggedResponseHandler owner) {
		this.owner = owner;
	}
}
