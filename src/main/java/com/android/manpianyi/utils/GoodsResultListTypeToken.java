/*
 * Gson type token for LinkedList<Goods>, used by GoodsResultResponseHandler when result is an
 * array; parent holds that handler.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class  GoodsResultListTypeToken extends TypeToken<LinkedList<Goods>> {
	final  GoodsResultResponseHandler parent;

	GoodsResultListTypeToken(GoodsResultResponseHandler parent)
	{
		super();
		this.parent=parent;

	}
}
