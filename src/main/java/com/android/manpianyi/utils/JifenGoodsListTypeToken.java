/*
 * Gson type token for LinkedList<JifenGoods>, used by JifenGoodsResponseHandler when the list
 * value is an array.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.JifenGoods;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class  JifenGoodsListTypeToken extends TypeToken<LinkedList<JifenGoods>> {
	final  JifenGoodsResponseHandler parent;


	JifenGoodsListTypeToken(JifenGoodsResponseHandler parent)
	{
		super();
		this.parent=parent;
	}
}
