/*
 * Gson type token for a single Sign object; outer is the creating SignHandler.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.Sign;
import com.google.gson.reflect.TypeToken;

class SignTypeToken extends TypeToken<Sign>
{
	final SignHandler outer;

	SignTypeToken(SignHandler outer)
	{
		this.outer = outer;
	}
}
