/*
 * Gson type token for a single User object; outer is the creating RegisterHandler.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.User;
import com.google.gson.reflect.TypeToken;

class RegisterUserToken extends TypeToken<User>
{
	final RegisterHandler outer;

	RegisterUserToken(RegisterHandler outer)
	{
		this.outer = outer;
	}
}
