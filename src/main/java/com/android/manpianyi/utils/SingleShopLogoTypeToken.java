/*
 * Gson type token for reading one JSON object into a ShopLogo.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.ShopLogo;
import com.google.gson.reflect.TypeToken;

	class SingleShopLogoTypeToken extends
					TypeToken<ShopLogo> {
					}
