/*
 * Gson type token that lets fromJson build a LinkedList of Winer.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.Winer;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class UserCodeWinerListTypeToken extends TypeToken<LinkedList<Winer>> {
}
