/*
 * Captures the Order type so Gson can deserialize a single order.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Order;
import com.google.gson.reflect.TypeToken;

class OrderToken extends TypeToken<Order> {
}
