// Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi), written from the app's callers.
package com.tencent.mm.sdk.openapi;

/**
 * The app's link to WeChat.
 */
public interface IWXAPI {

	/**
	 * @return whether WeChat took the registration
	 */
	boolean registerApp(String appId);
}
