/*
 * Captures the Jifenbao type for Gson when it reads the nested jfb object.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.Jifenbao;
import com.google.gson.reflect.TypeToken;

class JifenbaoDataToken extends TypeToken<Jifenbao> {
}
