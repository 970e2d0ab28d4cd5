/*
 * Gson type token for LinkedList<Focus>, built by FocusImageResponseHandler, which it keeps in
 * parent.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.Focus;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class  FocusListTypeToken extends TypeToken<LinkedList<Focus>> {
	  final  FocusImageResponseHandler parent;
	


     FocusListTypeToken(FocusImageResponseHandler parent)
	{
		super();

		this.parent=parent;
	}
	
}
