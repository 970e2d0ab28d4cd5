/*
 * Subclassing keeps LinkedList<Goods> past erasure, so Gson builds that list for
 * PushGoodsResponseHandler's array results.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class PushGoodsListTypeToken extends TypeToken<LinkedList<Goods>> {
	final PushGoodsResponseHandler owner;

	PushGoodsListTypeToken(PushGoodsResponseHandler owner) {
		this.owner = owner;
	}
}
