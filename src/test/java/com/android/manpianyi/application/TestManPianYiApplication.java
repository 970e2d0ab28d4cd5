package com.android.manpianyi.application;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.utils.DataUtils;
import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's Application as Robolectric hosts it (Robolectric picks a Test-prefixed Application class
 * from the tests). loopj 1.4.4 posts each reply to the main looper through a handler that refers to
 * the app's response handler only weakly; Robolectric's paused looper keeps the reply queued until
 * the test runs the looper, and a garbage collection in between loses it. The host keeps each
 * request, which holds its response handler, until a hundred later ones have been sent; the app then
 * starts as itself. When a test ends, the replies and images still on their way are awaited, so that
 * none reaches the main looper after Robolectric has reset it for the next test.
 */
public class TestManPianYiApplication extends ManPianYiApplication {
	private static final Deque<Runnable> REQUESTS = new ArrayDeque<Runnable>();
	private static ThreadPoolExecutor sender;

	/** Whether a request of the app's HTTP client is still on its way. */
	public static boolean sending() {
		return sender != null && sender.getActiveCount() > 0;
	}

	@Override
	public void onTerminate() {
		try {
			Field images = ImageFetcher.class.getDeclaredField("EXECUTOR");
			images.setAccessible(true);
			ThreadPoolExecutor loader = (ThreadPoolExecutor) images.get(null);
			for (int waited = 0; waited < 5000 && (sending() || loader.getActiveCount() > 0
					|| !loader.getQueue().isEmpty()); waited += 20) {
				Thread.sleep(20);
			}
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
		super.onTerminate();
	}

	@Override
	public void onCreate() {
		try {
			Field client = DataUtils.class.getDeclaredField("client");
			client.setAccessible(true);
			sender = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60,
					TimeUnit.SECONDS, new SynchronousQueue<Runnable>()) {
				@Override
				public Future<?> submit(Runnable request) {
					synchronized (REQUESTS) {
						REQUESTS.add(request);
						if (REQUESTS.size() > 100) {
							REQUESTS.remove();
						}
					}
					return super.submit(request);
				}
			};
			((AsyncHttpClient) client.get(null)).setThreadPool(sender);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
