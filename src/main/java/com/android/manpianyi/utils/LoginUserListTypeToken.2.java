package com.android.manpianyi.utils;

import com.android.manpianyi.model.User;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

/**
 * Subclass keeps LinkedList<User> through erasure, so Gson builds User elements.
 */
class LoginUserListTypeToken extends TypeToken<LinkedList<User>> {
	final LoginResponseHandler owner;

	LoginUserListTypeToken(LoginResponseHandler owner) {
		this.owner = owner;
	}
}
