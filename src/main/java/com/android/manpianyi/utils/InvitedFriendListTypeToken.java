/*
 * Gson type token for reading a JSON array into a LinkedList of Friend.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.Friend;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

	class InvitedFriendListTypeToken extends
					TypeToken<LinkedList<Friend>> {
					}
