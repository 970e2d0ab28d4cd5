/*
 * Gson type token for LinkedList<Score>, so an array reply keeps its element type; outer is the
 * creating ScoreListHandler.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Score;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class ScoreListTypeToken extends TypeToken<LinkedList<Score>>
{
	final ScoreListHandler outer;

	ScoreListTypeToken(ScoreListHandler outer)
	{
		this.outer = outer;
	}
}
