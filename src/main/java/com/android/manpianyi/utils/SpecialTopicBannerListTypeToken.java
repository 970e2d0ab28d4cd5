package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.SpecialTopicBanner;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

/**
 * Gson target type LinkedList<SpecialTopicBanner>, kept through erasure by subclassing; held by
 * SpecialTopicResponseHandler.
 */
class SpecialTopicBannerListTypeToken extends TypeToken<LinkedList<SpecialTopicBanner>> {
	final SpecialTopicResponseHandler owner;

	SpecialTopicBannerListTypeToken(SpecialTopicResponseHandler owner) {
		this.owner = owner;
	}
}
