/*
 * Captures the GoodStatus type so Gson can deserialize a status reply.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.GoodStatus;
import com.google.gson.reflect.TypeToken;

class GoodStatusToken extends TypeToken<GoodStatus> {
}
