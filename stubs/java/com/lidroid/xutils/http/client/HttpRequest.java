// Stand-in for xUtils' HttpRequest (com.lidroid.xutils.http.client): only its method enum, which
// the app's callers use.
package com.lidroid.xutils.http.client;

/**
 * Holds the request methods.
 */
public class HttpRequest {

	/** The HTTP methods the app sends. */
	public enum HttpMethod {
		GET
	}
}
