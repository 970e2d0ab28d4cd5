/*
 * Gson type token describing one Winer read from the winer field.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Winer;
import com.google.gson.reflect.TypeToken;

class WinerTypeToken extends TypeToken<Winer> {
}
