package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.SpecialTopicBanner;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

/**
 * Gson target type LinkedList<SpecialTopicBanner>, kept through erasure by subclassing; held by
 * DataUtils$65.
 */
class DataUtils$65$2 extends TypeToken<LinkedList<SpecialTopicBanner>> {
	final DataUtils$65 owner;

	DataUtils$65$2(DataUtils$65 owner) {
		this.owner = owner;
	}
}
