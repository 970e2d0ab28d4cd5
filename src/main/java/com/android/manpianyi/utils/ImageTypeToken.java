/*
 * Gson type token for one Image, used when top_view holds a single object.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Image;
import com.google.gson.reflect.TypeToken;

class  ImageTypeToken extends TypeToken<Image> {
	
	
	final  FocusImageResponseHandler parent;

	ImageTypeToken(FocusImageResponseHandler parent)
	{
		super();
		this.parent=parent;
	}
	
}
