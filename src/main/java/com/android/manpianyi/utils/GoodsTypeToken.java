/*
 * Gson type token for one Goods; the no-argument constructor leaves owner null.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

class GoodsTypeToken extends TypeToken<Goods> {
	final ActivityZtResponseHandler owner;

	GoodsTypeToken() {
		this(null);
	}

	GoodsTypeToken(ActivityZtResponseHandler owner) {
		this.owner = owner;
	}
}
