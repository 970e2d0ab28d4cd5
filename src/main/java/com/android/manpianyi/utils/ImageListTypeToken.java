/*
 * Gson type token for LinkedList<Image>, used by FocusImageResponseHandler when top_view is an
 * array.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Image;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class  ImageListTypeToken extends TypeToken<LinkedList<Image>> {
	
	
	 final  FocusImageResponseHandler parent;

	ImageListTypeToken(FocusImageResponseHandler parent)
	{
		super();
		this.parent=parent;
	}
	
}
