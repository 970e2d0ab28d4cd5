/*
 * Captures the Jifenbao type for Gson when it maps a whole reply.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.Jifenbao;
import com.google.gson.reflect.TypeToken;

class JifenbaoToken extends TypeToken<Jifenbao> {
}
