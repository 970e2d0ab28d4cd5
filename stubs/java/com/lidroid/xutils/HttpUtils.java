// Stand-in for xUtils' HttpUtils (com.lidroid.xutils), written from the app's callers.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends HTTP requests on a background thread; the callback runs on the main thread.
 */
public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	/**
	 * Sends the request and hands the response body (a String) or the failure to the callback.
	 */
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method, url, callBack);
		EXECUTOR.execute(handler);
		return handler;
	}
}
