/*
 * Subclassing keeps LinkedList<Goods> past erasure, so Gson builds that list type for
 * GoodsPageLoggedResponseHandler's array replies.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class GoodsPageLoggedListTypeToken extends TypeToken<LinkedList<Goods>> {
	final GoodsPageLoggedResponseHandler owner;

	GoodsPageLoggedListTypeToken(GoodsPageLoggedResponseHandler owner) {
		this.owner = owner;
	}
}
