/*
 * Gson type token for one User, built by either LoginHandler or LoginResponseHandler; the field
 * that does not match the caller stays null.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.User;
import com.google.gson.reflect.TypeToken;

class LoginUserTypeToken extends TypeToken<User>
{
	final LoginHandler outer;
	final LoginResponseHandler owner;

	LoginUserTypeToken(LoginHandler outer)
	{
		this.outer = outer;
		this.owner = null;
	}

	LoginUserTypeToken(LoginResponseHandler owner)
	{
		this.outer = null;
		this.owner = owner;
	}
}
