package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

/**
 * Gson target type LinkedList<Goods>, kept through erasure by subclassing; held by DataUtils$65.
 */
class DataUtils$65$1 extends TypeToken<LinkedList<Goods>> {
	final DataUtils$65 owner;

	DataUtils$65$1(DataUtils$65 owner) {
		this.owner = owner;
	}
}
