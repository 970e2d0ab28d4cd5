/*
 * Captures the DuiHuan type so Gson can deserialize a single object.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.DuiHuan;
import com.google.gson.reflect.TypeToken;

class DuiHuanToken extends TypeToken<DuiHuan> {
}
