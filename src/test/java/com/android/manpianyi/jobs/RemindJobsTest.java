/*
 * Robolectric tests drive the app's screens, receivers and services through the Jobs helper, which
 * reaches a server via DataUtils. They check the app's in-memory lists, the scheduled alarms, the
 * posted notifications and what the server holds. Helpers create a logged-in user by storing a
 * fresh uid in shared preferences, and poll the server for favourites. Another helper sets one
 * on-sale reminder from the preview grid, which several tests reuse as their starting state.
 * Alarms are fired by sending their pending intents by hand. The sign-in nudge test moves the
 * default time zone so the service's clock reaches 19:30 within seconds, then restores it.
 */
package com.android.manpianyi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.manpianyi.Jobs;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.BuyActivity;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.activity.MainActivity;
import com.android.manpianyi.activity.second.EveryDaySignActivity;
import com.android.manpianyi.activity.second.KaimaiRemindActivity;
import com.android.manpianyi.activity.second.LuckyDetailActivity;
import com.android.manpianyi.activity.second.MingriyugaoActivity;
import com.android.manpianyi.activity.second.MobilePriceActivity;
import com.android.manpianyi.activity.second.MyFavoriteActivity;
import com.android.manpianyi.activity.second.SpecialDetailActivity;
import com.android.manpianyi.activity.second.TiXingDialogAct;
import com.android.manpianyi.activity.second.TuesdayActivity;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.User;
import com.android.manpianyi.service.AlarmReceive;
import com.android.manpianyi.service.AlarmReceiveLottery;
import com.android.manpianyi.service.AlarmReceiveTuesday;
import com.android.manpianyi.service.AlarmReceiveZhuanTi;
import com.android.manpianyi.service.PushService;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Favourites, on-sale reminders and their alarms, the lists of both, reminders kept across a restart,
 * the daily 19:30 sign-in nudge and the boot receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindJobsTest {

	private static ManPianYiApplication app() {
		return (ManPianYiApplication) Jobs.app();
	}

	/** A new account of the stand-in (a QQ sign-in), stored as a login stores it. */
	private static String newUser() throws Exception {
		// System.nanoTime() in the code makes each call sign in a distinct new account. Once the
		// uid is stored under "uid", the later steps of a test act as that logged-in user.
		String uid = ((User) Jobs.call(h -> DataUtils.qqLogin("http://app.shop.example/api/qq_user.php?code=remind" + System.nanoTime(), h)).obj).getUid();
		SharedPreferencesUtils.setSharedPreferences("uid", uid, Jobs.app());
		return uid;
	}

	/** The favourites the stand-in holds for the user, read as the app reads them, once they are this many. */
	@SuppressWarnings("unchecked")
	private static List<Goods> favourites(String uid, int count) throws Exception {
		// The server may lag behind an add or delete, so this retries up to 50 times with a
		// Jobs.settle(100) pause between tries. It fails with an AssertionError if the count never
		// matches.
		for (int tries = 0; tries < 50; tries++) {
			// FAVORITE_BROWER with a null goods id reads the list; the same call with FAVORITE_ADD
			// and an id adds one, as in the favourites test.
			List<Goods> got = (List<Goods>) Jobs.call(h -> DataUtils.doFavoriteGoods(Constants.FAVORITE_BROWER, uid, null, h)).obj;
			if (got.size() == count) {
				return got;
			}
			Jobs.settle(100);
		}
		throw new AssertionError("the stand-in does not hold " + count + " favourites");
	}

	/**
	 * Reads the shadow AlarmManager's list of alarms, so a test can inspect each alarm's type,
	 * trigger time and pending intent.
	 */
	private static List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) Jobs.app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	private static NotificationManager notifications() {
		return (NotificationManager) Jobs.app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Tapping the first upcoming goods sets its on-sale reminder; that goods. */
	private static Goods remindFirstPreview() throws Exception {
		MingriyugaoActivity preview = Jobs.start(MingriyugaoActivity.class);
		GridView grid = ((PullToRefreshGridView) preview.findViewById(R.id.gv_jingxuan_grid)).getRefreshableView();
		// The grid fills asynchronously, so the click waits until at least one item exists.
		Jobs.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The click opens TiXingDialogAct and records the goods in the app's remind list; the
		// title check ties that entry to the first cell.
		assertEquals(TiXingDialogAct.class.getName(), Jobs.nextStarted(preview).getComponent().getClassName());
		assertEquals(1, app().getSrcRemindList().size());
		Goods goods = app().getSrcRemindList().get(0);
		assertEquals(goods.getTitle(), text(grid.getChildAt(0), R.id.tv_jingxuan_name));
		return goods;
	}

	@Test
	public void theHeartAddsTheGoodsToTheFavourites() throws Exception {
		MobilePriceActivity deals = Jobs.start(MobilePriceActivity.class);
		ListView list = ((PullToRefreshListView) deals.findViewById(R.id.lv_jingxuan_list)).getRefreshableView();
		// Waits until a row with the heart view is laid out. Without a stored uid the first click
		// goes to LoginActivity and adds nothing.
		Jobs.until(() -> list.findViewById(R.id.tv_jingxuan_discount_left) != null);
		list.findViewById(R.id.tv_jingxuan_discount_left).performClick();
		assertEquals(LoginActivity.class.getName(), Jobs.nextStarted(deals).getComponent().getClassName());
		assertTrue(app().getSrcFavoriteList().isEmpty());

		String uid = newUser();
		// With a uid stored, the same click adds the goods. A second click on the same row is
		// refused as a duplicate and leaves exactly one entry.
		list.findViewById(R.id.tv_jingxuan_discount_left).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		Goods added = app().getSrcFavoriteList().get(0);
		assertEquals(added.getNumid(), favourites(uid, 1).get(0).getNumid());
		list.findViewById(R.id.tv_jingxuan_discount_left).performClick();
		assertEquals("已经收藏过了", ShadowToast.getTextOfLatestToast());
		assertEquals(1, app().getSrcFavoriteList().size());
	}

	@Test
	public void myFavouritesListsTheUsersFavouritesOpensAndDeletesThem() throws Exception {
		String uid = newUser();
		Jobs.call(h -> DataUtils.doFavoriteGoods(Constants.FAVORITE_ADD, uid, "52000101", h));

		MyFavoriteActivity mine = Jobs.start(MyFavoriteActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.lv_my_gift);
		Jobs.until(() -> list.getChildCount() == 1);
		assertEquals("52000101", app().getSrcFavoriteList().get(0).getNumid());
		View row = list.getChildAt(0);
		// The item click opens BuyActivity with the goods' mobile URL followed by "&uid=" and the
		// user id.
		list.performItemClick(row, 0, 0);
		Intent buy = Jobs.nextStarted(mine);
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(app().getSrcFavoriteList().get(0).getMobileurl() + "&uid=" + uid, buy.getStringExtra("mobileUrl"));

		// A long click asks to delete. In this dialog the negative button performs the deletion,
		// which empties the adapter, the app's list and, as favourites(uid, 0) confirms, the
		// server.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		assertEquals("删除收藏", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(app().getSrcFavoriteList().isEmpty());
		favourites(uid, 0);
	}

	@Test
	public void tappingAnUpcomingGoodsSetsItsReminderFiveMinutesBeforeTheStart() throws Exception {
		Goods goods = remindFirstPreview();
		assertEquals("设置成功，系统将提前五分钟通知您", ShadowToast.getTextOfLatestToast());
		assertEquals(1, alarms().size());
		ScheduledAlarm alarm = alarms().get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// Kqtime is parsed in the default zone. For example, a start at 20:00 gives a trigger at
		// 19:55, which is 300000 ms earlier.
		long start = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(goods.getKqtime()).getTime();
		assertEquals(start - 5 * 60 * 1000, alarm.getTriggerAtMs());
		// The pending intent targets AlarmReceive with flag 1, the goods title as "name" and the
		// mobile URL as its data.
		Intent fires = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceive.class.getName(), fires.getComponent().getClassName());
		assertEquals(1, fires.getIntExtra("flag", 0));
		assertEquals(goods.getTitle(), fires.getStringExtra("name"));
		assertEquals(goods.getMobileurl(), fires.getDataString());
	}

	@Test
	public void onSaleRemindersListOpensTheGoodsAndDeletesTheReminder() throws Exception {
		Goods goods = remindFirstPreview();
		KaimaiRemindActivity reminders = Jobs.start(KaimaiRemindActivity.class);
		ListView list = (ListView) reminders.findViewById(R.id.lv_remind_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("2", goods.getGoodstatus());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent buy = Jobs.nextStarted(reminders);
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		// No uid is stored in this test, so the URL ends with "&uid=" and nothing after it.
		assertEquals(goods.getMobileurl() + "&uid=", buy.getStringExtra("mobileUrl"));
		assertEquals("商品" + goods.getStarttime() + "开抢", ShadowToast.getTextOfLatestToast());

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(app().getSrcRemindList().isEmpty());
	}

	@Test
	public void remindersAreSavedWhenMainStopsAndRestoredByTheNextStart() throws Exception {
		Goods goods = remindFirstPreview();
		// Adds a draw reminder for jid "4", so both remind lists are non-empty before saving.
		remindDraw("4");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Pausing and stopping MainActivity is the step that writes the lists out; without it the
		// new application below would find nothing.
		main.pause().stop();

		// A fresh application attached to the same base context reloads the saved lists in
		// onCreate, as the app would after a restart.
		ManPianYiApplication next = new ManPianYiApplication();
		ReflectionHelpers.callInstanceMethod(next, "attachBaseContext",
				ClassParameter.from(Context.class, app().getBaseContext()));
		next.onCreate();
		assertEquals(1, next.getSrcRemindList().size());
		assertEquals(goods.getId(), next.getSrcRemindList().get(0).getId());
		assertEquals(goods.getKqtime(), next.getSrcRemindList().get(0).getKqtime());
		assertEquals(1, next.getSrcLotteryRmList().size());
		assertEquals("4", next.getSrcLotteryRmList().get(0).getJid());
	}

	@Test
	public void theOnSaleAlarmPostsTheReminderThatOpensTheApp() throws Exception {
		Goods goods = remindFirstPreview();
		// Fires the single on-sale alarm. AlarmReceive then posts notification id 0, and tapping
		// it opens MainActivity.
		alarms().get(0).operation.send();
		Jobs.until(() -> shadowOf(notifications()).getNotification(0) != null);
		Notification shown = shadowOf(notifications()).getNotification(0);
		assertEquals("蛮便宜提醒：您设置的商品即将开卖", String.valueOf(shadowOf(shown).getContentTitle()));
		assertEquals(goods.getTitle(), String.valueOf(shadowOf(shown).getContentText()));
		assertEquals(MainActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void eachAlarmRoutesItsReminderToItsScreen() throws Exception {
		Goods goods = remindFirstPreview();
		// Types 2 and 3 schedule the special and Tuesday alarms for the same goods; remindDraw
		// adds the lottery one.
		app().setAlarm(goods, 2);
		app().setAlarm(goods, 3);
		remindDraw("4");
		Object[][] routes = {
				{AlarmReceiveZhuanTi.class, "蛮便宜提醒：您设置的专题即将开卖", SpecialDetailActivity.class},
				{AlarmReceiveTuesday.class, "蛮便宜提醒：您设置的商品即将开奖", TuesdayActivity.class},
				{AlarmReceiveLottery.class, "蛮便宜提醒：您设置的商品即将开奖", LuckyDetailActivity.class}};
		// For each route, this sends every alarm aimed at that receiver and then expects exactly
		// one notification. Each receiver reuses id 0, so the newest notification replaces the
		// last.
		for (Object[] route : routes) {
			for (ScheduledAlarm alarm : alarms()) {
				if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(((Class<?>) route[0]).getName())) {
					alarm.operation.send();
				}
			}
			Jobs.settle(100);
			assertEquals(1, shadowOf(notifications()).size());
			Notification shown = shadowOf(notifications()).getNotification(0);
			assertEquals(route[1], String.valueOf(shadowOf(shown).getContentTitle()));
			Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
			assertEquals(((Class<?>) route[2]).getName(), opens.getComponent().getClassName());
		}
		// The lottery route ran last, so its notification remains, carrying the draw's jid and
		// type back to LuckyDetailActivity.
		Intent draw = shadowOf(shadowOf(notifications()).getNotification(0).contentIntent).getSavedIntent();
		assertEquals("4", draw.getStringExtra("jid"));
		assertEquals("1", draw.getStringExtra("type"));
	}

	/** The reminder button of a draw's page. */
	private static void remindDraw(String jid) throws Exception {
		// Opens the page with type "1", waits for the draw's name to load, then taps the reminder
		// button.
		LuckyDetailActivity draw = Robolectric.buildActivity(LuckyDetailActivity.class,
				new Intent(Jobs.app(), LuckyDetailActivity.class).putExtra("jid", jid).putExtra("type", "1")).setup().get();
		Jobs.until(() -> text(draw.getWindow().getDecorView(), R.id.choujiang_dettail_name).length() > 0);
		draw.findViewById(R.id.choujiang_detail_but).performClick();
	}

	@Test
	public void at1930TheServiceNudgesToSignIn() throws Exception {
		// Only create is called. The service's "taskSign" timer is cancelled in the finally block
		// so it cannot fire into later tests.
		ServiceController<PushService> service = Robolectric.buildService(PushService.class).create();
		TimeZone zone = TimeZone.getDefault();
		try {
			// With no uid stored, the nudge opens LoginActivity with flag "jupianyi"; once a user
			// is logged in, it opens EveryDaySignActivity instead.
			clockShowsHalfPastSevenSoon();
			Jobs.until(() -> shadowOf(notifications()).getNotification(0) != null);
			Notification nudge = shadowOf(notifications()).getNotification(0);
			assertEquals("登陆并签到，赢积分，换大礼", String.valueOf(shadowOf(nudge).getContentTitle()));
			Intent opens = shadowOf(nudge.contentIntent).getSavedIntent();
			assertEquals(LoginActivity.class.getName(), opens.getComponent().getClassName());
			assertEquals("jupianyi", opens.getStringExtra("flag"));

			notifications().cancelAll();
			newUser();
			clockShowsHalfPastSevenSoon();
			Jobs.until(() -> shadowOf(notifications()).getNotification(0) != null);
			nudge = shadowOf(notifications()).getNotification(0);
			assertEquals(EveryDaySignActivity.class.getName(),
					shadowOf(nudge.contentIntent).getSavedIntent().getComponent().getClassName());

			// a user who signed in gets no nudge, and the checks go on for the next one
			notifications().cancelAll();
			String signed = newUser();
			// After the user signs in, the 19:30 check posts nothing within Jobs.settle(4000). A
			// new unsigned user then gets a nudge again, which shows the timer keeps running.
			Jobs.call(h -> DataUtils.everydaySign("qiandao", signed, h));
			clockShowsHalfPastSevenSoon();
			Jobs.settle(4000);
			assertEquals(0, shadowOf(notifications()).size());
			newUser();
			clockShowsHalfPastSevenSoon();
			Jobs.until(() -> shadowOf(notifications()).size() == 1);
		} finally {
			// Restores the zone the test found, since the changed default would otherwise leak
			// into other tests.
			TimeZone.setDefault(zone);
			((TimerTask) ReflectionHelpers.getField(service.get(), "taskSign")).cancel();
		}
	}

	/** Sets the device's zone so that its clock reads 19:30:00 in two and a half seconds. */
	private static void clockShowsHalfPastSevenSoon() {
		long day = 24 * 3600 * 1000L;
		// This is how far local time must lead UTC for the clock to read 19:30:00 2500 ms from
		// now, taken modulo a day. For example, at 10:00:00 UTC it gives 70200000 − 36002500 =
		// 34197500 ms, about +9:29:57.5.
		long offset = Math.floorMod((19 * 3600 + 30 * 60) * 1000L - (System.currentTimeMillis() + 2500), day);
		// An offset over half a day becomes negative, so the zone stays within ±12 h. Minutes are
		// truncated only for the name; the raw offset keeps its milliseconds. For example,
		// 34197500 gives 569 minutes, named "GMT+09:29".
		int zone = (int) (offset > day / 2 ? offset - day : offset), minutes = Math.abs(zone) / 60000;
		// named by its offset to the minute, so that java.time (the API stand-in's clock) knows it too
		TimeZone.setDefault(new SimpleTimeZone(zone,
				String.format("GMT%s%02d:%02d", zone < 0 ? "-" : "+", minutes / 60, minutes % 60)));
	}

	@Test
	public void bootStartsThePushService() throws Exception {
		// The boot broadcast reaches the app's receiver, and the next started service must be
		// PushService.
		Jobs.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Jobs.settle(100);
		Intent started = shadowOf(app()).getNextStartedService();
		assertNotNull(started);
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
	}
}
