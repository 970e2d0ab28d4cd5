/*
 * Carries the LinkedList<ShangpinLeibie> type so Gson can parse a JSON array into it.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.ShangpinLeibie;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class LeibieListTypeToken extends TypeToken<LinkedList<ShangpinLeibie>> {
}
