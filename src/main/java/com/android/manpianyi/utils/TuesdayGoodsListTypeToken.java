/*
 * Gson type token for reading a JSON array into a LinkedList of Goods.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

	class TuesdayGoodsListTypeToken extends
					TypeToken<LinkedList<Goods>> {
					}
