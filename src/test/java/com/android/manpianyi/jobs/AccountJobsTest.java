/*
 * Each test drives the account screens as a user would: it builds an activity with Robolectric,
 * fills fields through type and clicks views. It then waits with Jobs.until or Jobs.nextStarted
 * for the API server's reply to come back on the main looper. Results are checked through the
 * latest toast, the next started intent, whether the screen finishes, and the values kept in
 * shared preferences, which pref reads. Tests that need a fresh account call register, which takes
 * the texted code from the server's log through Jobs.smsCode and leaves the new user stored as
 * logged in, so later steps act as that user.
 */
package com.android.manpianyi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.manpianyi.Jobs;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.BindPayActivity;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.activity.MainActivity;
import com.android.manpianyi.activity.MyAddressActivity;
import com.android.manpianyi.activity.MyJiFenActivity;
import com.android.manpianyi.activity.QQLoginActivity;
import com.android.manpianyi.activity.RegActivity;
import com.android.manpianyi.activity.ResetActivity;
import com.android.manpianyi.activity.TaoBaoActivity;
import com.android.manpianyi.activity.TaoBaoLoginActivity;
import com.android.manpianyi.activity.second.BindAlipayActivity;
import com.android.manpianyi.activity.second.BindEmailActivity;
import com.android.manpianyi.activity.second.BindPhoneActivity;
import com.android.manpianyi.activity.second.LuckyDetailActivity;
import com.android.manpianyi.activity.second.MyinformationActivity;
import com.android.manpianyi.activity.second.MySelectActivity;
import com.android.manpianyi.activity.second.NewPersonJifenBaoActivity;
import com.android.manpianyi.activity.second.NewPersonPrize;
import com.android.manpianyi.activity.second.PersonaCenterActivity;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.utils.SharedPreferencesUtils;

import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Account and login jobs: log in by password, Taobao and QQ, register, reset
 * the password, the personal center, my information, log out, bind phone, Alipay and email, and
 * the delivery address, each through its screens against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Feeds newMobile and the login callback codes. Random values keep new accounts off mobiles
	 * the server already holds, which it refuses, as registerChecksInOrderAndShowsRefusals shows
	 * with Jobs.MOBILE.
	 */
	private static final Random RANDOM = new Random();

	// ----- log in -----

	@Test
	public void loginStoresTheUserAndFollowsTheFlag() throws Exception {
		// Counts the log lines first, so the transport checks below look only at lines this login
		// added.
		int logged = Jobs.stubLog().size();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(Jobs.app(), LoginActivity.class).putExtra("flag", "duihuan")).setup().get();
		type(login, R.id.et_login_account, Jobs.MOBILE);
		type(login, R.id.et_login_password, Jobs.PASSWORD);
		login.findViewById(R.id.btn_login).performClick();

		// nextStarted waits for the login reply. With the flag duihuan, a successful login opens
		// MyJiFenActivity rather than only closing.
		Intent next = Jobs.nextStarted(login);
		assertEquals(MyJiFenActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(text(R.string.login_success), ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertEquals(Jobs.UID, pref("uid"));
		assertEquals(Jobs.MOBILE, pref("mobile"));
		// The invite code is MPY followed by the uid, here MPY1001.
		assertEquals("MPY" + Jobs.UID, pref("invitecode"));
		assertFalse(pref("credit").isEmpty());
		// The credit stored from the reply is also what the next screen receives as its score
		// extra.
		assertEquals(pref("credit"), next.getStringExtra("score"));
		Jobs.until(() -> ((ManPianYiApplication) Jobs.app()).getGlobalConfigData() != null);
		// The password goes over TLS: the stand-in has logged this login, and none sent in clear.
		List<String> lines = Jobs.stubLog();
		// Keeps only the lines after the count taken at the start. Had the login logged nothing,
		// this list would be empty and anyMatch below would fail.
		lines = lines.subList(logged, lines.size());
		assertTrue(lines.stream().anyMatch(line -> line.startsWith("POST https://app.shop-server.example/api/login.php")));
		assertTrue(lines.stream().noneMatch(line -> line.startsWith("POST http://app.shop-server.example/api/login.php")));
	}

	@Test
	public void loginRefusalsShowTheirText() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View button = login.findViewById(R.id.btn_login);
		// With both fields empty the account check fires first. Each later click has one more
		// field filled and reaches the next check.
		button.performClick();
		assertEquals(text(R.string.login_account_empty), ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_login_account, Jobs.MOBILE);
		button.performClick();
		assertEquals(text(R.string.login_password_empty), ShadowToast.getTextOfLatestToast());
		// A wrong password passes the local checks, so the refusal comes from the server and its
		// message becomes the toast.
		type(login, R.id.et_login_password, "wrong" + Jobs.PASSWORD);
		button.performClick();
		Jobs.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// The refused login leaves uid empty, the same value that logout and the reset test write.
		assertEquals("", pref("uid"));
	}

	/** With a uid stored, the screen forwards only the flags onResume knows, and always closes. */
	@Test
	public void aStoredLoginForwardsOnlyTheEarlyFlags() throws Exception {
		Jobs.signIn();
		// Sets a known credit, 42, so the forwarded score can be compared.
		SharedPreferencesUtils.setSharedPreferences("credit", "42", Jobs.app());
		LoginActivity exchange = Robolectric.buildActivity(LoginActivity.class,
				new Intent(Jobs.app(), LoginActivity.class).putExtra("flag", "duihuan")).setup().get();
		// No wait is needed: with a uid stored, the forward happens during setup, before any reply
		// from the server.
		Intent next = shadowOf(exchange).getNextStartedActivity();
		assertEquals(MyJiFenActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("42", next.getStringExtra("score"));
		assertTrue(exchange.isFinishing());

		LoginActivity sign = Robolectric.buildActivity(LoginActivity.class,
				new Intent(Jobs.app(), LoginActivity.class).putExtra("flag", "meiriqiandao")).setup().get();
		// meiriqiandao is not among the forwarded flags, so no screen starts, yet the login screen
		// still finishes.
		assertNull(shadowOf(sign).getNextStartedActivity());
		assertTrue(sign.isFinishing());
	}

	// ----- Taobao and QQ -----

	/** From the login screen's Taobao icon, which hands on the draw's flag and extras. */
	@Test
	public void taobaoLoginByTheCallbackUrl() throws Exception {
		// The flag and the three extras given here must reappear on LuckyDetailActivity once the
		// login through TaoBaoLoginActivity succeeds.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(Jobs.app(), LoginActivity.class).putExtra("flag", "choujiangDetail").putExtra("jid", "7")
						.putExtra("type", "2").putExtra("scanResult", "scan7")).setup().get();
		// Clicking iv_taobao closes the login screen and hands its flag and extras on in the
		// started intent.
		login.findViewById(R.id.iv_taobao).performClick();
		assertTrue(login.isFinishing());
		// Builds the next screen from exactly the intent the login screen started, so the extras
		// travel as they would in the app.
		TaoBaoLoginActivity taobao = Robolectric.buildActivity(TaoBaoLoginActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		// Hands the screen a callback address with a fresh random code, so each run logs in with a
		// code the server has not seen before.
		callback(taobao, "http://app.bargain.example/api/taouser.php?code=tb" + RANDOM.nextInt(1000000));

		Intent next = Jobs.nextStarted(taobao);
		assertEquals(LuckyDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("jid"));
		assertEquals("2", next.getStringExtra("type"));
		assertEquals("scan7", next.getStringExtra("scanResult"));
		assertEquals(text(R.string.login_success), ShadowToast.getTextOfLatestToast());
		assertTrue(taobao.isFinishing());
		assertFalse(pref("uid").isEmpty());
		// taologin reads 1 after a login of this kind; logoutClearsTheStoredUser expects logout to
		// clear it.
		assertEquals("1", pref("taologin"));
		assertFalse(pref("taouser").isEmpty());
	}

	@Test
	public void taobaoRefusalShowsTheFailureAndCloses() throws Exception {
		TaoBaoLoginActivity taobao = Robolectric.buildActivity(TaoBaoLoginActivity.class).setup().get();
		// An empty code is refused by the server: the screen shows the failure text and closes
		// without storing a uid.
		callback(taobao, "http://app.bargain.example/api/taouser.php?code=");
		// Waits on finishing because the refusal arrives with the server's reply, after the call
		// returns.
		Jobs.until(taobao::isFinishing);
		assertEquals(text(R.string.login_failure), ShadowToast.getTextOfLatestToast());
		assertEquals("", pref("uid"));
	}

	@Test
	public void qqLoginByTheCallbackUrl() throws Exception {
		// With the flag newperson, a successful login continues to NewPersonPrize.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(Jobs.app(), LoginActivity.class).putExtra("flag", "newperson")).setup().get();
		login.findViewById(R.id.iv_qq).performClick();
		QQLoginActivity qq = Robolectric.buildActivity(QQLoginActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		callback(qq, "http://app.shop.example/api/qq_user.php?code=qq" + RANDOM.nextInt(1000000));

		Intent next = Jobs.nextStarted(qq);
		assertEquals(NewPersonPrize.class.getName(), next.getComponent().getClassName());
		assertEquals(text(R.string.login_success), ShadowToast.getTextOfLatestToast());
		assertTrue(qq.isFinishing());
		assertFalse(pref("uid").isEmpty());
		// This login yields an account other than the shipped one, so its uid differs from
		// Jobs.UID.
		assertNotEquals(Jobs.UID, pref("uid"));
		assertEquals("1", pref("taologin"));
	}

	// ----- register, reset password -----

	@Test
	public void registerWithTheTextedCode() throws Exception {
		String mobile = newMobile();
		// The password ends in the mobile's last four digits: for 13950001234, substring(7) is
		// 1234 and the password is pass1234.
		register(mobile, "pass" + mobile.substring(7));
		assertEquals(text(R.string.reg_success), ShadowToast.getTextOfLatestToast());
		// New accounts get uids above the shipped account's 1001.
		assertTrue(Integer.parseInt(pref("uid")) > Integer.parseInt(Jobs.UID));
		assertEquals(mobile, pref("mobile"));
		// The nickname that register types, 新人 plus the last four digits, comes back stored as
		// nick.
		assertEquals("新人" + mobile.substring(7), pref("nick"));
	}

	/** The register checks run in the screen's order; the code button wants 11 characters; the server's refusals. */
	@Test
	public void registerChecksInOrderAndShowsRefusals() throws Exception {
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		View button = reg.findViewById(R.id.btn_reg);
		// fields, values and toasts line up by index. Each click shows the toast for the first
		// empty field, then that field is filled, so the next click gets one check further.
		int[] fields = { R.id.et_reg_phone, R.id.et_reg_verify, R.id.et_reg_password, R.id.et_reg_ensure,
				R.id.et_reg_username };
		// The confirm value abc124 differs from abc123, so the fifth click stops at the mismatch
		// check instead of passing.
		String[] values = { Jobs.MOBILE, "123456", "abc123", "abc124", "昵称" };
		int[] toasts = { R.string.reset_phone_empty, R.string.reset_msg_empty, R.string.reset_password_empty,
				R.string.reset_repassword_empty, R.string.reset_twopassword_error };
		for (int i = 0; i < fields.length; i++) {
			button.performClick();
			assertEquals(text(toasts[i]), ShadowToast.getTextOfLatestToast());
			type(reg, fields[i], values[i]);
		}
		// Makes the passwords match, then clears the nickname to reach the empty-name check.
		type(reg, R.id.et_reg_ensure, "abc123");
		type(reg, R.id.et_reg_username, "");
		button.performClick();
		assertEquals(text(R.string.user_name_connot_null), ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_reg_username, "昵称");
		((CheckBox) reg.findViewById(R.id.cb_reg_accept)).setChecked(false);
		button.performClick();
		assertEquals(text(R.string.reg_accept), ShadowToast.getTextOfLatestToast());
		((CheckBox) reg.findViewById(R.id.cb_reg_accept)).setChecked(true);

		// Every local check passes now. Jobs.MOBILE already has an account, so the server refuses
		// the number.
		button.performClick();
		Jobs.until(() -> text(R.string.reg_phone_bound_failure).equals(ShadowToast.getTextOfLatestToast()));
		// A new mobile passes the bound-number check, but 123456 was never texted to it, so the
		// server rejects the code.
		type(reg, R.id.et_reg_phone, newMobile());
		button.performClick();
		Jobs.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reg.isFinishing());

		// Only ten digits: the code button wants 11 characters, shows the empty-phone toast
		// otherwise, and stays enabled because no code was requested.
		type(reg, R.id.et_reg_phone, "1390000000");
		reg.findViewById(R.id.btn_reg_verify).performClick();
		assertEquals(text(R.string.reset_phone_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(reg.findViewById(R.id.btn_reg_verify).isEnabled());
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() throws Exception {
		String mobile = newMobile();
		// The old password differs from the new one typed below, so the final login proves the
		// change.
		register(mobile, "old" + mobile.substring(7));
		ResetActivity reset = Robolectric.buildActivity(ResetActivity.class).setup().get();
		type(reset, R.id.et_reset_phone, mobile);
		reset.findViewById(R.id.btn_reset_verify).performClick();
		Jobs.until(() -> text(R.string.reset_msg_success).equals(ShadowToast.getTextOfLatestToast()));
		// Once a code has been sent, the code button stays disabled, as it does on the register
		// screen.
		assertFalse(reset.findViewById(R.id.btn_reset_verify).isEnabled());
		// Reads the type 2 code; register's code for the same mobile was logged as type 1, which
		// this lookup skips.
		type(reset, R.id.et_reset_verify, Jobs.smsCode(mobile, 2));
		type(reset, R.id.et_reset_password, "new" + mobile.substring(7));
		type(reset, R.id.et_reset_ensure, "new" + mobile.substring(7));
		reset.findViewById(R.id.btn_reg).performClick();
		Jobs.until(reset::isFinishing);
		assertEquals(text(R.string.reset_success), ShadowToast.getTextOfLatestToast());

		// Clears the uid so the login screen shows its form instead of closing at once, as a
		// stored uid makes it do.
		SharedPreferencesUtils.setSharedPreferences("uid", "", Jobs.app());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_account, mobile);
		type(login, R.id.et_login_password, "new" + mobile.substring(7));
		login.findViewById(R.id.btn_login).performClick();
		// Logging in with the new password shows the reset reached the server.
		Jobs.until(login::isFinishing);
		assertEquals(text(R.string.login_success), ShadowToast.getTextOfLatestToast());
		assertEquals(mobile, pref("mobile"));
	}

	// ----- personal center, my information, log out -----

	@Test
	public void personalCenterLoggedOutOffersLoginAndGatesTiles() throws Exception {
		// No signIn: with no uid stored, the center shows its logged-out layout.
		PersonaCenterActivity center = Jobs.start(PersonaCenterActivity.class);
		assertEquals(View.VISIBLE, center.findViewById(R.id.content_no_login).getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.content_have_login).getVisibility());
		center.findViewById(R.id.button_denglu).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
		center.findViewById(R.id.button_zhuce).performClick();
		assertEquals(RegActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
		// A tile that needs a login opens LoginActivity with a flag naming the tile, here
		// wodechoujiang.
		center.findViewById(R.id.lingyuanchoujiang).performClick();
		Intent gate = shadowOf(center).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
		assertEquals("wodechoujiang", gate.getStringExtra("flag"));
	}

	@Test
	public void personalCenterLoggedInRefreshesTheUser() throws Exception {
		// Starts the tab activity first and stores the sign-in afterwards; the center tab is built
		// only when shown, so it still reads the stored uid.
		MainActivity main = Jobs.start(MainActivity.class);
		Jobs.signIn();
		main.findViewById(R.id.radio_button4).performClick();
		PersonaCenterActivity center = (PersonaCenterActivity) Jobs.showTab(main);
		assertEquals(View.VISIBLE, center.findViewById(R.id.content_have_login).getVisibility());
		// The test stores no nick, so a non-empty one shows the user refresh reply has arrived
		// before the shown credit is compared.
		Jobs.until(() -> !pref("nick").isEmpty());
		assertEquals(pref("credit"), ((TextView) center.findViewById(R.id.textView_jifen)).getText().toString());
		assertFalse(pref("credit").isEmpty());
		assertEquals("MPY" + Jobs.UID, pref("invitecode"));

		center.findViewById(R.id.lingyuanchoujiang).performClick();
		assertEquals(MySelectActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
		// The orders tile puts a value from the global config in its intent, so the test waits
		// until that config has loaded.
		Jobs.until(() -> ((ManPianYiApplication) Jobs.app()).getGlobalConfigData() != null);
		center.findViewById(R.id.chakantaobaodingdan).performClick();
		Intent orders = shadowOf(center).getNextStartedActivity();
		assertEquals(TaoBaoActivity.class.getName(), orders.getComponent().getClassName());
		// The tburl extra must equal the config's getMytaobao_olist value.
		assertEquals(((ManPianYiApplication) Jobs.app()).getGlobalConfigData().getMytaobao_olist(),
				orders.getStringExtra("tburl"));
		center.findViewById(R.id.content_have_login).performClick();
		assertEquals(MyinformationActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());

		// Back on the center tab switches the host to tab 0 instead of closing the app.
		center.onBackPressed();
		assertEquals(0, main.getTabHost().getCurrentTab());
	}

	@Test
	public void myInformationShowsTheBindingsAndGatesRows() throws Exception {
		Jobs.signIn();
		// Sets the preferences before building the screen, which shows them during setup.
		SharedPreferencesUtils.setSharedPreferences("nick", "小满", Jobs.app());
		SharedPreferencesUtils.setSharedPreferences("credit", "600", Jobs.app());
		MyinformationActivity info = Robolectric.buildActivity(MyinformationActivity.class).setup().get();
		assertEquals("小满", shown(info, R.id.textView_name));
		assertEquals("600", shown(info, R.id.textView_jifen));
		assertEquals(Jobs.MOBILE, shown(info, R.id.textView_shouji));
		// Neither email nor zhifubao is stored, so both rows show the not-bound text.
		assertEquals("未绑定", shown(info, R.id.textView_email));
		assertEquals("未绑定", shown(info, R.id.textView_zhifubao));

		// A mobile is stored, so the phone row only shows a toast and opens nothing.
		info.findViewById(R.id.rl_bindphone1).performClick();
		assertEquals("您已绑定过手机，不能重复绑定", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.rl_bindmail1).performClick();
		// The email row starts its screen for a result, so it is read from the for-result queue,
		// unlike the address row below.
		assertEquals(BindEmailActivity.class.getName(),
				shadowOf(info).getNextStartedActivityForResult().intent.getComponent().getClassName());
		info.findViewById(R.id.rl_shouhuodizhi1).performClick();
		assertEquals(MyAddressActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

		// With the uid cleared, the next row is gated: it opens login with the flag wodejifen.
		SharedPreferencesUtils.setSharedPreferences("uid", "", Jobs.app());
		info.findViewById(R.id.rl_wodejifen1).performClick();
		Intent gate = shadowOf(info).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
		assertEquals("wodejifen", gate.getStringExtra("flag"));
	}

	@Test
	public void logoutClearsTheStoredUser() throws Exception {
		Jobs.signIn();
		SharedPreferencesUtils.setSharedPreferences("nick", "小满", Jobs.app());
		ManPianYiApplication app = (ManPianYiApplication) Jobs.app();
		// Adds a favourite so the test can see logout empty the list.
		app.getSrcFavoriteList().add(new Goods());
		MyinformationActivity info = Robolectric.buildActivity(MyinformationActivity.class).setup().get();
		info.findViewById(R.id.button_logout1).performClick();
		assertTrue(info.isFinishing());
		// Every listed key must read as an empty string; the key is the assertion message, so a
		// failure names it.
		for (String key : new String[] { "uid", "mobile", "nick", "credit", "email", "taologin" }) {
			assertEquals(key, "", pref(key));
		}
		assertTrue(app.getSrcFavoriteList().isEmpty());
	}

	// ----- binding -----

	@Test
	public void bindPhoneWithTheTextedCode() throws Exception {
		String mobile = newMobile();
		register(mobile, "pw" + mobile.substring(7));
		// A second new mobile is needed, because the registered one is already bound.
		String other = newMobile();
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
		type(bind, R.id.et_reg_phone, other);
		bind.findViewById(R.id.btn_reg_verify).performClick();
		Jobs.until(() -> text(R.string.reset_msg_success).equals(ShadowToast.getTextOfLatestToast()));
		// The bind-phone code is looked up in the log under type 4.
		type(bind, R.id.et_reg_verify, Jobs.smsCode(other, 4));
		bind.findViewById(R.id.btn_commit).performClick();
		Jobs.until(bind::isFinishing);
		assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals(other, pref("mobile"));
		// um_check reads 2 after a phone binding.
		assertEquals("2", pref("um_check"));
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
		// The new phone goes back to the caller in the result intent, under phonenumber.
		assertEquals(other, shadowOf(bind).getResultIntent().getStringExtra("phonenumber"));
	}

	@Test
	public void bindAlipayFromMyInformation() throws Exception {
		String mobile = newMobile();
		register(mobile, "pw" + mobile.substring(7));
		MyinformationActivity info = Robolectric.buildActivity(MyinformationActivity.class).setup().get();
		info.findViewById(R.id.rl_bindalipay1).performClick();
		// Captures the for-result request: its intent starts the bind screen and later receives
		// the result.
		IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(BindPayActivity.class.getName(), asked.intent.getComponent().getClassName());

		BindPayActivity bind = Robolectric.buildActivity(BindPayActivity.class, asked.intent).setup().get();
		// The bind screen arrives with the registered mobile already filled in.
		assertEquals(mobile, shown(bind, R.id.et_reg_phone));
		String account = "pay" + mobile + "@example.com";
		bindPay(bind, mobile, account);
		assertEquals("支付宝绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals(account, pref("zhifubao"));
		// Delivers the bind screen's result to the info screen as Android would on return, which
		// updates the shown account.
		shadowOf(info).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
		assertEquals(account, shown(info, R.id.textView_zhifubao));
		assertEquals(mobile, shown(info, R.id.textView_shouji));
		// With an account stored, the row refuses a second binding.
		info.findViewById(R.id.rl_bindalipay1).performClick();
		assertEquals("您已绑定过支付宝，不能重复绑定", ShadowToast.getTextOfLatestToast());

		// With the flag jifenbao, a successful binding goes on to NewPersonJifenBaoActivity and
		// replaces the stored account.
		BindPayActivity points = Robolectric.buildActivity(BindPayActivity.class,
				new Intent(Jobs.app(), BindPayActivity.class).putExtra("flag", "jifenbao")).setup().get();
		bindPay(points, mobile, "jfb" + account);
		assertEquals(NewPersonJifenBaoActivity.class.getName(),
				shadowOf(points).getNextStartedActivity().getComponent().getClassName());
		assertEquals("jfb" + account, pref("zhifubao"));
	}

	@Test
	public void bindAlipayFromTheDialogScreen() throws Exception {
		String mobile = newMobile();
		register(mobile, "pw" + mobile.substring(7));
		BindAlipayActivity bind = Robolectric.buildActivity(BindAlipayActivity.class).setup().get();
		// No account typed: the commit stops at the local check and sends nothing.
		bind.findViewById(R.id.btn_commit).performClick();
		assertEquals(text(R.string.alipay_connot_null), ShadowToast.getTextOfLatestToast());
		// No phone is typed: the code goes to the logged-in user's mobile, so it is looked up
		// under the registered number and type 3.
		bind.findViewById(R.id.btn_reg_verify).performClick();
		Jobs.until(() -> text(R.string.reset_msg_success).equals(ShadowToast.getTextOfLatestToast()));
		type(bind, R.id.et_reg_verify, Jobs.smsCode(mobile, 3));
		type(bind, R.id.et_reg_alipay, "dlg" + mobile + "@example.com");
		bind.findViewById(R.id.btn_commit).performClick();
		Jobs.until(bind::isFinishing);
		assertEquals("支付宝绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("dlg" + mobile + "@example.com", pref("zhifubao"));
	}

	/** Email binding is unfinished: the screen gets a code and checks its fields, and sends nothing. */
	@Test
	public void bindEmailChecksButSendsNothing() throws Exception {
		Jobs.signIn();
		BindEmailActivity bind = Robolectric.buildActivity(BindEmailActivity.class).setup().get();
		// The phone field is filled from the stored mobile.
		assertEquals(Jobs.MOBILE, shown(bind, R.id.email_et_reg_phone));
		bind.findViewById(R.id.email_btn_reg_verify).performClick();
		Jobs.until(() -> text(R.string.reset_msg_success).equals(ShadowToast.getTextOfLatestToast()));
		// This screen's code request is logged as type 1, so that is the type looked up.
		assertNotNull(Jobs.smsCode(Jobs.MOBILE, 1));

		View commit = bind.findViewById(R.id.email_btn_commit);
		commit.performClick();
		assertEquals(text(R.string.email_connot_null), ShadowToast.getTextOfLatestToast());
		type(bind, R.id.email_et_reg_email, "me@example.com");
		// Clearing the phone after typing the email reaches the next check, which shows the email
		// is checked first.
		type(bind, R.id.email_et_reg_phone, "");
		commit.performClick();
		assertEquals(text(R.string.reset_phone_empty), ShadowToast.getTextOfLatestToast());
		type(bind, R.id.email_et_reg_phone, Jobs.MOBILE);
		// Counts toasts so the last click can be shown to add none.
		int toasts = ShadowToast.shownToastCount();
		commit.performClick();
		// Gives any reply half a second of looper time; the toast count must stay the same and no
		// email may be stored.
		Jobs.settle(500);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertFalse(bind.isFinishing());
		assertEquals("", pref("email"));
	}

	// ----- delivery address -----

	@Test
	public void saveTheDeliveryAddressAndReadItBack() throws Exception {
		String mobile = newMobile();
		register(mobile, "pw" + mobile.substring(7));
		MyAddressActivity address = Jobs.start(MyAddressActivity.class);
		Button edit = (Button) address.findViewById(R.id.btn_header_right);
		// Waits for the header button to show 增加, which happens once the address query has
		// returned no address.
		Jobs.until(() -> "增加".contentEquals(edit.getText()));
		assertEquals(View.VISIBLE, address.findViewById(R.id.rl_no_address).getVisibility());
		// The click enters edit mode and relabels the button as the save button.
		edit.performClick();
		assertEquals("保存", edit.getText().toString());
		type(address, R.id.et_my_address_name, "张三");
		// pick returns the first entry's name, so the saved values can be compared after the
		// reload below.
		String province = pick(address, R.id.et_my_address_province_layout, "选择省份");
		String city = pick(address, R.id.et_my_address_city_layout, "选择城市");
		assertEquals(province, shown(address, R.id.et_my_address_province));
		type(address, R.id.et_my_address_detail, "幸福路1号");
		type(address, R.id.et_my_address_phonenmber, mobile);
		type(address, R.id.et_my_address_postnumber, "100000");
		edit.performClick();
		Jobs.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

		// A second screen loads the address again, so matching fields show the save was kept and
		// not only shown on screen.
		MyAddressActivity again = Jobs.start(MyAddressActivity.class);
		Jobs.until(() -> "张三".equals(shown(again, R.id.et_my_address_name)));
		assertEquals(province, shown(again, R.id.et_my_address_province));
		assertEquals(city, shown(again, R.id.et_my_address_city));
		assertEquals("幸福路1号", shown(again, R.id.et_my_address_detail));
		assertEquals(mobile, shown(again, R.id.et_my_address_phonenmber));
		assertEquals("100000", shown(again, R.id.et_my_address_postnumber));
		// With an address stored, the button starts with the edit label.
		assertEquals("编辑", ((Button) again.findViewById(R.id.btn_header_right)).getText().toString());
	}

	/** Opened from an exchange it starts in edit mode; the save checks run in the screen's order; leaving while editing asks. */
	@Test
	public void addressChecksInOrderAndLeavingAsks() throws Exception {
		String mobile = newMobile();
		register(mobile, "pw" + mobile.substring(7));
		// Opened with the flag duihuan, the screen starts in edit mode, so the first click already
		// tries to save.
		MyAddressActivity address = Jobs.start(MyAddressActivity.class,
				new Intent(Jobs.app(), MyAddressActivity.class).putExtra("flag", "duihuan"));
		Button edit = (Button) address.findViewById(R.id.btn_header_right);
		String[] toasts = { "收货人姓名不能为空", "省份不能为空", "城市不能为空", "详细地址不能为空", "手机号码不能为空", "手机号码不合法",
				"邮政编码不能为空" };
		// Each pass clicks twice, checks the first click's toast, then fills the field it named,
		// so the next pass reaches the following check.
		for (int i = 0; i < toasts.length; i++) {
			edit.performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			edit.performClick();
			switch (i) {
			case 0:
				type(address, R.id.et_my_address_name, "张三");
				break;
			case 1:
				pick(address, R.id.et_my_address_province_layout, "选择省份");
				break;
			case 2:
				pick(address, R.id.et_my_address_city_layout, "选择城市");
				break;
			case 3:
				type(address, R.id.et_my_address_detail, "幸福路1号");
				break;
			case 4:
				// substring(1) drops the leading digit and leaves ten, which passes the empty
				// check and fails the format check.
				type(address, R.id.et_my_address_phonenmber, mobile.substring(1));
				break;
			case 5:
				type(address, R.id.et_my_address_phonenmber, mobile);
				break;
			// After the post-code toast nothing more is filled; the loop ends there.
			default:
				break;
			}
		}

		// Going back while still editing shows the unsaved-address dialog instead of finishing.
		address.onBackPressed();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您还没有保存收获地址", ((TextView) ask.findViewById(R.id.title)).getText().toString());
		assertFalse(address.isFinishing());
		// The dialog's positive button confirms leaving and closes the screen.
		ask.findViewById(R.id.positiveButton).performClick();
		assertTrue(address.isFinishing());
	}

	// ----- helpers -----

	/** Registers a new account through the register screen, which stores it as the logged-in user. */
	private static void register(String mobile, String password) throws Exception {
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		type(reg, R.id.et_reg_phone, mobile);
		reg.findViewById(R.id.btn_reg_verify).performClick();
		Jobs.until(() -> text(R.string.reset_msg_success).equals(ShadowToast.getTextOfLatestToast()));
		// The code button disables itself once a code has been requested.
		assertFalse(reg.findViewById(R.id.btn_reg_verify).isEnabled());
		// The register code is logged as type 1.
		type(reg, R.id.et_reg_verify, Jobs.smsCode(mobile, 1));
		type(reg, R.id.et_reg_password, password);
		type(reg, R.id.et_reg_ensure, password);
		type(reg, R.id.et_reg_username, "新人" + mobile.substring(7));
		// Enters the shipped account's invite code, MPY1001, as the inviter.
		type(reg, R.id.et_reg_invitecode, "MPY" + Jobs.UID);
		reg.findViewById(R.id.btn_reg).performClick();
		Jobs.until(reg::isFinishing);
	}

	/** Gets a code for the prefilled phone, fills the account and submits the Alipay binding. */
	private static void bindPay(BindPayActivity bind, String mobile, String account) throws Exception {
		bind.findViewById(R.id.btn_reg_verify).performClick();
		Jobs.until(() -> text(R.string.reset_msg_success).equals(ShadowToast.getTextOfLatestToast()));
		// The Alipay binding code is logged as type 3 for the user's mobile.
		type(bind, R.id.et_reg_verify, Jobs.smsCode(mobile, 3));
		type(bind, R.id.et_reg_alipay, account);
		bind.findViewById(R.id.btn_commit).performClick();
		Jobs.until(bind::isFinishing);
	}

	/** Opens a picker of the address screen and picks its first entry; the name picked. */
	private static String pick(Activity address, int layout, String title) {
		address.findViewById(layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The title tells which picker opened, so a wrong layout id fails here instead of picking
		// from another list.
		assertEquals(title, shadowOf((AlertDialog) dialog).getTitle().toString());
		ListView list = (ListView) dialog.findViewById(R.id.lv_address);
		assertTrue(list.getAdapter().getCount() > 0);
		String name = (String) list.getAdapter().getItem(0);
		// Passes a freshly built row view for position 0, which fires the dialog's item listener
		// as a tap would.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return name;
	}

	/** Calls the screen's WebViewClient with the URL the sign-in page would load next. */
	private static void callback(Activity screen, String url) {
		// Calls shouldOverrideUrlLoading directly: no page loads, and the screen acts on the
		// address alone.
		WebView web = (WebView) screen.findViewById(R.id.webview);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	private static String newMobile() {
		// 1395 plus seven zero-padded random digits makes an 11-digit mobile; nextInt returning 42
		// gives 13950000042.
		return String.format("1395%07d", RANDOM.nextInt(10000000));
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String shown(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String pref(String key) {
		// Reads through the app's own preferences helper, so values compare with what the screens
		// stored.
		return SharedPreferencesUtils.getSharedPreferences(key, Jobs.app());
	}

	private static String text(int id) {
		return Jobs.app().getString(id);
	}
}
