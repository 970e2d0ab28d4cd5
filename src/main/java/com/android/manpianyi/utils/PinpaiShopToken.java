/*
 * Gson type token for a single PinpaiShop, used when the brand-shop result value is one object.
 */
package com.android.manpianyi.utils;

import com.android.manpianyi.model.second.PinpaiShop;
import com.google.gson.reflect.TypeToken;

class PinpaiShopToken extends TypeToken<PinpaiShop> {
    final PinpaiShopHandler outer;

    PinpaiShopToken(PinpaiShopHandler outer) {
        super();
        this.outer = outer;
    }
}
