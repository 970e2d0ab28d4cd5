/*
 * Gson type token for LinkedList<PinpaiShop>, used when the brand-shop result value is an array.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.PinpaiShop;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class PinpaiShopListToken extends TypeToken<LinkedList<PinpaiShop>> {
    final PinpaiShopHandler outer;

    PinpaiShopListToken(PinpaiShopHandler outer) {
        super();
        this.outer = outer;
    }
}
