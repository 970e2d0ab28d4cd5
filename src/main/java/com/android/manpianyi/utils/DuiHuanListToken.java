/*
 * Carries the full LinkedList<DuiHuan> type so Gson builds typed lists from arrays.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.DuiHuan;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class DuiHuanListToken extends TypeToken<LinkedList<DuiHuan>> {
}
