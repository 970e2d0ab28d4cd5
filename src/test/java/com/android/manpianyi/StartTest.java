package com.android.manpianyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.manpianyi.activity.MainActivity;
import com.android.manpianyi.activity.second.HotSaleActivity;
import com.android.manpianyi.activity.second.IntroduceActivity;
import com.android.manpianyi.activity.second.PersonaCenterActivity;
import com.android.manpianyi.activity.second.ShangPinfenleiActivity;
import com.android.manpianyi.activity.second.ShouYeSecondActivity;
import com.android.manpianyi.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start of the app from the manifest's launcher, with the API stand-in up. Each screen reached
 * is printed with what it shows; run alone (README) this is the app's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunShowsTheIntroThenMain() throws Exception {
		Activity loading = launch();
		Intent next = waitForStart(loading);
		assertEquals(IntroduceActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("no", SharedPreferencesUtils.getSharedPreferences("introduce_flag", loading));

		Activity intro = Robolectric.buildActivity(IntroduceActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) intro.findViewById(R.id.viewpager);
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
			settle(200);
		}
		print(intro);
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		Intent main = waitForStart(intro);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		showMain(main);
	}

	@Test
	public void laterRunGoesStraightToMain() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferencesUtils.setSharedPreferences("introduce_flag", "no", context);
		Intent next = waitForStart(launch());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void bottomBarSwitchesTheTabs() throws Exception {
		TabActivity main = showMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		int[] buttons = { R.id.radio_button1, R.id.radio_button3, R.id.radio_button4, R.id.radio_button0 };
		Class<?>[] screens = { ShangPinfenleiActivity.class, HotSaleActivity.class,
				PersonaCenterActivity.class, ShouYeSecondActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i], showTab(main).getClass());
		}
	}

	private Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
		print(activity);
		return activity;
	}

	private TabActivity showMain(Intent intent) throws Exception {
		TabActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		showTab(main);
		return main;
	}

	/**
	 * Robolectric's TabHost keeps the tab specs but starts no tab content: the host starts the
	 * current tab's activity as the TabActivity would, and lets it load.
	 */
	static Activity showTab(TabActivity main) throws Exception {
		Intent content = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		Class<? extends Activity> type = Class.forName(content.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity tab = Robolectric.buildActivity(type, content).setup().get();
		settle(3000);
		print(tab);
		return tab;
	}

	/** Lets the main looper run, in real time, until the next screen is started. */
	private Intent waitForStart(Activity from) throws Exception {
		for (int i = 0; i < 100; i++) {
			settle(100);
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		assertNotNull("no screen was started from " + from, null);
		return null;
	}

	/** Runs the main looper for about this many milliseconds, so that replies of the API arrive. */
	static void settle(int millis) throws InterruptedException {
		for (int waited = 0; waited < millis; waited += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		}
	}

	static void print(Activity activity) {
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
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}
}
