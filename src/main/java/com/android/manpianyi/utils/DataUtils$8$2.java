package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.ShangpinLeibie;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

	/**
	 * Keeps LinkedList<ShangpinLeibie> at runtime so Gson builds the right collection.
	 */
	class DataUtils$8$2 extends
					TypeToken<LinkedList<ShangpinLeibie>> {
					}
