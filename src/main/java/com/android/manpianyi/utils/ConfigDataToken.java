/*
 * Captures the ConfigData type so Gson can deserialize JSON into it.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.ConfigData;
import com.google.gson.reflect.TypeToken;

class ConfigDataToken extends TypeToken<ConfigData> {
}
