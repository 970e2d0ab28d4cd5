package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.ShopLogo;
import com.google.gson.reflect.TypeToken;

	/**
	 * Type token so Gson can deserialize one ShopLogo.
	 */
	class DataUtils$8$1 extends
					TypeToken<ShopLogo> {
					}
