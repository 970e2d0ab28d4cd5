/*
 * Gson type token for one GoodsType. The constructor used decides which of parent or outer holds
 * the creating object, and the other is left null.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.GoodsType;
import com.google.gson.reflect.TypeToken;

class  GoodsTypeSingleTypeToken extends TypeToken<GoodsType> {
	  final  GoodsTypeResponseHandler parent;
	final  GoodsTypeHandler outer;

	GoodsTypeSingleTypeToken(GoodsTypeResponseHandler parent)
	{
		super();
		this.parent=parent;
		this.outer=null;

	}

	GoodsTypeSingleTypeToken(GoodsTypeHandler outer)
	{
		super();
		this.parent=null;
		this.outer=outer;
	}
}
