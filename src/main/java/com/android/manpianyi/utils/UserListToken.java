/*
 * Carries the full LinkedList<User> type so Gson builds typed lists from arrays.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.User;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class UserListToken extends TypeToken<LinkedList<User>> {
}
