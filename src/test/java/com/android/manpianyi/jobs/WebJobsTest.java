/*
 * Robolectric tests that drive the app's scan, share and invite, buy and web, and settings screens
 * against the API, then check the intents those screens start, the URLs their WebViews load,
 * toasts, alarms and log lines. The scan helpers draw a QR code into a camera preview frame, open
 * the capture screen with its preview surface created, and pass the frame to onPreviewFrame; the
 * started intent is then read from the activity's shadow. Answers from the API arrive
 * asynchronously, so most tests poll with Jobs.until before asserting. Tests that need a user id
 * or the global configuration set it first, by signing in, writing "uid" to shared preferences, or
 * calling loadConfig. Share, push and feedback calls are observed through ShadowLog tags.
 */
package com.android.manpianyi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.manpianyi.Jobs;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.BuyActivity;
import com.android.manpianyi.activity.BuyYouHuiActvity;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.activity.MainActivity;
import com.android.manpianyi.activity.RulesActivity;
import com.android.manpianyi.activity.SettingActivity;
import com.android.manpianyi.activity.ShareDialogActivity;
import com.android.manpianyi.activity.TaoBaoActivity;
import com.android.manpianyi.activity.second.Buy_shareActivity;
import com.android.manpianyi.activity.second.LuckyDetailActivity;
import com.android.manpianyi.activity.second.MipcaActivityCapture;
import com.android.manpianyi.activity.second.ScanResultBuyActivity;
import com.android.manpianyi.activity.second.ScanResultRemindActivity;
import com.android.manpianyi.activity.second.ScanResultWebActivity;
import com.android.manpianyi.activity.second.ShareActivity;
import com.android.manpianyi.activity.second.ShoujichongzhiActivity;
import com.android.manpianyi.activity.second.TiXingDialogAct;
import com.android.manpianyi.activity.second.WoyaoqingdehaoyouActivity;
import com.android.manpianyi.activity.second.XiaDanWeb;
import com.android.manpianyi.activity.second.YaoqinghaoyouActivity;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.User;
import com.android.manpianyi.service.AlarmReceive;
import com.android.manpianyi.model.second.Friend;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.android.manpianyi.view.MyGridView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * Scanning codes and their result screens, sharing and inviting, the buy and web pages, and the
 * settings rows. Codes the stand-in answers: .../api/scan.php?do=<kind>&id=<goods> (goods 103 goes
 * on sale in 20 hours) and .../api/mpy/v3/choujiang_info.php?jid=<draw>.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

	/**
	 * Prefix of every scan-API code; tests append a kind and a goods id, e.g. SCAN +
	 * "tixing&id=103" opens the remind screen.
	 */
	private static final String SCAN = "http://app.shop-server.example/api/scan.php?do=";

	/**
	 * Cast so tests can reach the remind list, the global-config handler and the global config.
	 */
	private static ManPianYiApplication app() {
		return (ManPianYiApplication) Jobs.app();
	}

	/** A camera preview frame (NV21: luminance, then chroma) showing the text as a QR code, or blank. */
	private static byte[] frame(String text) throws Exception {
		// The camera is opened only to learn its preview size and is released at once; the frame
		// below is sized to match that preview.
		Camera probe = Camera.open();
		Camera.Size size = probe.getParameters().getPreviewSize();
		probe.release();
		// NV21 holds width*height luminance bytes followed by half as many chroma bytes; for a
		// 640x480 preview that is 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// All bytes start at 0xff, so the luminance plane is white; with a null text the frame
		// stays blank and holds no code.
		Arrays.fill(frame, (byte) 0xff);
		if (text != null) {
			// The code is a square the size of the shorter side, so it fits inside the frame;
			// 640x480 gives a 480x480 code.
			int side = Math.min(size.width, size.height);
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
			// Centres the square: for 640x480, left = (640 - 480) / 2 = 80 and top = 0.
			int left = (size.width - side) / 2, top = (size.height - side) / 2;
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					// Only dark modules are written, as luminance 0 in row-major order at (top +
					// y) * width + left + x; the chroma bytes stay untouched.
					if (code.get(x, y)) {
						frame[(top + y) * size.width + left + x] = 0;
					}
				}
			}
		}
		return frame;
	}

	/** The scan screen with its preview surface made, so the camera is open and previewing. */
	private static MipcaActivityCapture capture() {
		// setup() takes the screen through create, start and resume so its views exist.
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		// Robolectric's fake holder does not create a surface by itself, so each registered
		// callback is told surfaceCreated here, which is what puts the screen into the open,
		// previewing state.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return capture;
	}

	/** Shows the code to the camera; returns the screen the scan opened (null when none). */
	private static Intent scan(String text) throws Exception {
		MipcaActivityCapture capture = capture();
		// The camera argument is null because only the frame bytes are used; the wait then lasts
		// until the screen calls finish, which also happens when the text is not a known kind, so
		// the returned intent can be null.
		capture.onPreviewFrame(frame(text), null);
		Jobs.until(capture::isFinishing);
		return shadowOf(capture).getNextStartedActivity();
	}

	/** Starts a screen that asks the API nothing on start, as its caller's intent starts it. */
	private static <T extends Activity> T show(Class<T> type, Intent intent) {
		// Nothing is awaited, so this suits only screens whose checked state exists as soon as
		// setup returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String lastLoaded(Activity a, int webView) {
		// Returns null until the WebView has been told to load something, which is why tests poll
		// it with Jobs.until.
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
	}

	/** What the share stand-in was last asked to share. */
	private static String lastShare() {
		// Walks every item logged under the "ShareSDK" tag and keeps the message of the last one,
		// so the result is the latest share, or null before any.
		String shared = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareSDK")) {
			shared = item.msg;
		}
		return shared;
	}

	/** The global configuration, fetched as the app does after a login. */
	private static void loadConfig() throws Exception {
		// The request goes through the application's own handler, as after a login; the poll ends
		// once the top-up URL is non-empty, taken as the sign that the answer was applied.
		DataUtils.getGlobalConfig(app().mHandlerForGlobal);
		Jobs.until(() -> !"".equals(app().getGlobalConfigData().getChongzhi_url()));
	}

	private static String mobile(int n) {
		// Builds an 11-digit mobile number: "1399" plus seven digits from the microsecond clock
		// plus n, mod 10^7. With a clock of 123456789012 and n = 1 it gives "13996789013"; n = 1
		// and n = 2 give two distinct accounts within one test.
		return "1399" + String.format("%07d", (System.nanoTime() / 1000 + n) % 10000000);
	}

	// ----- 9. Scan -----

	@Test
	public void scanningACodeOpensItsResult() throws Exception {
		// The "tixing" kind must lead to the remind screen, which receives the raw code under
		// "scan".
		String code = SCAN + "tixing&id=103";
		MipcaActivityCapture capture = capture();
		capture.onPreviewFrame(frame(code), null);

		Intent result = Jobs.nextStarted(capture);
		assertEquals(ScanResultRemindActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(code, result.getStringExtra("scan"));
		// After one decoded code the capture screen closes itself.
		assertTrue(capture.isFinishing());
	}

	@Test
	public void eachKindOfCodeHasItsScreenAndAFrameWithoutACodeKeepsScanning() throws Exception {
		MipcaActivityCapture capture = capture();
		// A blank frame is decoded without a result; after 500 ms the screen is still open, so the
		// same instance accepts the next frame.
		capture.onPreviewFrame(frame(null), null);
		Jobs.settle(500);
		assertFalse(capture.isFinishing());
		// The "goumai" kind opens the buy result screen.
		String code = SCAN + "goumai&id=101";
		capture.onPreviewFrame(frame(code), null);
		Intent buy = Jobs.nextStarted(capture);
		assertEquals(ScanResultBuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(code, buy.getStringExtra("scan"));

		// A draw-info code opens the lucky-draw detail with type "3", and its code travels under
		// "scanResult" rather than "scan".
		code = "http://app.shop-server.example/api/mpy/v3/choujiang_info.php?jid=2";
		Intent draw = scan(code);
		assertEquals(LuckyDetailActivity.class.getName(), draw.getComponent().getClassName());
		assertEquals("3", draw.getStringExtra("type"));
		assertEquals(code, draw.getStringExtra("scanResult"));

		// The "tiaozhuan" kind opens the web result screen with type "2", meaning the page is
		// asked from the API.
		code = SCAN + "tiaozhuan&id=101";
		Intent page = scan(code);
		assertEquals(ScanResultWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("2", page.getStringExtra("type"));
		assertEquals(code, page.getStringExtra("scan"));

		// A URL outside the scan API also opens the web screen, but with type "1", meaning the
		// code itself is loaded.
		Intent other = scan("http://m.shop.example/item.php?id=52000101");
		assertEquals(ScanResultWebActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("1", other.getStringExtra("type"));

		// Plain text that is no URL starts nothing; it is shown in a toast after the "扫描结果："
		// prefix.
		assertNull(scan("6901234567892"));
		assertEquals("扫描结果：6901234567892", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scanBuyShowsTheGoodsAndOpensItsBuyPage() throws Exception {
		// After sign-in the buy link below ends with uid=1001; without it the uid parameter stays
		// empty, as in the web test further down.
		Jobs.signIn();
		ScanResultBuyActivity buy = Jobs.start(ScanResultBuyActivity.class,
				new Intent(Jobs.app(), ScanResultBuyActivity.class).putExtra("scan", SCAN + "goumai&id=101"));
		MyGridView more = (MyGridView) buy.findViewById(R.id.mygridView);
		// Waits for both the goods name and the recommendation grid, which fill from separate
		// answers.
		Jobs.until(() -> text(buy, R.id.textView_name).length() > 0 && more.getAdapter().getCount() > 0);
		Jobs.print(buy);
		assertEquals("韩版收腰雪纺连衣裙", text(buy, R.id.textView_name));
		assertEquals("39.9", text(buy, R.id.textView_price));

		// Tapping the goods image opens the buy page with the link plus uid and tab "6".
		buy.findViewById(R.id.imageView1).performClick();
		Intent page = Jobs.nextStarted(buy);
		assertEquals(BuyActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://m.shop.example/item.php?id=52000101&uid=1001", page.getStringExtra("mobileUrl"));
		assertEquals("6", page.getStringExtra("tab"));

		// The header share button passes the plain item URL, without the uid parameter.
		buy.findViewById(R.id.btn_header_right).performClick();
		Intent share = Jobs.nextStarted(buy);
		assertEquals(Buy_shareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("http://m.shop.example/item.php?id=52000101", share.getStringExtra("share"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void theHeartKeepsTheScannedGoodsInMyFavourites() throws Exception {
		// A QQ login with a code made unique by nanoTime gives a new account; its uid goes into
		// shared preferences, where the screen reads it.
		String uid = ((User) Jobs.call(h -> DataUtils.qqLogin("http://app.shop.example/api/qq_user.php?code=scan" + System.nanoTime(), h)).obj).getUid();
		SharedPreferencesUtils.setSharedPreferences("uid", uid, Jobs.app());
		ScanResultBuyActivity buy = Jobs.start(ScanResultBuyActivity.class,
				new Intent(Jobs.app(), ScanResultBuyActivity.class).putExtra("scan", SCAN + "goumai&id=103"));
		Jobs.until(() -> text(buy, R.id.textView_name).length() > 0);
		buy.findViewById(R.id.imageView_like).performClick();
		assertEquals(buy.getString(R.string.add_favorite), ShadowToast.getTextOfLatestToast());
		Jobs.quiet();
		// Reads back the browse-favourites list for that uid; its first entry must be goods 103,
		// whose numid is 52000103.
		List<Goods> kept = (List<Goods>) Jobs.call(h -> DataUtils.doFavoriteGoods(Constants.FAVORITE_BROWER, uid, null, h)).obj;
		assertEquals("52000103", kept.get(0).getNumid());
	}

	@Test
	public void anUnknownCodeIsRefused() throws Exception {
		// For an unknown goods id the screen shows the load-failure toast and holds no goods, so
		// tapping the image starts nothing.
		ScanResultBuyActivity buy = Jobs.start(ScanResultBuyActivity.class,
				new Intent(Jobs.app(), ScanResultBuyActivity.class).putExtra("scan", SCAN + "goumai&id=999"));
		Jobs.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取数据失败"));
		buy.findViewById(R.id.imageView1).performClick();
		assertNull(shadowOf(buy).getNextStartedActivity());
	}

	@Test
	public void scanRemindSetsAnAlarmBeforeTheSale() throws Exception {
		// Goods 103 goes on sale later, so the remind screen can schedule an alarm for it.
		ScanResultRemindActivity remind = Jobs.start(ScanResultRemindActivity.class,
				new Intent(Jobs.app(), ScanResultRemindActivity.class).putExtra("scan", SCAN + "tixing&id=103"));
		Jobs.until(() -> text(remind, R.id.textView_name).length() > 0);
		assertEquals("高腰显瘦阔腿牛仔裤", text(remind, R.id.textView_name));
		AlarmManager alarms = (AlarmManager) Jobs.app().getSystemService(Context.ALARM_SERVICE);

		ImageView bell = (ImageView) remind.findViewById(R.id.imageview_remind);
		// One tap adds the goods to the application's remind list, schedules the alarm and
		// disables the bell.
		bell.performClick();
		assertEquals("设置成功，系统将提前五分钟通知您", ShadowToast.getTextOfLatestToast());
		assertEquals("103", app().getSrcRemindList().get(0).getId());
		ScheduledAlarm alarm = shadowOf(alarms).getScheduledAlarms().get(0);
		// The sale time is stored as "yyyy-MM-dd HH:mm" and parsed in the default time zone at
		// minute precision.
		Date kqtime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(app().getSrcRemindList().get(0).getKqtime());
		// The alarm fires 300000 ms (five minutes) before the sale; a sale at 20:00 triggers at
		// 19:55.
		assertEquals(kqtime.getTime() - 300000L, alarm.getTriggerAtMs());
		// The alarm's pending intent targets the AlarmReceive receiver.
		assertEquals(AlarmReceive.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertFalse(bell.isEnabled());
	}

	@Test
	public void anUnknownCodeCannotBeReminded() throws Exception {
		// With no goods loaded, the bell refuses with its own toast and nothing is added to the
		// remind list.
		ScanResultRemindActivity remind = Jobs.start(ScanResultRemindActivity.class,
				new Intent(Jobs.app(), ScanResultRemindActivity.class).putExtra("scan", SCAN + "tixing&id=999"));
		Jobs.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取数据失败"));
		remind.findViewById(R.id.imageview_remind).performClick();
		assertEquals("该商品无法提醒，请扫描其它商品", ShadowToast.getTextOfLatestToast());
		assertTrue(app().getSrcRemindList().isEmpty());
	}

	@Test
	public void scanWebLoadsThePageTheServerNamesOrTheCodeItself() throws Exception {
		// Type "2" asks the API for the page; the loaded URL's uid parameter is empty because no
		// user is signed in here.
		ScanResultWebActivity web = Jobs.start(ScanResultWebActivity.class, new Intent(Jobs.app(),
				ScanResultWebActivity.class).putExtra("scan", SCAN + "tiaozhuan&id=101").putExtra("type", "2"));
		Jobs.until(() -> lastLoaded(web, R.id.webView1) != null);
		assertEquals("http://m.shop.example/item.php?id=52000101&uid=", lastLoaded(web, R.id.webView1));
		// The refresh button reloads the current page rather than loading a new URL, so one reload
		// is counted.
		web.findViewById(R.id.btn_web_shuaxin).performClick();
		assertEquals(1, shadowOf((WebView) web.findViewById(R.id.webView1)).getReloadInvocations());

		String direct = "http://m.shop.example/cont/75.html";
		// Type "1" loads the code as given, synchronously, so show() with no polling suffices.
		ScanResultWebActivity page = show(ScanResultWebActivity.class,
				new Intent(Jobs.app(), ScanResultWebActivity.class).putExtra("scan", direct).putExtra("type", "1"));
		assertEquals(direct, lastLoaded(page, R.id.webView1));

		// For an unknown id no page is named, so the WebView never loads and the failure toast
		// appears.
		ScanResultWebActivity unknown = Jobs.start(ScanResultWebActivity.class, new Intent(Jobs.app(),
				ScanResultWebActivity.class).putExtra("scan", SCAN + "tiaozhuan&id=999").putExtra("type", "2"));
		Jobs.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取数据失败"));
		assertNull(lastLoaded(unknown, R.id.webView1));
	}

	// ----- 11. Share & invite -----

	@Test
	public void shareAGoodsFromItsBuyPage() throws Exception {
		// The buy page's share button passes goods URL and image on to the share sheet, which is
		// then started from that very intent.
		BuyActivity buy = show(BuyActivity.class, new Intent(Jobs.app(), BuyActivity.class)
				.putExtra("mobileUrl", "http://m.shop.example/item.php?id=52000102&uid=")
				.putExtra("url", "http://m.shop.example/item.php?id=52000102")
				.putExtra("image", "http://app.shop-server.example/img/blue.png"));
		buy.findViewById(R.id.btn_buy_share).performClick();
		Buy_shareActivity sheet = show(Buy_shareActivity.class, Jobs.nextStarted(buy));

		sheet.findViewById(R.id.btn_wechat).performClick();
		String shared = lastShare();
		// Share log lines name the platform first and list their fields separated by commas, hence
		// the trailing comma after the URL.
		assertTrue(shared, shared.startsWith("share to Wechat:"));
		assertTrue(shared, shared.contains("text=我觉得这个宝贝还不错,你帮我参谋下呗!来自#"));
		assertTrue(shared, shared.contains("url=http://m.shop.example/item.php?id=52000102,"));
		// The sheet closes itself once it has shared.
		Jobs.until(sheet::isFinishing);
	}

	@Test
	public void inviteFriendsSharesTheInviteCode() throws Exception {
		// The "yaoqinghaoyou" flag makes a successful login go on to the invite screen instead of
		// returning.
		LoginActivity login = show(LoginActivity.class,
				new Intent(Jobs.app(), LoginActivity.class).putExtra("flag", "yaoqinghaoyou"));
		((EditText) login.findViewById(R.id.et_login_account)).setText(Jobs.MOBILE);
		((EditText) login.findViewById(R.id.et_login_password)).setText(Jobs.PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		Intent next = Jobs.nextStarted(login);
		assertEquals(YaoqinghaoyouActivity.class.getName(), next.getComponent().getClassName());
		// The invite screen reads its share URL from the global config, so the test waits until
		// the login has loaded it.
		Jobs.until(() -> app().getGlobalConfigData().getInvitenew_url() != null);

		YaoqinghaoyouActivity invite = show(YaoqinghaoyouActivity.class, next);
		// The rules text includes the points reward for each invite.
		assertTrue(text(invite, R.id.textView_guize).contains("+10积分"));
		invite.findViewById(R.id.btn_header_right).performClick();
		assertEquals(WoyaoqingdehaoyouActivity.class.getName(),
				Jobs.nextStarted(invite).getComponent().getClassName());
		invite.findViewById(R.id.button_invite1).performClick();
		Intent toShare = Jobs.nextStarted(invite);
		assertEquals(ShareActivity.class.getName(), toShare.getComponent().getClassName());
		assertEquals("MPY1001", toShare.getStringExtra("yaoqingma"));
		// The share URL is passed with an empty invitecode parameter; the sheet fills in the code
		// for WeChat.
		assertEquals("http://m.shop.example/appload.html?invitecode=", toShare.getStringExtra("ShareUrl"));

		ShareActivity sheet = show(ShareActivity.class, toShare);
		sheet.findViewById(R.id.btn_wechat).performClick();
		assertTrue(lastShare(), lastShare().startsWith("share to Wechat:"));
		assertTrue(lastShare(), lastShare().contains("text=注册邀请码：MPY1001我在用这个应用"));
		assertTrue(lastShare(), lastShare().contains("url=http://m.shop.example/appload.html?invitecode=MPY1001,"));
		// Moments shares put the code in the title, leave text null and use the download page
		// without query.
		sheet.findViewById(R.id.btn_friend).performClick();
		assertTrue(lastShare(), lastShare().startsWith("share to WechatMoments:"));
		assertTrue(lastShare(), lastShare().contains("注册邀请码：MPY1001, text=null, url=http://m.shop.example/appload.html,"));
		Jobs.until(sheet::isFinishing);
	}

	@Test
	public void myInvitedFriendsListsWhoRegisteredWithMyCode() throws Exception {
		// The inviter registers with no invite code, so their invited-friends screen first shows
		// the empty-list view.
		User inviter = Jobs.register(mobile(1), "");
		SharedPreferencesUtils.setSharedPreferences("uid", inviter.getUid(), Jobs.app());
		WoyaoqingdehaoyouActivity none = Jobs.start(WoyaoqingdehaoyouActivity.class);
		Jobs.until(() -> none.findViewById(R.id.no_friend).getVisibility() == View.VISIBLE);

		// The friend registers with the inviter's code; a new screen instance is started so the
		// list is fetched again.
		User friend = Jobs.register(mobile(2), inviter.getInvitecode());
		WoyaoqingdehaoyouActivity friends = Jobs.start(WoyaoqingdehaoyouActivity.class);
		ListView list = ((PullToRefreshListView) friends.findViewById(R.id.lv_myjifen)).getRefreshableView();
		// The pull-to-refresh adapter counts header and footer views too, so rows exist only once
		// the count exceeds them.
		Jobs.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		Jobs.print(friends);
		assertEquals(View.GONE, friends.findViewById(R.id.no_friend).getVisibility());
		// The first real row sits right after the header views.
		Friend first = (Friend) list.getAdapter().getItem(list.getHeaderViewsCount());
		assertEquals(friend.getNick(), first.getNick());
	}

	@Test
	public void appShareSheetSharesTheGivenText() throws Exception {
		String text = "摇动手机即可赚钱，快来好实惠免费摇奖赚钱吧！http://m.shop.example/appload.html";
		ShareDialogActivity sheet = show(ShareDialogActivity.class, new Intent(Jobs.app(),
				ShareDialogActivity.class).putExtra("share", text).putExtra("yaoyiyao", true));
		// With "yaoyiyao" set, the moments share carries the given text and ends with an attached
		// image.
		sheet.findViewById(R.id.btn_friend).performClick();
		assertTrue(lastShare(), lastShare().startsWith("share to WechatMoments:"));
		assertTrue(lastShare(), lastShare().contains("text=" + text));
		assertTrue(lastShare(), lastShare().endsWith("image attached"));
		Jobs.until(sheet::isFinishing);
	}

	// ----- 12. Buy & web pages -----

	@Test
	public void buyPageLoadsTheGoodsAndItsControlsWork() throws Exception {
		// The price-hint extra is shown in a bar above the page; the close button hides that bar.
		BuyActivity buy = show(BuyActivity.class, new Intent(Jobs.app(), BuyActivity.class)
				.putExtra("mobileUrl", "http://m.shop.example/item.php?id=52000104&uid=")
				.putExtra("url", "http://m.shop.example/item.php?id=52000104").putExtra("tab", "2")
				.putExtra(Constants.PRICE_HINT_TAG, "手机专享价，仅限客户端下单"));
		WebView web = (WebView) buy.findViewById(R.id.webview);
		assertEquals("http://m.shop.example/item.php?id=52000104&uid=", shadowOf(web).getLastLoadedUrl());
		assertEquals("手机专享价，仅限客户端下单", text(buy, R.id.tv_buy_hint));
		buy.findViewById(R.id.btn_buy_close).performClick();
		assertEquals(View.GONE, buy.findViewById(R.id.rl_price_hint).getVisibility());
		buy.findViewById(R.id.btn_buy_shuaxin).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// The header's left button finishes the buy page.
		buy.findViewById(R.id.btn_header_left).performClick();
		assertTrue(buy.isFinishing());
	}

	@Test
	public void buyPageKeepsShopLinksInsideAndHandsDownloadsOn() throws Exception {
		BuyActivity buy = show(BuyActivity.class, new Intent(Jobs.app(), BuyActivity.class)
				.putExtra("mobileUrl", "http://m.shop.example/item.php?id=52000105&uid="));
		// Without a price-hint extra the bar is hidden from the start.
		assertEquals(View.GONE, buy.findViewById(R.id.rl_price_hint).getVisibility());
		WebView web = (WebView) buy.findViewById(R.id.webview);
		// Links with the taobao scheme are claimed and not loaded, so the page stays on the goods
		// link.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "taobao://item.taobao.com/1"));
		assertEquals("http://m.shop.example/item.php?id=52000105&uid=", shadowOf(web).getLastLoadedUrl());
		// Shop http links load in the same WebView.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.shop.example/shop.php?id=801");
		assertEquals("http://m.shop.example/shop.php?id=801", shadowOf(web).getLastLoadedUrl());
		// An .apk link is handed to a VIEW intent, and the WebView stays on the previous page.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://download.shop.example/app.apk");
		Intent download = shadowOf(buy).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://download.shop.example/app.apk", download.getDataString());
		assertEquals("http://m.shop.example/shop.php?id=801", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void couponPageLoadsTheCouponAndOrdersOnTheGoodsPage() throws Exception {
		BuyYouHuiActvity coupon = show(BuyYouHuiActvity.class, new Intent(Jobs.app(), BuyYouHuiActvity.class)
				.putExtra("wapUrl", "http://m.shop.example/coupon.php?id=101&uid=")
				.putExtra("mobileUrl", "http://m.shop.example/item.php?id=52000101&uid="));
		// The coupon page loads wapUrl, while mobileUrl is kept for ordering.
		assertEquals("http://m.shop.example/coupon.php?id=101&uid=", lastLoaded(coupon, R.id.webview));
		coupon.findViewById(R.id.Btn_xiadan).performClick();
		Intent order = Jobs.nextStarted(coupon);
		assertEquals(XiaDanWeb.class.getName(), order.getComponent().getClassName());

		// The order screen loads the goods link it was given; a back key press finishes it.
		XiaDanWeb xiadan = show(XiaDanWeb.class, order);
		assertEquals("http://m.shop.example/item.php?id=52000101&uid=", lastLoaded(xiadan, R.id.xiadan_web));
		xiadan.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(xiadan.isFinishing());
	}

	@Test
	public void taobaoPagesFollowTheTitleOrTheGivenAddress() throws Exception {
		TaoBaoActivity cart = show(TaoBaoActivity.class,
				new Intent(Jobs.app(), TaoBaoActivity.class).putExtra("title", "购物车"));
		// Given only a title, the screen picks its page from that title; "购物车" loads the mobile
		// cart page.
		assertEquals("购物车", text(cart, R.id.tv_header_title));
		assertEquals("http://h5.m.taobao.com/mlapp/cart.html", lastLoaded(cart, R.id.webview));

		// A given tburl overrides the page the title would choose.
		TaoBaoActivity orders = show(TaoBaoActivity.class, new Intent(Jobs.app(), TaoBaoActivity.class)
				.putExtra("title", "查订单").putExtra("tburl", "http://m.shop.example/olist.html"));
		assertEquals("http://m.shop.example/olist.html", lastLoaded(orders, R.id.webview));
	}

	@Test
	public void topUpLoadsTheConfiguredPage() throws Exception {
		// The top-up page URL comes from the global config, so the config must be loaded first.
		loadConfig();
		ShoujichongzhiActivity topUp = show(ShoujichongzhiActivity.class, new Intent(Jobs.app(), ShoujichongzhiActivity.class));
		assertEquals("http://m.shop.example/chongzhi.html", lastLoaded(topUp, R.id.webView1));
	}

	@Test
	public void settingsRowsOpenTheirInfoPages() throws Exception {
		// Each settings info row opens the rules screen with a content page taken from the global
		// config: about, points explanation and user terms.
		loadConfig();
		SettingActivity settings = show(SettingActivity.class, new Intent(Jobs.app(), SettingActivity.class));
		settings.findViewById(R.id.rl_setting_about).performClick();
		RulesActivity about = show(RulesActivity.class, Jobs.nextStarted(settings));
		// The rules screen's WebView has the id tv_rules.
		assertEquals("http://m.shop.example/cont/75.html", lastLoaded(about, R.id.tv_rules));

		settings.findViewById(R.id.rl_setting_jifeshuoming).performClick();
		RulesActivity points = show(RulesActivity.class, Jobs.nextStarted(settings));
		assertEquals("http://m.shop.example/cont/77.html", lastLoaded(points, R.id.tv_rules));

		settings.findViewById(R.id.setting_user_pro).performClick();
		RulesActivity terms = show(RulesActivity.class, Jobs.nextStarted(settings));
		assertEquals("http://m.shop.example/cont/78.html", lastLoaded(terms, R.id.tv_rules));
	}

	// ----- 13. Settings, feedback & misc -----

	@Test
	public void pushSwitchIsStoredAndAppliedOnTheNextStart() throws Exception {
		SettingActivity settings = show(SettingActivity.class, new Intent(Jobs.app(), SettingActivity.class));
		// Tapping the switch stores "0" under "istuisong"; a fresh MainActivity then reads it and
		// logs "push disabled" under PushAgent.
		settings.findViewById(R.id.btn_setting_xiaoxi).performClick();
		assertEquals("0", SharedPreferencesUtils.getSharedPreferences("istuisong", Jobs.app()));
		Robolectric.buildActivity(MainActivity.class).setup();
		List<ShadowLog.LogItem> push = ShadowLog.getLogsForTag("PushAgent");
		assertEquals("push disabled", push.get(push.size() - 1).msg);

		// A second tap turns push back on and stores "1".
		settings.findViewById(R.id.btn_setting_xiaoxi).performClick();
		assertEquals("1", SharedPreferencesUtils.getSharedPreferences("istuisong", Jobs.app()));
	}

	@Test
	public void clearingTheImageCacheLoadsImagesAfresh() throws Exception {
		// Goods 106 is scanned twice with the same intent so both screens ask for the same image.
		Intent scanned = new Intent(Jobs.app(), ScanResultBuyActivity.class).putExtra("scan", SCAN + "goumai&id=106");
		ScanResultBuyActivity first = Jobs.start(ScanResultBuyActivity.class, scanned);
		ImageView image = (ImageView) first.findViewById(R.id.imageView1);
		Jobs.until(() -> image.getDrawable() != null);
		// Counts image requests served before the cache is cleared.
		long loads = imageLoads();

		SettingActivity settings = show(SettingActivity.class, new Intent(Jobs.app(), SettingActivity.class));
		settings.findViewById(R.id.rl_setting_qingchuhuancun).performClick();
		assertEquals("成功清除缓存", ShadowToast.getTextOfLatestToast());

		ScanResultBuyActivity again = Jobs.start(ScanResultBuyActivity.class, scanned);
		ImageView imageAgain = (ImageView) again.findViewById(R.id.imageView1);
		Jobs.until(() -> imageAgain.getDrawable() != null);
		// After clearing, the second screen's image is fetched again, so the request count rises.
		assertTrue(imageLoads() > loads);
	}

	/** How often the stand-in has served goods images so far. */
	private static long imageLoads() throws Exception {
		// Reads the log named by the apistub.log property (default target/api-stub.log) and counts
		// every line mentioning /img/.
		return Files.readAllLines(Paths.get(System.getProperty("apistub.log", "target/api-stub.log")),
				StandardCharsets.UTF_8).stream().filter(line -> line.contains("/img/")).count();
	}

	@Test
	public void feedbackRowAsksTheFeedbackServiceForItsScreen() throws Exception {
		SettingActivity settings = show(SettingActivity.class, new Intent(Jobs.app(), SettingActivity.class));
		settings.findViewById(R.id.rl_setting_advice).performClick();
		// The feedback row makes exactly one FeedbackAgent call and leaves the settings screen
		// open.
		assertEquals(1, ShadowLog.getLogsForTag("FeedbackAgent").size());
		assertFalse(settings.isFinishing());
	}

	@Test
	public void joinTheQqGroupOpensTheGroupLink() throws Exception {
		TiXingDialogAct dialog = Jobs.start(TiXingDialogAct.class);
		assertEquals("加群有惊喜", text(dialog, R.id.tv_header_title));
		// A one-element array lets the lambda hand the started intent out, since lambdas cannot
		// assign locals.
		Intent[] group = new Intent[1];
		Jobs.until(() -> {
			// The click is repeated on each poll until it starts an intent, because it starts
			// nothing before the screen is ready.
			dialog.findViewById(R.id.btn_click_1).performClick();
			return (group[0] = shadowOf(dialog).getNextStartedActivity()) != null;
		});
		// The group page address travels URL-encoded inside the QQ open-API link.
		assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fm.shop.example%2Fqun.html",
				group[0].getDataString());
		// The header's right button closes the dialog.
		dialog.findViewById(R.id.btn_header_right).performClick();
		assertTrue(dialog.isFinishing());
	}
}
