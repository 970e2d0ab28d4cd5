/*
 * Gson type token for a LinkedList of Goods; the no-argument constructor leaves the
 * ActivityZtResponseHandler owner null.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class GoodsListTypeToken extends TypeToken<LinkedList<Goods>> {
	final ActivityZtResponseHandler owner;

	GoodsListTypeToken() {
		this(null);
	}

	GoodsListTypeToken(ActivityZtResponseHandler owner) {
		this.owner = owner;
	}
}
