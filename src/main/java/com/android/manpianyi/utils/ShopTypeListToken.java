/*
 * Carries the full LinkedList<ShopType> type so Gson builds typed lists from arrays.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.ShopType;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class ShopTypeListToken extends TypeToken<LinkedList<ShopType>> {
}
