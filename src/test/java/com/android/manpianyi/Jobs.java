package com.android.manpianyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.manpianyi.application.TestManPianYiApplication;
import com.android.manpianyi.model.User;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the job tests share: the app's screens started as the app starts them, the main looper run
 * in real time so that the API stand-in's replies arrive, the stand-in's account and its SMS log.
 */
public final class Jobs {
	/** The account the API stand-in ships (stubs/server/data.json). */
	public static final String UID = "1001", MOBILE = "13800138000", PASSWORD = "123456";

	private Jobs() {
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts a screen with the intent its caller would send, and lets it load. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		quiet();
		return activity;
	}

	/** Runs the main looper until no request of the app is on its way and nothing is due (at most 10 s). */
	public static void quiet() throws InterruptedException {
		for (int waited = 0, calm = 0; waited < 10000 && calm < 3; waited += 50) {
			settle(50);
			calm = !TestManPianYiApplication.sending() && shadowOf(Looper.getMainLooper()).isIdle() ? calm + 1 : 0;
		}
	}

	public static <T extends Activity> T start(Class<T> type) throws Exception {
		return start(type, new Intent(app(), type));
	}

	/**
	 * Robolectric's TabHost keeps the tab specs but starts no tab content: the host starts the
	 * current tab's activity as the TabActivity would, and lets it load.
	 */
	public static Activity showTab(TabActivity main) throws Exception {
		Activity tab = tabContent(main);
		settle(3000);
		print(tab);
		return tab;
	}

	/**
	 * Has the tab host start a tab's activity the first time the tab is shown, before the app's
	 * tab listener runs, as Android's TabHost does; the map holds them by tab tag.
	 */
	public static Map<String, Activity> startTabsWhenShown(TabActivity main) {
		TabHost.OnTabChangeListener appListener = ReflectionHelpers.getField(shadowOf(main.getTabHost()), "listener");
		Map<String, Activity> started = new HashMap<>();
		main.getTabHost().setOnTabChangedListener(tag -> {
			started.computeIfAbsent(tag, t -> tabContent(main));
			appListener.onTabChanged(tag);
		});
		return started;
	}

	private static Activity tabContent(TabActivity main) {
		Intent content = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		Class<? extends Activity> type = ReflectionHelpers.loadClass(Jobs.class.getClassLoader(),
				content.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, content).setup().get();
	}

	/** Stores the stand-in's account as a login does (the login job itself is tested through LoginActivity). */
	public static void signIn() {
		SharedPreferencesUtils.setSharedPreferences("uid", UID, app());
		SharedPreferencesUtils.setSharedPreferences("mobile", MOBILE, app());
	}

	/** Runs the main looper for about this many milliseconds, so that replies of the API arrive. */
	public static void settle(int millis) throws InterruptedException {
		for (int waited = 0; waited < millis; waited += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void until(BooleanSupplier done) throws InterruptedException {
		for (int waited = 0; waited < 10000; waited += 50) {
			if (done.getAsBoolean()) {
				return;
			}
			settle(50);
		}
		fail("the condition did not come true in 10 s");
	}

	/** The next screen the activity started, waiting for it as long as {@link #until} does. */
	public static Intent nextStarted(Activity from) throws InterruptedException {
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Sends one DataUtils request and waits for the message it posts back (a copy: the looper recycles the message). */
	public static Message call(Consumer<Handler> request) throws InterruptedException {
		Message[] got = new Message[1];
		request.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got[0] = Message.obtain(msg);
			}
		});
		until(() -> got[0] != null);
		return got[0];
	}

	/** Registers a new user through sendmessage.php and reg.php (optionally with an inviter's code). */
	@SuppressWarnings("unchecked")
	public static User register(String mobile, String inviteCode) throws Exception {
		Message reply = call(h -> DataUtils.sendMessage(mobile, 1, h));
		assertEquals("sms " + reply.obj, 0, reply.what);
		String code = smsCode(mobile, 1);
		reply = call(h -> DataUtils.reg(mobile, code, "123456", "123456", "", h, inviteCode));
		assertEquals(0, reply.what);
		return ((LinkedList<User>) reply.obj).get(0);
	}

	/** The code the stand-in's SMS gateway last wrote for this mobile and type. */
	public static String smsCode(String mobile, int type) throws Exception {
		String code = null;
		for (String line : stubLog()) {
			if (line.contains("SMS to " + mobile + " type " + type + " code ")) {
				code = line.substring(line.lastIndexOf(' ') + 1);
			}
		}
		return code;
	}

	/** The lines the stand-in has logged: each request, and each SMS it would text. */
	public static List<String> stubLog() throws Exception {
		return Files.readAllLines(Paths.get(System.getProperty("apistub.log", "target/api-stub.log")), StandardCharsets.UTF_8);
	}

	/** Prints the screen with the text and list sizes it shows. */
	public static void print(Activity activity) {
		StringBuilder shown = new StringBuilder();
		describe(activity.getWindow().getDecorView(), shown);
		System.out.println("[screen] " + activity.getClass().getSimpleName() + ":" + shown);
	}

	private static void describe(View view, StringBuilder shown) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			shown.append(" «").append(((TextView) view).getText()).append('»');
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			shown.append(" [").append(((AdapterView<?>) view).getAdapter().getCount()).append(" items]");
		}
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
			shown.append(" [").append(((ViewPager) view).getAdapter().getCount()).append(" pages]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}

	/** Scrolls the list to its last item and lets it come to rest, as a user's fling does. */
	public static void scrollToEnd(PullToRefreshAdapterViewBase<? extends AbsListView> ptr) {
		AbsListView view = ptr.getRefreshableView();
		int count = view.getCount();
		ptr.onScroll(view, 0, count, count);
		ptr.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Drags the list down from its top and lets go, as a user's pull to refresh does. */
	/** Runs a screen's lifecycle step as it runs once the refresh interval has passed. */
	public static void afterTheInterval(Activity screen, String lifecycle) throws InterruptedException {
		ReflectionHelpers.setStaticField(screen.getClass(), "mLastRequestTime", 0L);
		ReflectionHelpers.callInstanceMethod(screen, lifecycle);
		quiet();
	}

	public static void pullDown(View ptr) {
		long time = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 640; y += 40) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, 100, 640, 0));
	}
}
