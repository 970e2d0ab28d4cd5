/*
 * Gson type token for one Goods, created by GoodsPageResponseHandler when the list value is an
 * object.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

class  GoodsItemTypeToken extends TypeToken<Goods> {
	final  GoodsPageResponseHandler parent;

	GoodsItemTypeToken(GoodsPageResponseHandler parent)
	{
		super();
		this.parent=parent;

	}
}
