/*
 * Carries the ShangpinLeibie type for Gson to parse one JSON object.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.ShangpinLeibie;
import com.google.gson.reflect.TypeToken;

class LeibieTypeToken extends TypeToken<ShangpinLeibie> {
}
