/*
 * Robolectric tests of points, daily sign-in, the task board, the new-user rewards, the shake game
 * and the gift exchange. Most tests register a user through Jobs.register with a number from
 * mobile(), store it with signIn() as the login screen would, and check server points through
 * info(). The sums they assert follow from that: 10 points at registration, +5 for signing in, 30
 * after the new-user points, 210 for rich() and 10 after spending 200 on gift 301. Helpers such as
 * bindAlipay, address and exchange repeat what a screen sends, so a test can meet a precondition
 * without driving that screen.
 */
package com.android.manpianyi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.manpianyi.Jobs;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.BindPayActivity;
import com.android.manpianyi.activity.BuyActivity;
import com.android.manpianyi.activity.GiftDetailsActivity;
import com.android.manpianyi.activity.GiftDetailsEnsureActivity;
import com.android.manpianyi.activity.JiFenDuiHuanActivity;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.activity.MyAddressActivity;
import com.android.manpianyi.activity.MyGiftActivity;
import com.android.manpianyi.activity.MyJiFenActivity;
import com.android.manpianyi.activity.MyJiFenBackActivity;
import com.android.manpianyi.activity.ShareDialogActivity;
import com.android.manpianyi.activity.SignActivity;
import com.android.manpianyi.activity.second.AttentionWechatActivity;
import com.android.manpianyi.activity.second.AttentionZoneActivity;
import com.android.manpianyi.activity.second.BindAlipayActivity;
import com.android.manpianyi.activity.second.EveryDaySignActivity;
import com.android.manpianyi.activity.second.ManPianYiQZone;
import com.android.manpianyi.activity.second.NewPersonJifenBaoActivity;
import com.android.manpianyi.activity.second.NewPersonPrize;
import com.android.manpianyi.activity.second.YaoyiyaoActivity;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.User;
import com.android.manpianyi.model.second.Jifenbao;
import com.android.manpianyi.service.PushService;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

/**
 * Points, sign-in and exchange: each test signs in its own new user, registered
 * through the API stand-in, so the points it sees move only by what the test does.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest {
	/**
	 * Seeded from the current second mod 9000, times 100. A second count ending in 1234 starts at
	 * 123400, so the first number is "13960123400"; getAndIncrement then hands each call its own
	 * number within a run.
	 */
	private static final AtomicInteger MOBILES = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 9000) * 100);

	@Test
	public void dailySignInAddsPointsOnce() throws Exception {
		// A newly registered user has 10 points and has not signed in today, so the screen offers
		// the sign-in.
		User user = signIn(Jobs.register(mobile(), null));
		EveryDaySignActivity sign = Jobs.start(EveryDaySignActivity.class);
		TextView points = (TextView) sign.findViewById(R.id.sign_jifen);
		TextView state = (TextView) sign.findViewById(R.id.textView_info);
		View button = sign.findViewById(R.id.button_qiandao);
		assertEquals("10积分", points.getText().toString());
		assertEquals("今天还没有签到，签到可得5积分", state.getText().toString());
		assertTrue(button.isEnabled());

		button.performClick();
		Jobs.until(() -> "签到成功，获得5积分".equals(ShadowToast.getTextOfLatestToast()));
		// the screen asks for the sign-in and the user's points at once: either reply may come last
		Jobs.quiet();
		// After the single sign-in the server holds 10 + 5 = 15 points.
		assertEquals("15", info(user).getCredit());

		// a second tap is refused: the screen reloads the state and locks the button
		button.performClick();
		Jobs.until(() -> !button.isEnabled());
		// The reloaded state reports one day in a row, and the points stay at 15, which proves the
		// second tap added nothing.
		assertEquals("您已连续签到1天", state.getText().toString());
		assertEquals("15", info(user).getCredit());
	}

	@Test
	public void signScreenAddsPointsOnceADay() throws Exception {
		User user = signIn(Jobs.register(mobile(), null));
		// SignActivity is a second sign-in screen; it shows 0 days in a row and the registration
		// points before the tap.
		SignActivity sign = Jobs.start(SignActivity.class);
		View button = sign.findViewById(R.id.btn_sign_sign);
		assertTrue(button.isEnabled());
		assertEquals("已连续签到0天", text(sign, R.id.tv_sign_lianxu));
		assertEquals("10积分", text(sign, R.id.tv_sign_jifen));

		button.performClick();
		Jobs.until(() -> "签到成功，获得5积分".equals(ShadowToast.getTextOfLatestToast()));
		// A successful sign-in updates both the visible total and the stored "credit" preference
		// to 15, and locks the button.
		assertEquals("15积分", text(sign, R.id.tv_sign_jifen));
		assertEquals("15", SharedPreferencesUtils.getSharedPreferences("credit", sign));
		assertFalse(button.isEnabled());
		Jobs.until(() -> "已连续签到1天".equals(text(sign, R.id.tv_sign_lianxu)));
		assertEquals("15", info(user).getCredit());

		// A fresh SignActivity the same day starts with the button already disabled.
		SignActivity again = Jobs.start(SignActivity.class);
		assertFalse(again.findViewById(R.id.btn_sign_sign).isEnabled());
	}

	@Test
	public void taskRowsOpenTheirTasksUntilDone() throws Exception {
		User user = signIn(Jobs.register(mobile(), null));
		EveryDaySignActivity sign = Jobs.start(EveryDaySignActivity.class);
		// Users are registered with a mobile, so the phone task reads as bound and its row refuses
		// to bind again.
		assertEquals("已绑定", text(sign, R.id.textview_bindphone_new));
		sign.findViewById(R.id.rl_bindphone).performClick();
		assertEquals("您已绑定过手机，不能重复绑定", ShadowToast.getTextOfLatestToast());
		sign.findViewById(R.id.rl_guanzhukongjian).performClick();
		assertEquals(AttentionZoneActivity.class.getName(), Jobs.nextStarted(sign).getComponent().getClassName());
		sign.findViewById(R.id.rl_guanzhuweixin).performClick();
		assertEquals(AttentionWechatActivity.class.getName(), Jobs.nextStarted(sign).getComponent().getClassName());
		sign.findViewById(R.id.rl_invitefriends).performClick();
		Intent invite = Jobs.nextStarted(sign);
		// The invite row passes the user's own invite code as "yaoqingma".
		assertEquals(user.getInvitecode(), invite.getStringExtra("yaoqingma"));
		sign.findViewById(R.id.rl_newpersonprice).performClick();
		assertEquals(NewPersonPrize.class.getName(), Jobs.nextStarted(sign).getComponent().getClassName());

		// once the new-user points are claimed, the board shows it and refuses the row
		assertEquals(0, Jobs.call(h -> DataUtils.getNewPersonScore(user.getUid(), h)).what);
		sign = Jobs.start(EveryDaySignActivity.class);
		assertEquals("已领取", text(sign, R.id.textview_lingjiang_new));
		sign.findViewById(R.id.rl_newpersonprice).performClick();
		assertEquals("您已领过新人奖励，不能重复领取", ShadowToast.getTextOfLatestToast());
		// A refused row starts no screen, so no next activity is queued.
		assertEquals(null, shadowOf(sign).getNextStartedActivity());
	}

	@Test
	public void reminderSwitchTurnsThePushServiceOffAndOn() throws Exception {
		signIn(Jobs.register(mobile(), null));
		// The application is prepared as at launch before the board is opened.
		ManPianYiApplication app = appStarted();
		EveryDaySignActivity sign = Jobs.start(EveryDaySignActivity.class);
		View toggle = sign.findViewById(R.id.button_switch);
		// The first tap turns reminders off: the preference becomes "close" and no service is
		// started. The second tap turns them on, stores "open" and starts PushService.
		toggle.performClick();
		assertEquals("close", SharedPreferencesUtils.getSharedPreferences("ISOPENTIPS", app));
		assertEquals(null, shadowOf(app).getNextStartedService());
		toggle.performClick();
		assertEquals("open", SharedPreferencesUtils.getSharedPreferences("ISOPENTIPS", app));
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void followTasksShowAndCopyTheInviteCode() throws Exception {
		User user = signIn(Jobs.register(mobile(), null));
		AttentionZoneActivity zone = Jobs.start(AttentionZoneActivity.class);
		assertEquals(user.getInvitecode(), text(zone, R.id.tv_invitecode));
		// The copy button puts the invite code on the clipboard as the first item of its primary
		// clip.
		zone.findViewById(R.id.attention_copy).performClick();
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		ClipboardManager clip = (ClipboardManager) zone.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(user.getInvitecode(), clip.getPrimaryClip().getItemAt(0).getText().toString());
		zone.findViewById(R.id.button1).performClick();
		Intent page = Jobs.nextStarted(zone);
		// The page the button fired is built and set up directly, and its WebView has loaded the
		// profile page without the screen closing.
		ManPianYiQZone qzone = Robolectric.buildActivity(ManPianYiQZone.class, page).setup().get();
		assertEquals("http://profile.example/",
				shadowOf((WebView) qzone.findViewById(R.id.web_qzone)).getLastLoadedUrl());
		assertFalse(qzone.isFinishing());

		AttentionWechatActivity wechat = Jobs.start(AttentionWechatActivity.class);
		assertEquals(user.getInvitecode(), text(wechat, R.id.tv_invitecode));
		wechat.findViewById(R.id.button1).performClick();
		// The follow button of the chat-app task launches that app's launcher activity by class
		// name.
		assertEquals("com.tencent.mm.ui.LauncherUI", Jobs.nextStarted(wechat).getComponent().getClassName());
	}

	@Test
	public void newUserPointsComeOnce() throws Exception {
		User user = signIn(Jobs.register(mobile(), null));
		NewPersonPrize prize = Jobs.start(NewPersonPrize.class);
		prize.findViewById(R.id.button_get).performClick();
		// The reply arrives as a dialog, so the test waits for one before it checks the
		// application flag and the server points.
		Jobs.until(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(((ManPianYiApplication) Jobs.app()).isHaveGetScore());
		// 10 points at registration plus the new-user points come to 30.
		assertEquals("30", info(user).getCredit());
		// The dialog's right button closes the reward screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
		assertTrue(prize.isFinishing());

		// A second claim is refused by the server with a toast, and the points stay at 30.
		NewPersonPrize again = Jobs.start(NewPersonPrize.class);
		again.findViewById(R.id.button_get).performClick();
		Jobs.until(() -> "您已经领取过新手积分了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("30", info(user).getCredit());
	}

	@Test
	public void newUserJifenbaoAsksForAlipayThenComesOnce() throws Exception {
		User user = signIn(Jobs.register(mobile(), null));
		NewPersonJifenBaoActivity gift = Jobs.start(NewPersonJifenBaoActivity.class);
		// Without a bound payment account the claim shows a dialog, whose positive button opens
		// BindPayActivity with flag "jifenbao".
		gift.findViewById(R.id.button_get).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您已领取成功，但尚未绑定支付宝", ((TextView) ask.findViewById(R.id.message)).getText().toString());
		ask.findViewById(R.id.positiveButton).performClick();
		Intent bind = Jobs.nextStarted(gift);
		assertEquals(BindPayActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals("jifenbao", bind.getStringExtra("flag"));

		bindAlipay(user);
		gift = Jobs.start(NewPersonJifenBaoActivity.class);
		gift.findViewById(R.id.button_get).performClick();
		// With the account bound the claim succeeds: the ISGETJIFENBAO preference becomes "yes"
		// and the success dialog stays shown.
		Jobs.until(() -> "yes".equals(SharedPreferencesUtils.getSharedPreferences(Constants.ISGETJIFENBAO, Jobs.app())));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		gift = Jobs.start(NewPersonJifenBaoActivity.class);
		// A third attempt is refused with a toast.
		gift.findViewById(R.id.button_get).performClick();
		Jobs.until(() -> "您已经领取过新手集分宝了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void newUserRewardsSendAGuestToLogin() throws Exception {
		// No user is stored, so both reward buttons send the guest to login, each with its own
		// flag, and close their screen.
		NewPersonPrize prize = Jobs.start(NewPersonPrize.class);
		prize.findViewById(R.id.button_get).performClick();
		Intent login = Jobs.nextStarted(prize);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("newperson", login.getStringExtra("flag"));
		assertTrue(prize.isFinishing());

		NewPersonJifenBaoActivity jifenbao = Jobs.start(NewPersonJifenBaoActivity.class);
		jifenbao.findViewById(R.id.button_get).performClick();
		login = Jobs.nextStarted(jifenbao);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("jifenbao", login.getStringExtra("flag"));
		assertTrue(jifenbao.isFinishing());
	}

	@Test
	public void shakeShowsAGoodsAndTheWinnings() throws Exception {
		User user = signIn(Jobs.register(mobile(), null));
		// The account is bound first; without it a shake ends in the bind dialog, as the next test
		// shows.
		bindAlipay(user);
		// The accelerometer is added to the shadow SensorManager before the shake screen is
		// started, in each shake test here.
		SensorManager sensors = accelerometer();
		YaoyiyaoActivity shake = Jobs.start(YaoyiyaoActivity.class);
		TextView result = (TextView) shake.findViewById(R.id.textView_yaoyiyao_result_info);
		shake(sensors);
		Vibrator vibrator = (Vibrator) shake.getSystemService(Context.VIBRATOR_SERVICE);
		// An accepted shake vibrates for 200 ms before the result is requested.
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
		Jobs.until(() -> result.getText().length() > 0);
		assertTrue(result.getText().toString(), result.getText().toString().startsWith("恭喜您摇到"));
		assertEquals(View.VISIBLE, shake.findViewById(R.id.yaoyiyao_result).getVisibility());
		assertTrue(text(shake, R.id.textView_name).length() > 0);

		// Tapping the goods image opens BuyActivity with a "mobileUrl" that ends in the user's
		// uid.
		shake.findViewById(R.id.imageView_goodsimage).performClick();
		Intent buy = Jobs.nextStarted(shake);
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		assertTrue(buy.getStringExtra("mobileUrl"), buy.getStringExtra("mobileUrl").endsWith("&uid=" + user.getUid()));
	}

	@Test
	public void shakeWithoutAlipayAsksToBindAndShakesAreSpacedOut() throws Exception {
		signIn(Jobs.register(mobile(), null));
		SensorManager sensors = accelerometer();
		YaoyiyaoActivity shake = Jobs.start(YaoyiyaoActivity.class);
		Vibrator vibrator = (Vibrator) shake.getSystemService(Context.VIBRATOR_SERVICE);
		shake(sensors);
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
		// a second shake within 1.2 s of the first is ignored
		ShadowVibrator.reset();
		shake(sensors);
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		Jobs.until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("绑定支付宝后才能领取摇到的集分宝", ((TextView) ask.findViewById(R.id.message)).getText().toString());
		// The dialog's negative button is the one labelled for binding, and it opens
		// BindAlipayActivity.
		assertEquals("去绑定支付宝", ((TextView) ask.findViewById(R.id.negativeButton)).getText().toString());
		ask.findViewById(R.id.negativeButton).performClick();
		assertEquals(BindAlipayActivity.class.getName(), Jobs.nextStarted(shake).getComponent().getClassName());
	}

	@Test
	public void shareGivesOneMoreShake() throws Exception {
		User user = signIn(Jobs.register(mobile(), null));
		bindAlipay(user);
		// Three direct calls use up the day's shakes, which the fourth reply's message confirms.
		for (int i = 0; i < 3; i++) {
			Jobs.call(h -> DataUtils.getJifenbaoNew(user.getUid(), h));
		}
		assertEquals("今天的摇奖机会已用完，分享给好友可再摇一次",
				((Jifenbao) Jobs.call(h -> DataUtils.getJifenbaoNew(user.getUid(), h)).obj).getMsg());
		SensorManager sensors = accelerometer();
		YaoyiyaoActivity shake = Jobs.start(YaoyiyaoActivity.class);
		// The share button only reveals the share choices; tapping one of them reports the share
		// and grants one more shake in a dialog.
		shake.findViewById(R.id.yaoyiyao_share).performClick();
		assertEquals(View.VISIBLE, shake.findViewById(R.id.rl_share_choose).getVisibility());
		shake.findViewById(R.id.btn_sina).performClick();
		Jobs.until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog told = ShadowDialog.getLatestDialog();
		assertEquals("温馨提示", ((TextView) told.findViewById(R.id.title)).getText().toString());
		assertEquals("分享成功，您获得了一次摇一摇机会", ((TextView) told.findViewById(R.id.message)).getText().toString());

		TextView result = (TextView) shake.findViewById(R.id.textView_yaoyiyao_result_info);
		// The extra shake is accepted, and the result starts with the winning text.
		shake(sensors);
		Jobs.until(() -> result.getText().length() > 0);
		assertTrue(result.getText().toString(), result.getText().toString().startsWith("恭喜您摇到"));

		// The result's share button opens ShareDialogActivity with the "yaoyiyao" flag and a share
		// text.
		shake.findViewById(R.id.button_fenxiang).performClick();
		Intent share = Jobs.nextStarted(shake);
		assertEquals(ShareDialogActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getBooleanExtra("yaoyiyao", false));
		assertTrue(share.getStringExtra("share").startsWith("摇动手机即可赚钱"));
	}

	@Test
	public void catalogueListsTheGiftsAndOpensOne() throws Exception {
		JiFenDuiHuanActivity catalogue = Jobs.start(JiFenDuiHuanActivity.class);
		AdapterView<?> grid = ((PullToRefreshGridView) catalogue.findViewById(R.id.gv_jingxuan_grid)).getRefreshableView();
		// The wait needs an adapter first, since the grid has none until the catalogue's reply
		// arrives.
		Jobs.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
		// After Jobs.afterTheInterval runs onResume, the grid still holds five gifts, so resuming
		// does not add the gifts a second time.
		Jobs.afterTheInterval(catalogue, "onResume");
		assertEquals(5, grid.getAdapter().getCount());
		// Position 1 opens gift 302, and its points, price and exchange count all go along as
		// string extras.
		grid.performItemClick(null, 1, 1);
		Intent details = Jobs.nextStarted(catalogue);
		assertEquals(GiftDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("302", details.getStringExtra("lipinid"));
		assertEquals("不锈钢保温杯", details.getStringExtra("title"));
		assertEquals("500", details.getStringExtra("jifen"));
		assertEquals("59", details.getStringExtra("price"));
		assertEquals("30", details.getStringExtra("duihuanNo"));
		assertNotNull(details.getStringExtra("logo"));

		catalogue.findViewById(R.id.jifen_jifenbao).performClick();
		// The points-treasure button fires an Intent whose data URI starts with the prefix
		// asserted here.
		assertTrue(Jobs.nextStarted(catalogue).getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
	}

	@Test
	public void exchangeAsksForTheAddressThenSpendsThePoints() throws Exception {
		// rich() gives 210 points, enough for the 200-point gift.
		User user = signIn(rich());
		GiftDetailsActivity details = Jobs.start(GiftDetailsActivity.class, gift(new Intent(Jobs.app(), GiftDetailsActivity.class)));
		assertEquals("200积分", text(details, R.id.tv_gift_details_jifen));
		details.findViewById(R.id.btn_gift_details_duihuan).performClick();
		Intent next = Jobs.nextStarted(details);
		assertEquals(GiftDetailsEnsureActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("301", next.getStringExtra("lipinid"));

		// A controller is kept instead of Jobs.start so the confirm screen can be paused and
		// stopped while the address screen is open, then restarted to reload the address.
		ActivityController<GiftDetailsEnsureActivity> ensure = Robolectric.buildActivity(GiftDetailsEnsureActivity.class, next).setup();
		ensure.get().findViewById(R.id.btn_gift_details_ensure_duihuan).performClick();
		// With no address saved, confirming shows the toast and opens MyAddressActivity with flag
		// "duihuan".
		assertEquals("请先填写收货地址", ShadowToast.getTextOfLatestToast());
		Intent toAddress = Jobs.nextStarted(ensure.get());
		assertEquals(MyAddressActivity.class.getName(), toAddress.getComponent().getClassName());
		assertEquals("duihuan", toAddress.getStringExtra("flag"));
		ensure.pause().stop();

		// An error reply for the city list is not kept: the address screen fetches the list again.
		assertEquals(1, Jobs.call(h -> DataUtils.getCity1List("{\"res\":\"0\"}", h, Jobs.app())).what);
		MyAddressActivity address = Jobs.start(MyAddressActivity.class, toAddress);
		// The address form is visible, since this user has no address yet.
		assertEquals(View.VISIBLE, address.findViewById(R.id.ll_my_address).getVisibility());
		type(address, R.id.et_my_address_name, "张三");
		// Province entry 2 and city entry 1 are the choices the confirm screen later shows as the
		// province and city before the street.
		pick(address, R.id.et_my_address_province_layout, 2);
		pick(address, R.id.et_my_address_city_layout, 1);
		type(address, R.id.et_my_address_detail, "科技园一路1号");
		type(address, R.id.et_my_address_phonenmber, "13912345678");
		type(address, R.id.et_my_address_postnumber, "518000");
		address.findViewById(R.id.btn_header_right).performClick();
		// Saving finishes the address screen, and the test waits for that before it checks the
		// toast.
		Jobs.until(address::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// Restarting the controller runs the confirm screen's lifecycle again, which shows the
		// saved name and address.
		ensure.restart().start().resume();
		GiftDetailsEnsureActivity screen = ensure.get();
		Jobs.until(() -> "张三".equals(text(screen, R.id.tv_gift_details_ensure_name)));
		assertEquals("广东 深圳 科技园一路1号", text(screen, R.id.tv_gift_details_ensure_address));
		screen.findViewById(R.id.btn_gift_details_ensure_duihuan).performClick();
		Jobs.until(screen::isFinishing);
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		// The exchange leaves 210 − 200 = 10 points on the server.
		assertEquals("10", info(user).getCredit());
	}

	@Test
	public void exchangeRefusesAGuestAndTooFewPoints() throws Exception {
		// A guest's exchange tap goes to login with flag "gift", carrying the gift's id and cost
		// so it can be resumed.
		GiftDetailsActivity details = Jobs.start(GiftDetailsActivity.class, gift(new Intent(Jobs.app(), GiftDetailsActivity.class)));
		details.findViewById(R.id.btn_gift_details_duihuan).performClick();
		Intent login = Jobs.nextStarted(details);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("gift", login.getStringExtra("flag"));
		assertEquals("301", login.getStringExtra("lipinid"));
		assertEquals("200", login.getStringExtra("jifen"));

		User user = signIn(Jobs.register(mobile(), null));
		// A saved address rules it out as the cause, so the refusal below comes from 10 points
		// being fewer than 200.
		address(user);
		GiftDetailsEnsureActivity ensure = Jobs.start(GiftDetailsEnsureActivity.class, gift(new Intent(Jobs.app(), GiftDetailsEnsureActivity.class)));
		ensure.findViewById(R.id.btn_gift_details_ensure_duihuan).performClick();
		Jobs.until(() -> "兑换失败，请确认积分是否足够".equals(ShadowToast.getTextOfLatestToast()));
		// A refused exchange leaves the confirm screen open and the points unchanged.
		assertFalse(ensure.isFinishing());
		assertEquals("10", info(user).getCredit());
	}

	@Test
	public void myGiftsListsTheExchanges() throws Exception {
		// The application is prepared as at launch before the gift list screen is opened.
		appStarted();
		signIn(Jobs.register(mobile(), null));
		MyGiftActivity none = Jobs.start(MyGiftActivity.class);
		assertEquals(View.VISIBLE, none.findViewById(R.id.rl_no_msg).getVisibility());

		// The test switches to a user with enough points and exchanges gift 301 through the API,
		// so exactly one gift should be listed.
		User user = signIn(rich());
		exchange(user, 301);
		MyGiftActivity gifts = Jobs.start(MyGiftActivity.class);
		ListView list = ((PullToRefreshListView) gifts.findViewById(R.id.lv_my_gift)).getRefreshableView();
		Jobs.until(() -> rows(list) == 1);
		assertEquals(View.GONE, gifts.findViewById(R.id.rl_no_msg).getVisibility());
		assertEquals("定制帆布袋", rowText(list, 0, R.id.tv_gift_name));
		assertEquals("200积分", rowText(list, 0, R.id.tv_gift_point));
		assertEquals("未发货", rowText(list, 0, R.id.tv_gift_status));

		PullToRefreshListView pulled = (PullToRefreshListView) gifts.findViewById(R.id.lv_my_gift);
		// Each pull starts a refresh that ends once the work has settled, and the list still holds
		// one row, so a refresh replaces the rows and does not append them.
		for (int pull = 0; pull < 2; pull++) {
			Jobs.pullDown(pulled);
			assertTrue(pulled.isRefreshing());
			Jobs.quiet();
			assertFalse(pulled.isRefreshing());
			assertEquals(1, rows(list));
		}
	}

	@Test
	public void myPointsShowsGainsAndSpendings() throws Exception {
		User user = signIn(rich());
		exchange(user, 301);
		// The screen shows the "score" extra as the current points, so it is filled with the
		// server total after the exchange.
		Intent intent = new Intent(Jobs.app(), MyJiFenActivity.class).putExtra("score", info(user).getCredit());
		MyJiFenActivity points = Jobs.start(MyJiFenActivity.class, intent);
		assertEquals("10", text(points, R.id.tv_current_jifen));
		ListView list = ((PullToRefreshListView) points.findViewById(R.id.lv_myjifen_1)).getRefreshableView();
		// Gains come first: one registration and four invite bonuses make five rows, newest first,
		// so registration is row 4.
		Jobs.until(() -> rows(list) == 5);
		assertEquals("注册赠送", rowText(list, 4, R.id.tv_my_jifen_action));
		assertEquals("+50", rowText(list, 0, R.id.tv_my_jifen_count));
		// The spendings button swaps the list for the single −200 exchange.
		points.findViewById(R.id.button_jifenxiaohao1).performClick();
		Jobs.until(() -> rows(list) == 1);
		assertEquals("兑换定制帆布袋", rowText(list, 0, R.id.tv_my_jifen_action));
		assertEquals("-200", rowText(list, 0, R.id.tv_my_jifen_count));

		// switching before the first list has come shows only the spendings
		MyJiFenActivity quick = Robolectric.buildActivity(MyJiFenActivity.class, intent).create().get();
		// The tap comes right after create, before the first list arrives; after quiet() only the
		// one spending row is shown.
		quick.findViewById(R.id.button_jifenxiaohao1).performClick();
		Jobs.quiet();
		assertEquals(1, rows(((PullToRefreshListView) quick.findViewById(R.id.lv_myjifen_1)).getRefreshableView()));
	}

	@Test
	public void rebateOrdersListsTheShopOrders() throws Exception {
		signIn(Jobs.register(mobile(), null));
		// A new user has no shop orders, so the empty view shows.
		MyJiFenBackActivity none = Jobs.start(MyJiFenBackActivity.class);
		assertEquals(View.VISIBLE, none.findViewById(R.id.rl_no_msg).getVisibility());

		// The user Jobs.signIn stores has two rebate orders on the server.
		Jobs.signIn();
		MyJiFenBackActivity orders = Jobs.start(MyJiFenBackActivity.class);
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.lv_my_jifen_back)).getRefreshableView();
		Jobs.until(() -> rows(list) == 2);
		assertEquals("纯棉短袖T恤", rowText(list, 0, R.id.tv_jifen_back_name));
		assertEquals("39积分", rowText(list, 0, R.id.tv_jifen_back_jifen));
	}

	// ----- helpers -----

	/** A new user with 210 points: 10 for registering and 50 for each of four friends who registered with its code. */
	private static User rich() throws Exception {
		// 10 points at registration plus 50 for each of four invited registrations make 10 + 4 ×
		// 50 = 210.
		User user = Jobs.register(mobile(), null);
		for (int i = 0; i < 4; i++) {
			Jobs.register(mobile(), user.getInvitecode());
		}
		// info re-reads the user so the returned credit includes the invite bonuses the first
		// registration reply did not have.
		return info(user);
	}

	/** The extras the catalogue hands on for gift 301. */
	private static Intent gift(Intent intent) {
		// These are the string extras the details and confirm screens read; at 200 points the gift
		// costs more than a new user's 10.
		return intent.putExtra("lipinid", "301").putExtra("title", "定制帆布袋").putExtra("logo", "http://app.shop-server.example/img/orange.png")
				.putExtra("jifen", "200").putExtra("level", "普通会员").putExtra("price", "29").putExtra("duihuanNo", "50")
				.putExtra("yiduihuanNo", "0");
	}

	/** Binds an Alipay account with the texted code, as the bind screen does, and keeps it as the login does. */
	private static void bindAlipay(User user) throws Exception {
		// The code type 3 is passed both to sendMessage and to Jobs.smsCode, so the code read back
		// is the one just sent.
		Message reply = Jobs.call(h -> DataUtils.sendMessage(user.getUsermobile(), 3, h));
		assertEquals(0, reply.what);
		String code = Jobs.smsCode(user.getUsermobile(), 3);
		reply = Jobs.call(h -> DataUtils.bindAlipay(user.getUsermobile(), user.getUid(), code, "pay" + user.getUsermobile(), h));
		assertEquals(0, reply.what);
		// Storing "zhifubao" is what the screens check for a bound account, so the shake and
		// reward screens see it without a new login.
		SharedPreferencesUtils.setSharedPreferences("zhifubao", "pay" + user.getUsermobile(), Jobs.app());
	}

	/** Saves a delivery address, as the address screen does. */
	private static void address(User user) throws Exception {
		// The uid is sent as an int; what 0 means the address was saved.
		assertEquals(0, Jobs.call(h -> DataUtils.changeAddress(Integer.parseInt(user.getUid()), "李四", 1, 11, "长安街1号",
				user.getUsermobile(), "100000", h)).what);
	}

	/** Exchanges the gift, as the confirm screen does. */
	private static void exchange(User user, int gift) throws Exception {
		// what 0 means the server accepted the exchange and took the points.
		assertEquals(0, Jobs.call(h -> DataUtils.duiHuan(Integer.parseInt(user.getUid()), gift, h)).what);
	}

	/** What LoadingActivity does at every start: keeps a context in the application and loads the global config. */
	private static ManPianYiApplication appStarted() throws Exception {
		ManPianYiApplication app = (ManPianYiApplication) Jobs.app();
		// The application keeps itself as its context before the config request starts.
		app.setContext(app);
		DataUtils.getGlobalConfig(app.mHandlerForGlobal);
		// The config arrives asynchronously through mHandlerForGlobal; a non-null image aspect
		// ratio shows it has been stored.
		Jobs.until(() -> app.getGlobalConfigData().getImg_aspect_ratio() != null);
		return app;
	}

	/** The rows a pull-to-refresh list shows (its adapter also counts the loading header and footer). */
	private static int rows(ListView list) {
		// A null adapter counts as 0 rows before the first load. For example, 3 entries with one
		// header and one footer leave 1 row.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The text a list row shows in its view with this id. */
	private static String rowText(ListView list, int row, int id) {
		// Building the view from the adapter, offset past the headers, also reads rows that are
		// not laid out; a null convertView makes a fresh view.
		View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Opens a picker by its row and chooses the entry at the position. */
	private static void pick(Activity activity, int row, int position) {
		activity.findViewById(row).performClick();
		// The row's click opens a dialog holding the choices in lv_address, and the item click
		// then picks by position without a row view.
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_address);
		choices.performItemClick(null, position, position);
	}

	/** A phone with an accelerometer, as the shake screen needs. */
	private static SensorManager accelerometer() {
		SensorManager sensors = (SensorManager) Jobs.app().getSystemService(Context.SENSOR_SERVICE);
		// Robolectric has no sensors by default, so one accelerometer is registered for the shake
		// screen to find.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return sensors;
	}

	/** Shakes the phone: a still reading, then 100 ms later one far from it (the listener reads at most every 70 ms). */
	private static void shake(SensorManager sensors) throws Exception {
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Each sleep keeps readings 100 ms apart, above the listener's 70 ms minimum. The second
		// reading differs from the still one by about 30 on every axis.
		Thread.sleep(100);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {0, 0, 9.8f}).build());
		Thread.sleep(100);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {30, 30, -20}).build());
	}

	/** A mobile no other test of this class registered. */
	private static String mobile() {
		// mod 10,000,000 keeps seven digits; for example, counter 123400 gives "13960123400".
		return "1396" + String.format("%07d", MOBILES.getAndIncrement() % 10000000);
	}

	/** Stores the user as the login screen does. */
	private static User signIn(User user) {
		Context app = Jobs.app();
		// These five preferences are the ones the login screen stores, and the screens read them
		// to know the user and the user's points.
		SharedPreferencesUtils.setSharedPreferences("uid", user.getUid(), app);
		SharedPreferencesUtils.setSharedPreferences("mobile", user.getUsermobile(), app);
		SharedPreferencesUtils.setSharedPreferences("credit", user.getCredit(), app);
		SharedPreferencesUtils.setSharedPreferences("invitecode", user.getInvitecode(), app);
		SharedPreferencesUtils.setSharedPreferences("zhifubao", user.getZhifubao(), app);
		return user;
	}

	/** The user as userinfo.php tells it now. */
	@SuppressWarnings("unchecked")
	private static User info(User user) throws Exception {
		// getUserInfo takes the uid as an int; what 0 means success, and obj is a LinkedList whose
		// first entry is the user.
		Message reply = Jobs.call(h -> DataUtils.getUserInfo(Integer.parseInt(user.getUid()), h));
		assertEquals(0, reply.what);
		return ((LinkedList<User>) reply.obj).get(0);
	}
}
