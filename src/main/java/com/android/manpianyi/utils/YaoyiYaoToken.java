/*
 * Captures the YaoyiYao type for Gson when it maps a whole reply.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.YaoyiYao;
import com.google.gson.reflect.TypeToken;

class YaoyiYaoToken extends TypeToken<YaoyiYao> {
}
