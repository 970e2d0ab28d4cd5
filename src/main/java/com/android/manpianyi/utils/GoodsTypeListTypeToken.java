/*
 * Gson type token for LinkedList<GoodsType> with two constructors; exactly one of parent and outer
 * is set to the creating object, and the other stays null.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.GoodsType;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class  GoodsTypeListTypeToken extends TypeToken<LinkedList<GoodsType>> {
	final  GoodsTypeResponseHandler parent;
	final  GoodsTypeHandler outer;

	GoodsTypeListTypeToken(GoodsTypeResponseHandler parent)
	{
		super();
		this.parent=parent;
		this.outer=null;

	}

	GoodsTypeListTypeToken(GoodsTypeHandler outer)
	{
		super();
		this.parent=null;
		this.outer=outer;
	}
}
