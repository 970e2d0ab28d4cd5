package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

	/**
	 * Type token for one Goods, used when list is an object.
	 */
	class DataUtils$66$1 extends
					TypeToken<Goods> {
					}
