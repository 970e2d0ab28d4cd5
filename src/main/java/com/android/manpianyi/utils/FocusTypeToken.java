/*
 * Gson type token for a single Focus, keeping the FocusImageResponseHandler that created it in
 * parent.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.Focus;
import com.google.gson.reflect.TypeToken;

class  FocusTypeToken extends TypeToken<Focus> {
	final  FocusImageResponseHandler parent;
	


	
	  FocusTypeToken(FocusImageResponseHandler parent)
	{
		super();
		this.parent=parent;

	}
	
}
