/*
 * Gson type token for LinkedList<QianDao>, so an array reply keeps its element type; outer is the
 * creating QianDaoResponseHandler.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.QianDao;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class QianDaoListTypeToken extends TypeToken<LinkedList<QianDao>>
{
	final QianDaoResponseHandler outer;

	QianDaoListTypeToken(QianDaoResponseHandler outer)
	{
		this.outer = outer;
	}
}
