/*
 * Gson type token for one ZTInfo, built by ActivityZtResponseHandler when ztinfo is an object.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.ZTInfo;
import com.google.gson.reflect.TypeToken;

class ZtInfoTypeToken extends TypeToken<ZTInfo> {
	final ActivityZtResponseHandler owner;

	ZtInfoTypeToken(ActivityZtResponseHandler owner) {
		this.owner = owner;
	}
}
