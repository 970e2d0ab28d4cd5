// Stand-in for xUtils' HttpHandler (com.lidroid.xutils.http), the type HttpUtils.send returns;
// written from the app's callers.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request: runs on a background thread, then calls back on the main thread.
 */
public class HttpHandler<T> implements Runnable {
	private static final int TIMEOUT = 15000;

	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestCallBack<T> callBack;

	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.callBack = callBack;
	}

	@Override
	public void run() {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method.name());
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				fail(mainHandler, new HttpException("HTTP " + code + " " + connection.getResponseMessage(), null));
				return;
			}
			final String body = read(connection.getInputStream());
			mainHandler.post(new Runnable() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					// The app asks for RequestCallBack<String> only.
					callBack.onSuccess(new ResponseInfo<T>((T) body));
				}
			});
		} catch (IOException e) {
			// Any IOException fails the request at once; xUtils' own HttpHandler first retries a
			// failed request through its retry handler, which this stub does not.
			fail(mainHandler, new HttpException(e.toString(), e));
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void fail(Handler mainHandler, final HttpException error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
