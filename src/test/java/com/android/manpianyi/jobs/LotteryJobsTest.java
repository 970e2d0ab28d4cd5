/*
 * Robolectric tests that drive the free-draw screens through DataUtils requests. Each test starts
 * a screen with Jobs.start and waits for its asynchronous replies with Jobs.until. It then reads
 * the Intent the screen fired through Jobs.nextStarted, and starts the next screen itself when the
 * flow goes on. Three kinds of state cross screens and are asserted on: the "uid" and "mobile"
 * shared preferences, the application's reminder list from getSrcLotteryRmList, and the alarms the
 * shadow AlarmManager recorded. The static helpers call DataUtils through Jobs.call, which passes
 * a handler to the request and returns the Message it receives, so a test can set up or check
 * server data without opening a screen.
 */
package com.android.manpianyi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.manpianyi.Jobs;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.activity.second.BindPhoneActivity;
import com.android.manpianyi.activity.second.LotteryRemindActivity;
import com.android.manpianyi.activity.second.LuckyDetailActivity;
import com.android.manpianyi.activity.second.MessageCommitActivity;
import com.android.manpianyi.activity.second.MySelectActivity;
import com.android.manpianyi.activity.second.SelectGiftOverActivity;
import com.android.manpianyi.activity.second.SelectLuckyDogActivity;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.ChouJiang;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.User;
import com.android.manpianyi.service.AlarmReceiveLottery;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The free draws (0元抽奖): the prize list, a prize's page and its buttons, the contact page, the
 * entered page that shares for another code, my draws and the draw reminders. Draws of the stand-in:
 * jid 1 drawn, 2 open, 3 awaiting the draw, 4 not started.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryJobsTest {

	/**
	 * The cast gives the tests the application's own accessors, such as the stored reminder list,
	 * which the plain Context from Jobs.app() does not expose.
	 */
	private static ManPianYiApplication app() {
		return (ManPianYiApplication) Jobs.app();
	}

	/** The draw as the app loads it (choujiang_info.php). */
	private static Goods draw(String jid) throws Exception {
		// getChouJiangDetail is called with an empty second argument, and the reply's ChouJiang
		// holds a list whose first Goods is the draw itself; the tests then pass it on as the
		// serializable "choujiang" extra, as the screens do.
		return ((ChouJiang) Jobs.call(h -> DataUtils.getChouJiangDetail(jid, "", h)).obj).getInfoList().get(0);
	}

	/** A new account of the stand-in (a QQ sign-in), stored as a login stores it. */
	private static String newUser() throws Exception {
		// Appending System.nanoTime() gives every call a code no earlier call sent, so each test
		// that uses this helper starts from an account with no entered draws.
		String uid = ((User) Jobs.call(h -> DataUtils.qqLogin("http://app.shop.example/api/qq_user.php?code=lottery" + System.nanoTime(), h)).obj).getUid();
		// Only the uid is stored and not a mobile, so screens that look for a bound phone still
		// see none until a test stores one.
		SharedPreferencesUtils.setSharedPreferences("uid", uid, Jobs.app());
		return uid;
	}

	private static List<ScheduledAlarm> alarms() {
		// The shadow keeps every alarm set through the application's AlarmManager in the order it
		// was set, so get(0) is the first reminder a test created and isEmpty() proves a deletion
		// also cancelled the alarm.
		return shadowOf((AlarmManager) Jobs.app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Presses a button of the app's MyDialog1 shown last. */
	private static void press(int button) {
		// getLatestDialog returns the dialog shown most recently, so press must be called right
		// after the step that opens the dialog, before anything else shows one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.findViewById(button).performClick();
	}

	@Test
	public void browseDrawsOpensThePrizeAndMyDraws() throws Exception {
		// The user is not signed in here, which is why the first tap on the header button below
		// leads to login and not to my draws.
		SelectLuckyDogActivity list = Jobs.start(SelectLuckyDogActivity.class);
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_jingxuan_list)).getRefreshableView();
		// The wait needs more than four adapter entries, and row 1 is checked rather than row 0
		// because the pull-to-refresh adapter also counts its loading header.
		Jobs.until(() -> lv.getAdapter().getCount() > 4);
		assertEquals("[0元抽奖]不锈钢保温杯", ((TextView) lv.getChildAt(1).findViewById(R.id.textView_name)).getText().toString());
		// The click at position 1 opens the first prize, jid 2, with type "1"; detail() below
		// builds this same Intent for the other tests.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		Intent detail = Jobs.nextStarted(list);
		assertEquals(LuckyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("jid"));
		assertEquals("1", detail.getStringExtra("type"));

		// The same button is pressed twice: as a guest it sends the user to login with the flag
		// "selectluckydog", and after Jobs.signIn it opens MySelectActivity, so signIn must come
		// between the two presses.
		list.findViewById(R.id.btn_header_right).performClick();
		Intent login = Jobs.nextStarted(list);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("selectluckydog", login.getStringExtra("flag"));
		Jobs.signIn();
		list.findViewById(R.id.btn_header_right).performClick();
		assertEquals(MySelectActivity.class.getName(), Jobs.nextStarted(list).getComponent().getClassName());
	}

	@Test
	public void aPrizeNotStartedSetsADrawReminderFiveMinutesBeforeItStarts() throws Exception {
		// Draw 4 has not started, so the page shows no entrants and counts down to the start, and
		// its button sets a reminder instead of entering.
		LuckyDetailActivity page = Jobs.start(LuckyDetailActivity.class, detail("4"));
		Jobs.until(() -> text(page, R.id.choujiang_dettail_name).length() > 0);
		assertEquals("【0元抽奖】静音无线鼠标", text(page, R.id.choujiang_dettail_name));
		assertEquals("已有0人参与抽奖", text(page, R.id.tv_choujiang_peoples));
		assertEquals("开抢剩余：", text(page, R.id.tv_choujiang_shangyu));

		// now is read before the click so the expected trigger can be worked out. For an overtime
		// of 3600 s it is now + 3,600,000 − 300,000 = now + 3,300,000 ms, five minutes before the
		// start; the 3000 ms delta covers the time between reading now and the alarm being set.
		long now = System.currentTimeMillis();
		page.findViewById(R.id.choujiang_detail_but).performClick();
		assertEquals("已设置过提醒", ShadowToast.getTextOfLatestToast());
		Goods stored = app().getSrcLotteryRmList().get(0);
		assertEquals("4", stored.getJid());
		ScheduledAlarm alarm = alarms().get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(now + stored.getOvertime() * 1000L - 300000L, alarm.getTriggerAtMs(), 3000);
		// The alarm's PendingIntent holds the broadcast for AlarmReceiveLottery, which carries the
		// draw's jid and bare name, without the bracketed prefix the page title shows.
		Intent fires = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiveLottery.class.getName(), fires.getComponent().getClassName());
		assertEquals("4", fires.getStringExtra("jid"));
		assertEquals("静音无线鼠标", fires.getStringExtra("name"));

		// Opening the same draw again finds it in the stored reminder list, so the button comes up
		// disabled and a second reminder cannot be set.
		LuckyDetailActivity again = Jobs.start(LuckyDetailActivity.class, detail("4"));
		Jobs.until(() -> text(again, R.id.choujiang_dettail_name).length() > 0);
		assertFalse(again.findViewById(R.id.choujiang_detail_but).isEnabled());
		// a scanned code (no jid) of the same draw shows the reminder set too
		LuckyDetailActivity scanned = Jobs.start(LuckyDetailActivity.class, new Intent(Jobs.app(), LuckyDetailActivity.class)
				.putExtra("type", "3").putExtra("scanResult", "http://app.shop-server.example/api/mpy/v3/choujiang_info.php?jid=4"));
		assertFalse(scanned.findViewById(R.id.choujiang_detail_but).isEnabled());
	}

	@Test
	public void theButtonFollowsTheDrawsStatus() throws Exception {
		// Draw 1 is already drawn: the page waits for the winner's name, then shows the finished
		// layout with the winning number, and the button only answers with a toast.
		LuckyDetailActivity drawn = Jobs.start(LuckyDetailActivity.class, detail("1"));
		Jobs.until(() -> text(drawn, R.id.tv_over_yunqiwang).length() > 0);
		assertEquals(View.VISIBLE, drawn.findViewById(R.id.rel_choujiangOver).getVisibility());
		assertEquals("幸运的小满", text(drawn, R.id.tv_over_yunqiwang));
		assertEquals("10000086", text(drawn, R.id.tv_over_choujiangNumber));
		drawn.findViewById(R.id.choujiang_detail_but).performClick();
		assertEquals("不好意思活动已结束", ShadowToast.getTextOfLatestToast());

		// Draw 2 is open: for a guest the button leads to login with flag "choujiangDetail" and
		// the jid and type that login needs to come back, and the page finishes itself.
		LuckyDetailActivity open = Jobs.start(LuckyDetailActivity.class, detail("2"));
		Jobs.until(() -> text(open, R.id.choujiang_dettail_name).length() > 0);
		assertEquals("开奖剩余：", text(open, R.id.tv_choujiang_shangyu));
		open.findViewById(R.id.choujiang_detail_but).performClick();
		Intent login = Jobs.nextStarted(open);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("choujiangDetail", login.getStringExtra("flag"));
		assertEquals("2", login.getStringExtra("jid"));
		assertEquals("1", login.getStringExtra("type"));
		assertTrue(open.isFinishing());

		Jobs.signIn();
		// Once signed in, the same button opens the contact page, and entering an open draw adds
		// nothing to the reminder list.
		LuckyDetailActivity signedIn = Jobs.start(LuckyDetailActivity.class, detail("2"));
		Jobs.until(() -> text(signedIn, R.id.choujiang_dettail_name).length() > 0);
		signedIn.findViewById(R.id.choujiang_detail_but).performClick();
		assertEquals(MessageCommitActivity.class.getName(), Jobs.nextStarted(signedIn).getComponent().getClassName());
		assertTrue(app().getSrcLotteryRmList().isEmpty());
	}

	@Test
	public void theContactPageShowsThePrizePhoneAndGroup() throws Exception {
		// Jobs.signIn stores a user whose phone is already bound as Jobs.MOBILE, which the contact
		// page shows and refuses to bind again.
		Jobs.signIn();
		// The Intent is built the way the binding screen sends the user back: the "lottrycode"
		// extra together with the prize as a serializable Goods.
		Intent fromBinding = new Intent(Jobs.app(), MessageCommitActivity.class).putExtra("lottrycode", "lottery")
				.putExtra("choujiang", draw("2"));
		MessageCommitActivity page = Jobs.start(MessageCommitActivity.class, fromBinding);
		Jobs.until(() -> text(page, R.id.choujiang_kouling).length() > 0);
		assertEquals("抽奖交流群", text(page, R.id.choujiang_kouling));
		assertEquals("不锈钢保温杯", text(page, R.id.goods_name));
		assertEquals(Jobs.MOBILE, text(page, R.id.textView_phonenum));
		page.findViewById(R.id.rl_phone).performClick();
		assertEquals("您已绑定过，不能重复绑定", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutABoundPhoneTheRowOpensBindingWithThePrize() throws Exception {
		// Only the uid is stored, with no "mobile" preference, so the contact page shows the
		// unbound texts and its phone row becomes a link to binding.
		SharedPreferencesUtils.setSharedPreferences("uid", Jobs.UID, Jobs.app());
		Intent fromBinding = new Intent(Jobs.app(), MessageCommitActivity.class).putExtra("lottrycode", "lottery")
				.putExtra("choujiang", draw("2"));
		MessageCommitActivity page = Jobs.start(MessageCommitActivity.class, fromBinding);
		assertEquals("您还未绑定手机号", text(page, R.id.textView_phonenum));
		assertEquals("点击绑定>>", text(page, R.id.tv_bind_or_num));
		// The phone row opens BindPhoneActivity with flag "message" and the same prize, so binding
		// can return to this draw; the contact page finishes itself meanwhile.
		page.findViewById(R.id.rl_phone).performClick();
		Intent bind = Jobs.nextStarted(page);
		assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals("message", bind.getStringExtra("flag"));
		assertEquals("2", ((Goods) bind.getSerializableExtra("choujiang")).getJid());
		assertTrue(page.isFinishing());
	}

	@Test
	public void enteringFromThePrizePageGivesACodeOnceAndListsTheDraw() throws Exception {
		// A new user's draw list starts empty, so get(0) below can only be the entry this test
		// makes.
		String uid = newUser();
		// Storing a mobile counts as a bound phone here, so submitting enters straight away
		// instead of asking to bind first, which the next test covers.
		SharedPreferencesUtils.setSharedPreferences("mobile", Jobs.MOBILE, Jobs.app());
		LuckyDetailActivity prize = Jobs.start(LuckyDetailActivity.class, detail("2"));
		Jobs.until(() -> text(prize, R.id.choujiang_dettail_name).length() > 0);
		prize.findViewById(R.id.choujiang_detail_but).performClick();
		// The contact page is started from the very Intent the prize page fired, so it carries
		// that page's extras.
		MessageCommitActivity page = Jobs.start(MessageCommitActivity.class, Jobs.nextStarted(prize));
		page.findViewById(R.id.btn_commit).performClick();
		// The entered page receives the new code as "wincode", and the same code is the first
		// entry of the user's draws on the server.
		Intent entered = Jobs.nextStarted(page);
		assertEquals(SelectGiftOverActivity.class.getName(), entered.getComponent().getClassName());
		String code = entered.getStringExtra("wincode");
		assertEquals(code, myDraws(uid).get(0).getWincode());
		assertEquals(code, text(Jobs.start(SelectGiftOverActivity.class, entered), R.id.tv_edit));
		// the prize page lists the signed-in user's code
		ListView codes = (ListView) Jobs.start(LuckyDetailActivity.class, detail("2")).findViewById(R.id.lv_choujiang_jilu);
		// The code list on the prize page fills only after its request replies, so the test waits
		// for an adapter before counting one row.
		Jobs.until(() -> codes.getAdapter() != null);
		assertEquals(1, codes.getAdapter().getCount());

		// A second submit from the same page is refused by the server with a toast, and the user's
		// draws still hold only one entry. String.valueOf turns a missing toast into "null" so the
		// wait cannot throw.
		page.findViewById(R.id.btn_commit).performClick();
		Jobs.until(() -> "您已经参与过本次抽奖了".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, myDraws(uid).size());
	}

	@Test
	public void withoutABoundPhoneSubmittingAsksToBindAndComesBackToEnter() throws Exception {
		// This new user has no stored mobile, so submitting shows the bind dialog instead of
		// entering.
		newUser();
		MessageCommitActivity page = Jobs.start(MessageCommitActivity.class,
				new Intent(Jobs.app(), MessageCommitActivity.class).putExtra("choujiang", draw("2")));
		page.findViewById(R.id.btn_commit).performClick();
		assertEquals("手机还没有绑定，中奖了怎么通知您", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
		// The dialog's positive button opens BindPhoneActivity, which the test starts from the
		// fired Intent to bind a fresh number.
		press(R.id.positiveButton);
		BindPhoneActivity bind = Jobs.start(BindPhoneActivity.class, Jobs.nextStarted(page));
		// nanoTime mod 10,000,000 is padded to seven digits after "1396", giving an 11-digit
		// number. For example, a remainder of 1234 gives "13960001234", so each run binds a number
		// not used before.
		String mobile = String.format("1396%07d", System.nanoTime() % 10000000);
		((TextView) bind.findViewById(R.id.et_reg_phone)).setText(mobile);
		bind.findViewById(R.id.btn_reg_verify).performClick();
		// Jobs.quiet() is called between the code request and reading the texted code with
		// Jobs.smsCode.
		Jobs.quiet();
		((TextView) bind.findViewById(R.id.et_reg_verify)).setText(Jobs.smsCode(mobile, 4));
		bind.findViewById(R.id.btn_commit).performClick();
		// A successful bind sends the user back to the contact page, which now shows the new
		// number and enters the draw carried in the Intent.
		MessageCommitActivity back = Jobs.start(MessageCommitActivity.class, Jobs.nextStarted(bind));
		assertEquals(mobile, text(back, R.id.textView_phonenum));
		back.findViewById(R.id.btn_commit).performClick();
		Intent entered = Jobs.nextStarted(back);
		assertEquals(SelectGiftOverActivity.class.getName(), entered.getComponent().getClassName());
		assertEquals("2", ((Goods) entered.getSerializableExtra("choujiang")).getJid());
	}

	@Test
	public void theEnteredPageSetsTheReminderAndASharedDrawGivesAnotherCode() throws Exception {
		String uid = newUser();
		Goods prize = draw("2");
		Intent entered = new Intent(Jobs.app(), SelectGiftOverActivity.class).putExtra("choujiang", prize)
				.putExtra("wincode", "10000500");
		// The entered page is built directly with a code, so nothing has been entered on the
		// server yet; the page only shows what the Intent holds.
		SelectGiftOverActivity page = Jobs.start(SelectGiftOverActivity.class, entered);
		assertEquals("抽奖成功", text(page, R.id.tv_header_title));
		assertEquals("[0元抽奖]不锈钢保温杯", text(page, R.id.tv_bind_or_num));
		assertEquals("10000500", text(page, R.id.tv_edit));
		assertEquals(prize.getBegintime(), text(page, R.id.tv_lottery_time));

		// The clock button stores the draw as a reminder and sets its alarm the same way the prize
		// page does for a draw not yet started.
		page.findViewById(R.id.btn_clock).performClick();
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", app().getSrcLotteryRmList().get(0).getJid());
		assertEquals("2", shadowOf(alarms().get(0).operation).getSavedIntent().getStringExtra("jid"));

		// Sharing asks the server for one more code and shows it in a toast. Because this user
		// never entered by submitting, the shared code is the only entry in the user's draws.
		page.findViewById(R.id.iv_weixin).performClick();
		String prefix = "恭喜您通过分享获得一个新的抽奖码：";
		Jobs.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix));
		String code = ShadowToast.getTextOfLatestToast().toString().substring(prefix.length());
		assertTrue(code, code.matches("[0-9]+"));
		assertEquals(code, myDraws(uid).get(0).getWincode());
	}

	@Test
	public void myDrawsListsTheEnteredDrawsAndDeletesOneHere() throws Exception {
		String uid = newUser();
		// A new user has no draws, so once the loading view is hidden the empty-state view shows.
		MySelectActivity none = Jobs.start(MySelectActivity.class);
		Jobs.until(() -> none.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, none.findViewById(R.id.rl_no_msg).getVisibility());

		// confirmLottery enters draw 2 directly, and the code it returns in obj is the one the row
		// must show after "抽奖号:".
		Message got = Jobs.call(h -> DataUtils.confirmLottery(uid, "2", "7", h));
		MySelectActivity mine = Jobs.start(MySelectActivity.class);
		ListView lv = (ListView) mine.findViewById(R.id.lv_jingxuan_list);
		Jobs.until(() -> lv.getAdapter().getCount() == 1);
		View row = lv.getChildAt(0);
		assertEquals("[0元抽奖]不锈钢保温杯", ((TextView) row.findViewById(R.id.textView_name)).getText().toString());
		assertEquals("抽奖号:" + got.obj, ((TextView) row.findViewById(R.id.tv_wincode)).getText().toString());
		assertEquals("未开奖", ((TextView) row.findViewById(R.id.imageView_status)).getText().toString());

		lv.performItemClick(row, 0, 0);
		Intent detail = Jobs.nextStarted(mine);
		assertEquals(LuckyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("jid"));
		assertEquals("1", detail.getStringExtra("type"));

		// The long-click listener is called directly. In the dialog it opens, the negative button
		// is the one that deletes, and the row leaves the list at once.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row, 0, 0);
		assertEquals("删除提醒", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
		press(R.id.negativeButton);
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void drawRemindersListOpensAndDeletesWithTheirAlarm() throws Exception {
		// With no reminders stored, the list screen shows its empty state.
		LotteryRemindActivity none = Jobs.start(LotteryRemindActivity.class);
		assertEquals(View.VISIBLE, none.findViewById(R.id.rl_no_msg).getVisibility());

		// Draw 3 has not been drawn yet, and the user is a guest, so the button sets a reminder
		// and exactly one alarm is scheduled.
		LuckyDetailActivity page = Jobs.start(LuckyDetailActivity.class, detail("3"));
		Jobs.until(() -> text(page, R.id.choujiang_dettail_name).length() > 0);
		page.findViewById(R.id.choujiang_detail_but).performClick();
		assertEquals(1, alarms().size());

		LotteryRemindActivity list = Jobs.start(LotteryRemindActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_jingxuan_list);
		// The rows are counted without a wait, since the list reflects the reminder stored by the
		// prize page before this screen started.
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getChildAt(0);
		assertEquals("[0元抽奖]声波电动牙刷", ((TextView) row.findViewById(R.id.textView_name)).getText().toString());
		// The time row prefixes the draw's begintime as loaded from the server.
		assertEquals("开奖时间:" + draw("3").getBegintime(), ((TextView) row.findViewById(R.id.textView_time)).getText().toString());
		lv.performItemClick(row, 0, 0);
		Intent detail = Jobs.nextStarted(list);
		assertEquals(LuckyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("jid"));

		// Deleting here removes the stored reminder and cancels its alarm too, so both the
		// reminder list and the alarm list end up empty.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row, 0, 0);
		press(R.id.negativeButton);
		assertEquals(0, lv.getAdapter().getCount());
		assertTrue(app().getSrcLotteryRmList().isEmpty());
		assertTrue(alarms().isEmpty());
	}

	/**
	 * This is the Intent a list row sends to the prize page: the jid and type "1", as the list
	 * tests assert.
	 */
	private static Intent detail(String jid) {
		return new Intent(Jobs.app(), LuckyDetailActivity.class).putExtra("jid", jid).putExtra("type", "1");
	}

	@SuppressWarnings("unchecked")
	private static List<Goods> myDraws(String uid) throws Exception {
		// getMyLotteryList asks for page 1 of the user's entered draws; the cast relies on that
		// reply carrying a List of Goods in obj.
		return (List<Goods>) Jobs.call(h -> DataUtils.getMyLotteryList(1, uid, h)).obj;
	}
}
