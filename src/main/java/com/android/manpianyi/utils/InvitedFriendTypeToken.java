/*
 * Gson type token for reading one JSON object into a Friend.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.Friend;
import com.google.gson.reflect.TypeToken;

	class InvitedFriendTypeToken extends
					TypeToken<Friend> {
					}
