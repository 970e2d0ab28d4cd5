/*
 * Gson type token for LinkedList<User>, so a msg array keeps its element type; outer is the
 * creating RegisterHandler.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.User;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class RegisterUserListToken extends TypeToken<LinkedList<User>>
{
	final RegisterHandler outer;

	RegisterUserListToken(RegisterHandler outer)
	{
		this.outer = outer;
	}
}
