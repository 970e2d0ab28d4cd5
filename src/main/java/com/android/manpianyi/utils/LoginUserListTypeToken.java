/*
 * Gson type token for LinkedList<User>, shared by LoginHandler and LoginResponseHandler; each
 * constructor sets the field for its caller's handler and leaves the other null.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.User;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class LoginUserListTypeToken extends TypeToken<LinkedList<User>>
{
	final LoginHandler outer;
	final LoginResponseHandler owner;

	LoginUserListTypeToken(LoginHandler outer)
	{
		this.outer = outer;
		this.owner = null;
	}

	LoginUserListTypeToken(LoginResponseHandler owner)
	{
		this.outer = null;
		this.owner = owner;
	}
}
