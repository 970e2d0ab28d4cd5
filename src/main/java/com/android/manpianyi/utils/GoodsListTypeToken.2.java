package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class GoodsListTypeToken extends TypeToken<LinkedList<Goods>> {
	final ActivityZtResponseHandler owner;

	GoodsListTypeToken(ActivityZtResponseHandler owner) {
		this.owner = owner;
	}
}
