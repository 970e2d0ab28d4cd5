/*
 * Reads and writes string values in one private preferences file; reading an absent key gives an
 * empty string.
 */
package com.android.manpianyi.utils;

import android.content.Context;

/**
 * 本地存储工具类，所有数据存在同一个文件里
 */
public class SharedPreferencesUtils {

	private static final String NAME = "manpianyi";

	/**
	 * 读取，没有时返回 ""
	 */
	public static String getSharedPreferences(String key, Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * 保存
	 */
	public static void setSharedPreferences(String key, String value, Context context) {
		// commit writes synchronously, blocking until the file is saved.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
