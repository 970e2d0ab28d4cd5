/*
 * Gson type token for a single User object; outer is the creating TaoBaoLoginHandler.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.User;
import com.google.gson.reflect.TypeToken;

class TaoBaoLoginUserToken extends TypeToken<User>
{
	final TaoBaoLoginHandler outer;

	TaoBaoLoginUserToken(TaoBaoLoginHandler outer)
	{
		this.outer = outer;
	}
}
