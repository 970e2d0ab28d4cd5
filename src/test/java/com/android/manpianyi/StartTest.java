/*
 * Drives the app's start the way a user meets it. launch asks the package manager for the
 * manifest's launcher activity and builds it, and the stored introduce_flag decides whether that
 * screen starts IntroduceActivity or MainActivity next. Each later screen is built from the intent
 * the previous one started, so the chain follows the app's own navigation. showMain then starts
 * the tab activity and has Jobs.showTab build its current tab.
 */
package com.android.manpianyi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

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
		Intent next = Jobs.nextStarted(loading);
		assertEquals(IntroduceActivity.class.getName(), next.getComponent().getClassName());
		// On a first run the flag already reads "no" when the intro starts;
		// laterRunGoesStraightToMain shows that this value skips the intro next time.
		assertEquals("no", SharedPreferencesUtils.getSharedPreferences("introduce_flag", loading));

		Activity intro = Robolectric.buildActivity(IntroduceActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) intro.findViewById(R.id.viewpager);
		// Visits every page in order and runs the looper 200 ms after each, so page changes and
		// their loads settle before the screen is printed.
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
			Jobs.settle(200);
		}
		Jobs.print(intro);
		// Clicks the pager's last child view, which has to start MainActivity for the next
		// assertion to pass.
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		Intent main = Jobs.nextStarted(intro);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		showMain(main);
	}

	@Test
	public void laterRunGoesStraightToMain() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Stores the value a first run leaves behind, so the launcher should go straight to the
		// main screen.
		SharedPreferencesUtils.setSharedPreferences("introduce_flag", "no", context);
		Intent next = Jobs.nextStarted(launch());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void bottomBarSwitchesTheTabs() throws Exception {
		TabActivity main = showMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// Buttons and expected tab activities pair by index. radio_button0 comes last, so the loop
		// also switches back to the first tab after visiting the others.
		int[] buttons = { R.id.radio_button1, R.id.radio_button3, R.id.radio_button4, R.id.radio_button0 };
		Class<?>[] screens = { ShangPinfenleiActivity.class, HotSaleActivity.class,
				PersonaCenterActivity.class, ShouYeSecondActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			// showTab builds the content of the now-current tab and returns it, so its class shows
			// which tab the click selected.
			assertEquals(screens[i], Jobs.showTab(main).getClass());
		}
	}

	private Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Uses the package manager's launch intent rather than a named class, so the test starts
		// whatever activity the manifest declares as launcher.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
		Jobs.print(activity);
		return activity;
	}

	private TabActivity showMain(Intent intent) throws Exception {
		TabActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		Jobs.showTab(main);
		return main;
	}
}
