/*
 * Gson type token for LinkedList<Goods>, used by GoodsPageResponseHandler when the list value is
 * an array; parent holds that handler.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class  GoodsItemListTypeToken extends TypeToken<LinkedList<Goods>> {
	final  GoodsPageResponseHandler parent;

	GoodsItemListTypeToken(GoodsPageResponseHandler parent)
	{
		super();
		this.parent=parent;

	}
}
