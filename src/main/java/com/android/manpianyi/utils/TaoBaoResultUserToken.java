/*
 * Gson type token for a single User object; outer is the TaoBaoResultHandler that created it.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.User;
import com.google.gson.reflect.TypeToken;

class TaoBaoResultUserToken extends TypeToken<User>
{
	final TaoBaoResultHandler outer;

	TaoBaoResultUserToken(TaoBaoResultHandler outer)
	{
		this.outer = outer;
	}
}
