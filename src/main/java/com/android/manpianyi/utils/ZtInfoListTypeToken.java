/*
 * Subclassing keeps LinkedList<ZTInfo> past erasure, so Gson builds that list for
 * ActivityZtResponseHandler's ztinfo arrays.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.ZTInfo;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class ZtInfoListTypeToken extends TypeToken<LinkedList<ZTInfo>> {
	final ActivityZtResponseHandler owner;

	ZtInfoListTypeToken(ActivityZtResponseHandler owner) {
		this.owner = owner;
	}
}
