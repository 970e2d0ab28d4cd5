// Stand-in for xUtils' ResponseInfo (com.lidroid.xutils.http), written from the app's callers.
package com.lidroid.xutils.http;

/**
 * The result of a successful request.
 */
public class ResponseInfo<T> {
	/** The response body. */
	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
