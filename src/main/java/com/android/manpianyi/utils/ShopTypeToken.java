/*
 * Captures the ShopType type so Gson can deserialize a single entry.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.ShopType;
import com.google.gson.reflect.TypeToken;

class ShopTypeToken extends TypeToken<ShopType> {
}
