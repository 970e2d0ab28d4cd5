/*
 * Gson type token for LinkedList<LiPin>, so array replies keep their element type; outer is the
 * creating LiPinHandler.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.LiPin;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class LiPinListToken extends TypeToken<LinkedList<LiPin>>
{
	final LiPinHandler outer;

	LiPinListToken(LiPinHandler outer)
	{
		this.outer = outer;
	}
}
