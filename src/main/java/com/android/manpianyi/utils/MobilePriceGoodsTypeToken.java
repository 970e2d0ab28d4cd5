/*
 * Gson type token for reading one JSON object into a Goods.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;
import com.google.gson.reflect.TypeToken;

	class MobilePriceGoodsTypeToken extends
					TypeToken<Goods> {
					}
