package com.android.manpianyi.utils;

import com.android.manpianyi.model.User;
import com.google.gson.reflect.TypeToken;

/**
 * Subclass lets Gson read User as the target type through getType().
 */
class LoginUserTypeToken extends TypeToken<User> {
	final LoginResponseHandler owner;

	LoginUserTypeToken(LoginResponseHandler owner) {
		this.owner = owner;
	}
}
