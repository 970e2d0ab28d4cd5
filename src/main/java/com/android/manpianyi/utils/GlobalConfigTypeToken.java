/*
 * Gson type token for ConfigData, used by GlobalConfigHandler; outer holds the handler that
 * created it.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.ConfigData;
import com.google.gson.reflect.TypeToken;

class GlobalConfigTypeToken extends TypeToken<ConfigData>
{
	final GlobalConfigHandler outer;

	GlobalConfigTypeToken(GlobalConfigHandler outer)
	{
		this.outer = outer;
	}
}
