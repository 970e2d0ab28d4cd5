/*
 * Login screen that checks the account and password fields, sends them through DataUtils.login,
 * and handles the reply on mHandlerForLogin. On success it copies the first returned user's
 * profile into shared preferences and shows a success toast. It then opens the screen named by the
 * launching intent's "flag" extra, forwarding extras such as title, mobileUrl or jid, and
 * finishes. onResume does a shorter version of that routing whenever a "uid" is already stored, so
 * a user who is already logged in never sees the form. The Taobao and QQ buttons pass the flag and
 * lottery extras on to their own login screens and close this one.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.BaseActivity;
import com.android.manpianyi.activity.second.EveryDaySignActivity;
import com.android.manpianyi.activity.second.KaimaiRemindActivity;
import com.android.manpianyi.activity.second.LotteryRemindActivity;
import com.android.manpianyi.activity.second.LuckyDetailActivity;
import com.android.manpianyi.activity.second.MyFavoriteActivity;
import com.android.manpianyi.activity.second.MySelectActivity;
import com.android.manpianyi.activity.second.NewPersonPrize;
import com.android.manpianyi.activity.second.YaoqinghaoyouActivity;
import com.android.manpianyi.activity.second.YaoyiyaoActivity;
import com.android.manpianyi.model.User;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.LinkedList;

/**
 * The suppressed lint check concerns the anonymous Handler assigned to mHandlerForLogin, which
 * holds an implicit reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set in initialView and used by the login click to hide the soft keyboard after each attempt.
	 */
	private InputMethodManager imm;
	/**
	 * Read only when the login button is tapped; empty text in either field stops the request
	 * before it is sent.
	 */
	private EditText accountEt, passwordEt;
	private RelativeLayout rDenglu;

	@Override
	protected void onResume() {
		super.onResume();

		// A non-empty stored "uid" means a login already succeeded, for example after returning
		// from RegActivity or another login screen. This block covers only six flags. Any other
		// flag, or none, still reaches finish() below, so the activity closes without showing the
		// form.
		if (!TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences(
				"uid", LoginActivity.this))) {
			if ("duihuan".equals(getIntent().getStringExtra("flag"))) {
				Intent intent = new Intent(LoginActivity.this,
						MyJiFenActivity.class);
				// "score" carries the credit string saved by the last successful login in
				// mHandlerForLogin.
				intent.putExtra("score", SharedPreferencesUtils
						.getSharedPreferences("credit", LoginActivity.this));
				startActivity(intent);
			} else if ("gift".equals(getIntent().getStringExtra("flag"))) {
				Intent intent = new Intent(LoginActivity.this,
						GiftDetailsEnsureActivity.class);
				// The gift extras are forwarded unchanged from the intent that opened this screen.
				intent.putExtra("lipinid", getIntent()
						.getStringExtra("lipinid"));
				intent.putExtra("title", getIntent().getStringExtra("title"));
				intent.putExtra("logo", getIntent().getStringExtra("logo"));
				intent.putExtra("jifen", getIntent().getStringExtra("jifen"));
				startActivity(intent);
			} else if ("jingpin".equals(getIntent().getStringExtra("flag"))) {
				Intent intent = new Intent(LoginActivity.this,
						BuyActivity.class);
				intent.putExtra("title", getIntent().getStringExtra("title"));
				intent.putExtra("mobileUrl",
						getIntent().getStringExtra("mobileUrl"));

				startActivity(intent);
			} else if ("pinpai".equals(getIntent().getStringExtra("flag"))) {
				Intent intent = new Intent(LoginActivity.this,
						BuyActivity.class);
				intent.putExtra("title", getIntent().getStringExtra("title"));
				intent.putExtra("mobileUrl",
						getIntent().getStringExtra("mobileUrl"));

				startActivity(intent);
			} else if ("guangjie".equals(getIntent().getStringExtra("flag"))) {
				Intent intent = new Intent(LoginActivity.this,
						BuyActivity.class);
				intent.putExtra("title", getIntent().getStringExtra("title"));
				intent.putExtra("mobileUrl",
						getIntent().getStringExtra("mobileUrl"));

				startActivity(intent);
			} else if ("jupianyi".equals(getIntent().getStringExtra("flag"))) {
				Intent intent = new Intent(LoginActivity.this,
						EveryDaySignActivity.class);
				startActivity(intent);
			}
			// Runs for every stored uid, whether or not a flag branch matched.
			finish();
		}

		// The analytics resume calls run even when finish() was just called above; onPause makes
		// the matching pause calls before super.onPause.
		MobileProbe.onResume(this, null);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		MobileProbe.onPause(this, null);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * Created while the activity is constructed on the main thread, so DataUtils replies are
	 * handled there. The what codes are 0 for success with a LinkedList<User> in obj, 1 for
	 * failure with optional message text in obj, and 2 for a network error. Any other value is
	 * ignored.
	 */
	private Handler mHandlerForLogin = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// A non-null obj of another type would throw ClassCastException here. The global
				// config request below is sent on every success, even if the list is empty.
				@SuppressWarnings("unchecked")
				LinkedList<User> userList = (LinkedList<User>) msg.obj;
				// 获取全局配置信息
				DataUtils.getGlobalConfig(app.mHandlerForGlobal);
				// 把登陆后得到的用户信息存入
				if (userList != null && userList.size() > 0) {
					// Only the first user in the list is used. The uid is stored before the
					// browse-history sync, which is sent with that same uid.
					SharedPreferencesUtils.setSharedPreferences("uid",
							userList.get(0).getUid(), LoginActivity.this);
					// 本地浏览记录同步服务器
					DataUtils.doFavoriteGoods(Constants.FAVORITE_BROWER,
							userList.get(0).getUid(), null,
							app.handlerForFavorite);
					// If userList is null or empty, none of these keys are written, but the toast
					// and flag routing below still run.
					SharedPreferencesUtils.setSharedPreferences("mobile",
							userList.get(0).getUsermobile(),
							LoginActivity.this);
					SharedPreferencesUtils.setSharedPreferences("nick",
							userList.get(0).getNick(), LoginActivity.this);
					SharedPreferencesUtils.setSharedPreferences("userlevel",
							userList.get(0).getUserlevel(), LoginActivity.this);
					SharedPreferencesUtils.setSharedPreferences("levelstr",
							userList.get(0).getLevelstr(), LoginActivity.this);
					// "credit" must be saved before the "duihuan" branch reads it back for the
					// score extra.
					SharedPreferencesUtils.setSharedPreferences("credit",
							userList.get(0).getCredit(), LoginActivity.this);
					SharedPreferencesUtils.setSharedPreferences("taouser",
							userList.get(0).getTaouser(), LoginActivity.this);
					SharedPreferencesUtils.setSharedPreferences("email",
							userList.get(0).getEmail(), LoginActivity.this);
					SharedPreferencesUtils.setSharedPreferences("invitecode",
							userList.get(0).getInvitecode(), LoginActivity.this);
					SharedPreferencesUtils.setSharedPreferences("gender",
							userList.get(0).getGender(), LoginActivity.this);
					SharedPreferencesUtils.setSharedPreferences("logo_big",
							userList.get(0).getLogo_big(), LoginActivity.this);
					SharedPreferencesUtils
							.setSharedPreferences("logo_normal", userList
									.get(0).getLogo_normal(), LoginActivity.this);
					SharedPreferencesUtils.setSharedPreferences("logo_small",
							userList.get(0).getLogo_small(), LoginActivity.this);
					SharedPreferencesUtils.setSharedPreferences("um_check",
							userList.get(0).getUm_check(), LoginActivity.this);
					SharedPreferencesUtils.setSharedPreferences("zhifubao",
							userList.get(0).getZhifubao(), LoginActivity.this);
				}

				// The success toast uses a string resource, unlike the failure branch, which
				// prefers server text.
				Toast.makeText(
						LoginActivity.this,
						getResources().getString(R.string.login_success),
						Toast.LENGTH_SHORT).show();
				// 如果是登录之前是积分兑换请求登录的，登录成功之后跳转到积分兑换界面
				if ("duihuan".equals(getIntent().getStringExtra("flag"))) {
					Intent intent = new Intent(LoginActivity.this,
							MyJiFenActivity.class);
					// This reads the credit value written a few lines above, so it reflects this
					// login's response.
					intent.putExtra("score", SharedPreferencesUtils
							.getSharedPreferences("credit", LoginActivity.this));
					startActivity(intent);
				} else if ("gift".equals(getIntent().getStringExtra("flag"))) {
					Intent intent = new Intent(LoginActivity.this,
							GiftDetailsEnsureActivity.class);
					intent.putExtra("lipinid", getIntent()
							.getStringExtra("lipinid"));
					intent.putExtra("title",
							getIntent().getStringExtra("title"));
					intent.putExtra("logo", getIntent().getStringExtra("logo"));
					intent.putExtra("jifen",
							getIntent().getStringExtra("jifen"));
					startActivity(intent);
				} else if ("jingpin".equals(getIntent().getStringExtra("flag"))) {
					// As in onResume, three flags share the BuyActivity route with title and
					// mobileUrl.
					Intent intent = new Intent(LoginActivity.this,
							BuyActivity.class);
					intent.putExtra("title",
							getIntent().getStringExtra("title"));
					intent.putExtra("mobileUrl",
							getIntent().getStringExtra("mobileUrl"));

					startActivity(intent);
				} else if ("pinpai".equals(getIntent().getStringExtra("flag"))) {
					Intent intent = new Intent(LoginActivity.this,
							BuyActivity.class);
					intent.putExtra("title",
							getIntent().getStringExtra("title"));
					intent.putExtra("mobileUrl",
							getIntent().getStringExtra("mobileUrl"));

					startActivity(intent);
				} else if ("guangjie".equals(getIntent().getStringExtra("flag"))) {
					Intent intent = new Intent(LoginActivity.this,
							BuyActivity.class);
					intent.putExtra("title",
							getIntent().getStringExtra("title"));
					intent.putExtra("mobileUrl",
							getIntent().getStringExtra("mobileUrl"));

					startActivity(intent);
				} else if ("jupianyi".equals(getIntent().getStringExtra("flag"))) {
					Intent intent = new Intent(LoginActivity.this,
							EveryDaySignActivity.class);
					// Unlike "duihuan", "wodejifen" opens MyJiFenActivity without a score extra.
					startActivity(intent);
				} else if ("wodejifen".equals(getIntent().getStringExtra("flag"))) {
					// 如果是登录之前是我的积分请求登录的，登录成功之后跳转到我的积分界面
					Intent intent = new Intent(LoginActivity.this,
							MyJiFenActivity.class);
					startActivity(intent);
				} else if ("wodelipin".equals(getIntent().getStringExtra("flag"))) {
					// 如果是登录之前是我的礼品请求登录的，登录成功之后跳转到我的礼品界面
					Intent intent = new Intent(LoginActivity.this,
							MyGiftActivity.class);
					startActivity(intent);
				} else if ("shoucang".equals(getIntent().getStringExtra("flag"))) {
					// 如果是登录之前收藏请求登录的，登录成功之后跳转到我的收藏
					Intent intent = new Intent(LoginActivity.this,
							MyFavoriteActivity.class);
					startActivity(intent);
				} else if ("yaoqinghaoyou".equals(getIntent().getStringExtra(
						"flag"))) {
					// 如果是登录之前是邀请好友请求登录的，登录成功之后跳转到邀请好友界面
					Intent intent = new Intent(LoginActivity.this,
							YaoqinghaoyouActivity.class);
					startActivity(intent);
				} else if ("meiriqiandao".equals(getIntent().getStringExtra(
						"flag"))) {
					// 如果是登录之前是每日签到请求登录的，登录成功之后跳转到每日签到界面
					Intent intent = new Intent(LoginActivity.this,
							EveryDaySignActivity.class);
					startActivity(intent);
				} else if ("kaimaitixing".equals(getIntent().getStringExtra(
						"flag"))) {
					// 如果是登录之前是开卖提醒请求登录的，登录成功之后跳转到开卖提醒界面
					Intent intent = new Intent(LoginActivity.this,
							KaimaiRemindActivity.class);
					startActivity(intent);
				} else if ("chakanshouhuodizhi".equals(getIntent()
						.getStringExtra("flag"))) {
					// 如果是登录之前是查看收货地址请求登录的，登录成功之后跳转到收货地址界面
					Intent intent = new Intent(LoginActivity.this,
							MyAddressActivity.class);
					startActivity(intent);
				} else if ("newperson".equals(getIntent().getStringExtra("flag"))) {
					// 如果是登录之前是新人好礼
					Intent intent = new Intent(LoginActivity.this,
							NewPersonPrize.class);
					startActivity(intent);
				} else if ("yaoyiyao".equals(getIntent().getStringExtra("flag"))) {
					// 如果是登录之前是摇一摇
					Intent intent = new Intent(LoginActivity.this,
							YaoyiyaoActivity.class);
					startActivity(intent);
				} else if ("selectluckydog".equals(getIntent().getStringExtra("flag"))) {
					// 如果是登录之前是选择幸运儿
					Intent intent = new Intent(LoginActivity.this,
							MySelectActivity.class);
					startActivity(intent);
				}else if("choujiangDetail".equals(getIntent().getStringExtra("flag"))){
					// 如果是登录之前是抽奖详情
					Intent intent = new Intent(LoginActivity.this,
							LuckyDetailActivity.class);
					// jid, type and scanResult are the same three extras the Taobao and QQ buttons
					// forward, so the lottery detail flow gets them whichever login path is taken.
					intent.putExtra("jid", getIntent().getStringExtra("jid"));
					intent.putExtra("type", getIntent().getStringExtra("type"));
					intent.putExtra("scanResult", getIntent().getStringExtra("scanResult"));
					startActivity(intent);
				}else if("kaijiangtixing".equals(getIntent().getStringExtra("flag"))){
					// 如果是登录之前是开奖提醒
					Intent intent = new Intent(LoginActivity.this,
							LotteryRemindActivity.class);
					startActivity(intent);
				}else if ("wodechoujiang".equals(getIntent().getStringExtra("flag"))) {
					// 我的抽奖
					Intent intent = new Intent(LoginActivity.this,
							MySelectActivity.class);
					startActivity(intent);
				}
				// Any successful reply closes the screen; with no flag or an unmatched one, the
				// user simply returns to the previous activity.
				finish();
			} else if (1 == msg.what) {
				// 失败
				if (msg.obj != null) {
					// Failure shows the server-supplied text when obj is present, otherwise the
					// generic string, and the form stays open for another try.
					Toast.makeText(LoginActivity.this,
							msg.obj.toString(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							LoginActivity.this,
							getResources().getString(R.string.login_failure),
							Toast.LENGTH_SHORT).show();
				}
			} else if (2 == msg.what) {
				// 网络错误
				Toast.makeText(LoginActivity.this,
						getResources().getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// 通知栏管理者
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(this.NOTIFICATION_SERVICE);
		// Clears the notifications this app has posted before the login form appears.
		notificationManager.cancelAll();
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// Umeng push is started each time this activity is created.
		mPushAgent.onAppStart();
		// 初始化页面控件
		initialView();
	}

	/**
	 * Needs to run after setContentView in onCreate; before the layout is inflated, findViewById
	 * would return null and the listener calls would fail.
	 */
	public void initialView() {
		// 头部标题
		TextView titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText(getResources().getString(R.string.ge_ren_zhong_xin));
		// 头部返回
		Button backBtn = (Button) this.findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		// 头部右侧
		Button regBtn = (Button) this.findViewById(R.id.btn_header_right);
		regBtn.setVisibility(View.VISIBLE);
		// Clearing the background resource leaves only the text label on the right header button.
		regBtn.setBackgroundResource(0);
		regBtn.setText("注册");
		regBtn.setOnClickListener(this);
		// 登陆
		Button loginBtn = (Button) findViewById(R.id.btn_login);
		loginBtn.setOnClickListener(this);
		// 淘宝登陆按钮
		ImageView taobaoLoginBtn = (ImageView) findViewById(R.id.iv_taobao);
		taobaoLoginBtn.setOnClickListener(this);
		// QQ登陆按钮
		ImageView qqLoginBtn = (ImageView) findViewById(R.id.iv_qq);
		qqLoginBtn.setOnClickListener(this);

		// 忘记密码
		TextView forgetTv = (TextView) findViewById(R.id.tv_forget_password);
		forgetTv.setOnClickListener(this);

		rDenglu = (RelativeLayout) findViewById(R.id.r_denglu);

		// 输入法管理器
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// 用户名、密码控件初始化
		accountEt = (EditText) findViewById(R.id.et_login_account);
		passwordEt = (EditText) findViewById(R.id.et_login_password);
	}

	/**
	 * One listener serves every clickable view registered in initialView, dispatched by view id.
	 */
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_forget_password:
			intent = new Intent(LoginActivity.this, ResetActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_login:
			// The account is checked before the password, so at most one empty-field toast
			// appears. The keyboard is hidden in all three outcomes because the hide calls come
			// after the if-chain.
			if (TextUtils.isEmpty(accountEt.getText().toString())) {
				Toast.makeText(LoginActivity.this,
						getResources().getString(R.string.login_account_empty),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils
					.isEmpty(passwordEt.getText().toString())) {
				Toast.makeText(
						LoginActivity.this,
						getResources().getString(R.string.login_password_empty),
						Toast.LENGTH_SHORT).show();
			} else {
				// The request runs asynchronously; its result arrives later as a message on
				// mHandlerForLogin, which decides whether this screen closes.
				DataUtils.login(accountEt.getText().toString(), passwordEt
						.getText().toString(), mHandlerForLogin);
			}
			// 隐藏输入法
			imm.hideSoftInputFromWindow(accountEt.getWindowToken(), 0);
			// 隐藏输入法
			imm.hideSoftInputFromWindow(passwordEt.getWindowToken(), 0);
			break;

		case R.id.iv_taobao:
			intent = new Intent(LoginActivity.this, TaoBaoLoginActivity.class);
			// flag, jid, type and scanResult are handed to the Taobao login so it can route the
			// same way. finish() keeps Back from returning to this form.
			intent.putExtra("flag", getIntent().getStringExtra("flag"));
			intent.putExtra("jid", getIntent().getStringExtra("jid"));
			intent.putExtra("type", getIntent().getStringExtra("type"));
			intent.putExtra("scanResult", getIntent().getStringExtra("scanResult"));
			startActivity(intent);
			finish();
			break;

		case R.id.iv_qq:
			intent = new Intent(LoginActivity.this, QQLoginActivity.class);
			// QQ login gets the same four extras as the Taobao path and also replaces this screen.
			intent.putExtra("flag", getIntent().getStringExtra("flag"));
			intent.putExtra("jid", getIntent().getStringExtra("jid"));
			intent.putExtra("type", getIntent().getStringExtra("type"));
			intent.putExtra("scanResult", getIntent().getStringExtra("scanResult"));
			startActivity(intent);
			finish();
			break;

		case R.id.btn_header_left:
			// peekDecorView returns null if the window's decor view has not been created yet, so
			// the keyboard hide is skipped then.
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			finish();
			break;

		case R.id.btn_header_right:
			// Registration does not finish this activity. On return, onResume routes and closes if
			// registration stored a uid.
			Intent intents = new Intent(this, RegActivity.class);
			startActivity(intents);
			break;

		default:
			break;
		}
	}
}
