/*
 * Gson type token for a single QianDao object; outer is the QianDaoResponseHandler that created
 * it.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.QianDao;
import com.google.gson.reflect.TypeToken;

class QianDaoTypeToken extends TypeToken<QianDao>
{
	final QianDaoResponseHandler outer;

	QianDaoTypeToken(QianDaoResponseHandler outer)
	{
		this.outer = outer;
	}
}
