/*
 * Gson type token for one ShopType, keeping the ShopTypeResponseHandler that created it in parent.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.ShopType;
import com.google.gson.reflect.TypeToken;

class  ShopTypeSingleTypeToken extends TypeToken<ShopType> {
	 final  ShopTypeResponseHandler parent;

	ShopTypeSingleTypeToken(ShopTypeResponseHandler parent)
	{
		super();
		this.parent=parent;

	}
}
