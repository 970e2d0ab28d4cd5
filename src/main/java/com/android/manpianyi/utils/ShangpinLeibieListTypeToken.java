/*
 * Gson type token for reading a JSON array into a LinkedList of ShangpinLeibie.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.ShangpinLeibie;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

	class ShangpinLeibieListTypeToken extends
					TypeToken<LinkedList<ShangpinLeibie>> {
					}
