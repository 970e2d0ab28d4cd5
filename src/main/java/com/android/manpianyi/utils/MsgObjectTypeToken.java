/*
 * Gson type token describing one MSG object for fromJson.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.MSG;
import com.google.gson.reflect.TypeToken;

class MsgObjectTypeToken extends TypeToken<MSG> {
}
