/*
 * Gson type token for a single Score object; outer is the creating ScoreListHandler.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Score;
import com.google.gson.reflect.TypeToken;

class ScoreTypeToken extends TypeToken<Score>
{
	final ScoreListHandler outer;

	ScoreTypeToken(ScoreListHandler outer)
	{
		this.outer = outer;
	}
}
