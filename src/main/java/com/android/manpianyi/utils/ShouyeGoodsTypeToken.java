/*
 * Gson type token for one Goods, used by ShouyeGoodsResponseHandler when list is a single object.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

class  ShouyeGoodsTypeToken extends TypeToken<Goods> {
	final  ShouyeGoodsResponseHandler parent;

	ShouyeGoodsTypeToken(ShouyeGoodsResponseHandler parent)
	{
		super();
		this.parent=parent;

	}
}
