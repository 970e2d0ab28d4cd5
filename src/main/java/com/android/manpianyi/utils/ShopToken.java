/*
 * Captures the Shop type so Gson can deserialize a single shop.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Shop;
import com.google.gson.reflect.TypeToken;

class ShopToken extends TypeToken<Shop> {
}
