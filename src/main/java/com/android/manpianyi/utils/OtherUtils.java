/*
 * Static helpers with no shared state: an MD5 hex digest, a check of whether a string holds a JSON
 * object or array (the response handlers branch on its 1 or 2 result), the installed version name,
 * a packing of a version name into a comparable int, and a connectivity check.
 */
package com.android.manpianyi.utils;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 其他工具类
 */
public class OtherUtils {

	/**
	 * md5 加密
	 *
	 * @return 32 位小写十六进制
	 */
	public static String md5(String str) {
		try {
			// Encodes as UTF-8 first, so the same text gives the same digest whatever the device's
			// default charset.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns the signed byte into 0..255, so -1 prints as ff rather
				// than a negative value, and %02x pads 10 to 0a, giving 32 characters for MD5's 16
				// bytes.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are rethrown unchecked, since MD5 and UTF-8 are required on
			// every Java platform.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 判断 json 字符串的类型
	 *
	 * @return 1: JSON对象, 2: JSON数组, 0: 其他
	 */
	public static int getJSONType(String json) {
		if (json == null) {
			return 0;
		}
		try {
			// A bare string, number, boolean or null parses without error but matches neither type
			// and falls through to 0.
			Object value = new JSONTokener(json).nextValue();
			if (value instanceof JSONObject) {
				return 1;
			} else if (value instanceof JSONArray) {
				return 2;
			}
		} catch (JSONException e) {
			// 不是 JSON
		}
		return 0;
	}

	/**
	 * 当前安装的版本名
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 把版本名换成可比较大小的数字，每一段占三位：如 "2.4.5" 为 2004005，"2.10" 为 2010000
	 */
	public static int loadClientVersion(String version) {
		int value = 0;
		String[] parts = version == null ? new String[0] : version.trim().split("\\.");
		for (int i = 0; i < 3; i++) {
			int part = 0;
			if (i < parts.length) {
				// Keeps only the leading digits of a part, so "5-beta" gives 5 and "rc1" gives 0;
				// parts after the third are never read.
				String digits = parts[i].replaceAll("\\D.*", "");
				if (digits.length() > 0) {
					part = Integer.parseInt(digits);
				}
			}
			// Each part gets three decimal places, so a part of 1000 or more carries into the slot
			// before it, and a first part above 2147 overflows int.
			value = value * 1000 + part;
		}
		return value;
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no default network, which counts as
		// unavailable.
		return info != null && info.isConnected();
	}
}
