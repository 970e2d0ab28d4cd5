/*
 * Gson type token for LinkedList<ShopType>, keeping the ShopTypeResponseHandler that created it in
 * parent.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.ShopType;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class  ShopTypeListTypeToken extends TypeToken<LinkedList<ShopType>> {
	final  ShopTypeResponseHandler parent;

	ShopTypeListTypeToken (ShopTypeResponseHandler parent)
	{
		super();
		this.parent=parent;

	}
}
