// Stand-in for agoo's BaseRegistrar (org.android.agoo.client), Umeng push's device registration:
// no push service registered this device, so there is no device token.
package org.android.agoo.client;

import android.content.Context;

/**
 * Device registration for push.
 */
public class BaseRegistrar {

	/**
	 * @return "" as no device token was handed out
	 */
	public static String getRegistrationId(Context context) {
		return "";
	}
}
