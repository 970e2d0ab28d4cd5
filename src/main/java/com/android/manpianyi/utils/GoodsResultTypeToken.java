/*
 * Gson type token for one Goods, used by GoodsResultResponseHandler when result is a single
 * object.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

class  GoodsResultTypeToken extends TypeToken<Goods> {
	  final  GoodsResultResponseHandler parent;

	GoodsResultTypeToken(GoodsResultResponseHandler parent)
	{
		super();
		this.parent=parent;

	}
}
