/*
 * Carries the full LinkedList<Order> type so Gson builds typed lists from arrays.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Order;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class OrderListToken extends TypeToken<LinkedList<Order>> {
}
