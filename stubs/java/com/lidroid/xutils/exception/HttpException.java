// Stand-in for xUtils' HttpException (com.lidroid.xutils.exception), written from the app's callers.
package com.lidroid.xutils.exception;

/**
 * A request that failed: no connection or a non-2xx status.
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
