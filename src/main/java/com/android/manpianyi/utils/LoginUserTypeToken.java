package com.android.manpianyi.utils;

import com.android.manpianyi.model.User;
import com.google.gson.reflect.TypeToken;

/**
 * Subclassing TypeToken lets getType() hand Gson the User type.
 */
class LoginUserTypeToken extends TypeToken<User>
{
	final LoginHandler outer;

	LoginUserTypeToken(LoginHandler outer)
	{
		this.outer = outer;
	}
}
