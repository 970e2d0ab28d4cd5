package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

/**
 * Gson target type LinkedList<Goods>, kept through erasure by subclassing; held by SpecialTopicResponseHandler.
 */
class SpecialTopicGoodsListTypeToken extends TypeToken<LinkedList<Goods>> {
	final SpecialTopicResponseHandler owner;

	SpecialTopicGoodsListTypeToken(SpecialTopicResponseHandler owner) {
		this.owner = owner;
	}
}
