/*
 * Carries the full LinkedList<Shop> type so Gson builds typed lists from arrays.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Shop;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class ShopListToken extends TypeToken<LinkedList<Shop>> {
}
