/*
 * Gson type token for a single LiPin object; outer is the creating LiPinHandler.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.LiPin;
import com.google.gson.reflect.TypeToken;

class LiPinToken extends TypeToken<LiPin>
{
	final LiPinHandler outer;

	LiPinToken(LiPinHandler outer)
	{
		this.outer = outer;
	}
}
