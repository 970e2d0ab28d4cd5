/*
 * Runs the personal-center tab screen. Each resume checks the stored "uid" preference to choose
 * between the logged-out panel and the logged-in panel; when logged in, it shows cached name and
 * credit and asks DataUtils for fresh user data. That data comes back through mHandlerForLogin,
 * which writes every field into SharedPreferences, so other screens and later resumes read the
 * same cache. A single onClick routes header buttons, menu tiles and the header-image popup
 * buttons to other activities, sending logged-out users to LoginActivity with a "flag" extra
 * naming the tile. Also holds a multipart upload routine and bitmap sample-size arithmetic for
 * head images.
 */
package com.android.manpianyi.activity.second;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.JiFenDuiHuanActivity;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.activity.MyGiftActivity;
import com.android.manpianyi.activity.RegActivity;
import com.android.manpianyi.activity.SettingActivity;
import com.android.manpianyi.activity.TaoBaoActivity;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.User;
import com.android.manpianyi.model.second.FormFile;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.Map;

public class PersonaCenterActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "PersonaCenterActivity";

	private ImageView mShezhi, mSaoyisao, mImgYaoqinghaoyou,
			mImgMeiriqiandao, mImgKaimaitixing, mimgJifenduihuan;

	private TextView mTxtName, mTxtJifen;

	private RelativeLayout mRlWodelipin, mRlWodeshoucang, mRlTaobaodingdan,
			mRlLingyuanchoujiang, mRlkaijiangtixing, mLayoutHaveLogin;

	private LinearLayout mLayoutNoLogin;
	private PopupWindow popup;

	private Button mBtnLogin, mBtnRegister;

	private TabHost tabHost;
	private ImageView radioButton_person, radioButton_shou,
			imageView_gerenfanhui;

	/**
	 * Holds the back-press time; onBackPressed shown here neither reads nor writes it.
	 */
	private long backTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView, because every findViewById there returns null
		// without it; setListener must follow initView, since it calls setOnClickListener on the
		// fields initView assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_persona_center_1);
		initView();
		setListener();
	}

	private void initView() {

		// The tab host and both tab icons come from the app object so onBackPressed can switch the
		// enclosing tab bar and repaint its icons.
		tabHost = app.getTabHost();
		radioButton_shou = app.getRadioButton_shou();
		radioButton_person = app.getRadioButton_person();

		TextView titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText(getResources().getString(R.string.ge_ren_zhong_xin));

		mShezhi = (ImageView) this.findViewById(R.id.imageView_shezhi);
		mSaoyisao = (ImageView) this.findViewById(R.id.imageView_saoyisao);

		mImgYaoqinghaoyou = (ImageView) this
				.findViewById(R.id.imageView_yaoqinghaoyou);
		mImgMeiriqiandao = (ImageView) this
				.findViewById(R.id.imageView_meiriqiandao);
		mImgKaimaitixing = (ImageView) this
				.findViewById(R.id.imageView_kaimaitingxing);
		mimgJifenduihuan = (ImageView) this
				.findViewById(R.id.imageView_jifenduihuan);

		mTxtName = (TextView) findViewById(R.id.textView_name);
		mTxtJifen = (TextView) findViewById(R.id.textView_jifen);

		mRlWodelipin = (RelativeLayout) this
				.findViewById(R.id.imageView_wodelipin);
		mRlWodeshoucang = (RelativeLayout) this
				.findViewById(R.id.imageView_wodeshoucang);
		mRlTaobaodingdan = (RelativeLayout) this
				.findViewById(R.id.chakantaobaodingdan);
		mRlLingyuanchoujiang = (RelativeLayout) this
				.findViewById(R.id.lingyuanchoujiang);

		mBtnLogin = (Button) findViewById(R.id.button_denglu);
		mBtnRegister = (Button) findViewById(R.id.button_zhuce);
		mLayoutNoLogin = (LinearLayout) findViewById(R.id.content_no_login);
		mLayoutHaveLogin = (RelativeLayout) findViewById(R.id.content_have_login);

		// The logged-in panel is itself clickable and opens the user's detail screen through
		// onClick.
		mLayoutHaveLogin.setOnClickListener(this);

		this.imageView_gerenfanhui = (ImageView) findViewById(R.id.imageView_gerenfanhui);

		// The shared header's left and right buttons are reused as settings and scan buttons;
		// onClick sends their ids to the same cases as the in-page settings and scan images.
		Button btnset = (Button) findViewById(R.id.btn_header_left);
		btnset.setVisibility(View.VISIBLE);
		btnset.setBackgroundResource(R.drawable.shezhi);
		btnset.setOnClickListener(this);

		Button btnSaoyisao = (Button) findViewById(R.id.btn_header_right);
		btnSaoyisao.setVisibility(View.VISIBLE);
		btnSaoyisao.setBackgroundResource(R.drawable.saoyisao);
		btnSaoyisao.setOnClickListener(this);

	}

	private void setListener() {

		mShezhi.setOnClickListener(this);
		mSaoyisao.setOnClickListener(this);

		mImgYaoqinghaoyou.setOnClickListener(this);
		mImgMeiriqiandao.setOnClickListener(this);
		mImgKaimaitixing.setOnClickListener(this);
		mimgJifenduihuan.setOnClickListener(this);

		mRlWodelipin.setOnClickListener(this);
		mRlWodeshoucang.setOnClickListener(this);
		mRlTaobaodingdan.setOnClickListener(this);
		mRlLingyuanchoujiang.setOnClickListener(this);
		// This layout is looked up here rather than in initView, so its click listener is
		// registered in the same step that assigns it.
		mRlkaijiangtixing = (RelativeLayout) this
				.findViewById(R.id.kaijiangtixing);
		mRlkaijiangtixing.setOnClickListener(this);

		mBtnLogin.setOnClickListener(this);
		mBtnRegister.setOnClickListener(this);

	}

	/**
	 * Sends one multipart/form-data POST and returns only the first line of the response body.
	 * Returns null on any exception, including a null params map or files array, since both are
	 * dereferenced inside the try.
	 */
	public String post(Map<String, String> params, FormFile[] files) {
		HttpURLConnection conn = null;
		DataOutputStream outStream = null;
		BufferedReader reader = null;
		try {
			// This boundary marks each part: the header's boundary parameter and every "--"
			// separator must use the identical string, or the server cannot split the parts.
			String BOUNDARY = "---------------------------7d4a6d158c9";
			String MULTIPART_FORM_DATA = "multipart/form-data";
			URL url = new URL("http://app.upload.example/api/user_logo.php");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA
					+ "; boundary=" + BOUNDARY);

			Log.i(TAG, "set conn property");

			StringBuilder sb = new StringBuilder();
			// Each text field becomes "--boundary", a Content-Disposition line with the field
			// name, a blank line, the value and a closing CRLF. All fields are written before any
			// file part.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append("--");
				sb.append(BOUNDARY);
				sb.append("\r\n");
				sb.append("Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"\r\n\r\n");
				sb.append(entry.getValue());
				sb.append("\r\n");
			}

			Log.i(TAG, "set params   sb  = " + sb);

			outStream = new DataOutputStream(
					conn.getOutputStream());
			// getBytes() with no argument encodes the fields in the platform default charset, not
			// the "Charset" header value.
			outStream.write(sb.toString().getBytes());

			Log.i(TAG, "before set byte[]");

			// 发送文件数据
			for (FormFile file : files) {
				StringBuilder split = new StringBuilder();
				split.append("--");
				split.append(BOUNDARY);
				split.append("\r\n");
				split.append("Content-Disposition: form-data;name=\""
						+ file.getFormname() + "\";filename=\""
						+ file.getFilname() + "\"\r\n");
				split.append("Content-Type: " + file.getContentType()
						+ "\r\n\r\n");
				Log.i(TAG, "jpg  data  = " + split);

				outStream.write(split.toString().getBytes());
				outStream.write(file.getData(), 0, file.getData().length);
				outStream.write("\r\n".getBytes());
			}
			Log.i(TAG, "after set byte[]");

			// The closing delimiter adds "--" after the boundary; without it the server sees an
			// unterminated body.
			byte[] end_data = ("--" + BOUNDARY + "--\r\n").getBytes();
			outStream.write(end_data);
			outStream.flush();

			int responseCode = conn.getResponseCode();
			// A non-200 status is only logged here. For status codes of 400 or above,
			// HttpURLConnection.getInputStream throws, so control reaches the catch and the method
			// returns null.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "请求url失败");
			}

			String serverResponseMessage = conn.getResponseMessage();
			Log.i(TAG, "http res ponse message = " + serverResponseMessage);

			InputStream inputStream = conn.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream, "utf-8");
			reader = new BufferedReader(inputStreamReader);
			// Only one line is read, so a multi-line response keeps just its first line.
			String res = reader.readLine();
			Log.i(TAG, "http res = " + res);

			outStream.close();
			conn.disconnect();
			return res;
		} catch (Exception e) {
			Log.e(TAG, "uploadHead error");
			e.printStackTrace();
			return null;
		} finally {
			// The finally block runs on both the success and the exception path, so the reader,
			// stream and connection are released either way.
			closeQuietly(reader);
			closeQuietly(outStream);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Closes a stream if it is non-null and swallows IOException, so cleanup in finally cannot
	 * hide the result or the original exception.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	private void upLoadHeader() {
	}

	/**
	 * super is not called, so back never finishes this activity. It switches the host to tab 0 and
	 * swaps the two tab icons, making the first tab look selected and this one unselected.
	 */
	@Override
	public void onBackPressed() {

		tabHost.setCurrentTab(0);
		radioButton_shou.setImageResource(R.drawable.tabbar1_press);
		radioButton_person.setImageResource(R.drawable.tabbar5);
	}

	/*
	 * 压缩bitmap
	 */
	private int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		// Rounds the raw estimate so decoding uses a coarser, predictable factor. Up to 8 it goes
		// to the next power of two (3 becomes 4, 6 becomes 8, 0 or 1 stays 1). Above 8 it goes to
		// the next multiple of 8 (9 becomes 16, 17 becomes 24).
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * Uses -1 for either limit to mean "no limit". lowerBound is the smallest factor that keeps
	 * the pixel count under maxNumOfPixels; upperBound is the largest that keeps both sides at
	 * least minSideLength. For example, 4000x3000 with max 1,000,000 gives ceil(sqrt(12)) = 4, and
	 * min side 500 gives min(8, 6) = 6, so 6 is returned, which computeSampleSize rounds to 8.
	 */
	private int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		// With no side limit, 128 acts as the cap on the factor.
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		// When both limits are given and overlap, the side limit (upperBound) wins, giving the
		// most downscaling that still meets the minimum side.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * Runs post on its own thread, because Android rejects network calls on the main thread. The
	 * response string post returns is not kept.
	 */
	class HeaderThread extends Thread {

		private Map<String, String> mParams;
		private FormFile[] files;

		public HeaderThread(Map<String, String> params, FormFile[] aFiles) {
			this.mParams = params;
			this.files = aFiles;
		}

		@Override
		public void run() {
			super.run();
			post(this.mParams, this.files);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so coming back from login or registration switches panels
		// without recreating the activity.
		if (TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences(
				"uid", this))) {
			mLayoutNoLogin.setVisibility(View.VISIBLE);
			mLayoutHaveLogin.setVisibility(View.GONE);
		} else {
			// The stored uid must be a decimal int string, or Integer.parseInt throws. The
			// request's answer arrives later in mHandlerForLogin, while initUserInfo fills in
			// cached values right away.
			DataUtils.getUserInfo(Integer.parseInt(SharedPreferencesUtils
					.getSharedPreferences("uid", this)), mHandlerForLogin);
			mLayoutNoLogin.setVisibility(View.GONE);
			mLayoutHaveLogin.setVisibility(View.VISIBLE);
			initUserInfo();
		}

	}

	/**
	 * Shows the nickname when it is non-null, otherwise the mobile number. If both are null, the
	 * name label keeps its previous text.
	 */
	private void initUserInfo() {
		if (null != SharedPreferencesUtils
				.getSharedPreferences("nick", this)) {
			mTxtName.setText(SharedPreferencesUtils.getSharedPreferences(
					"nick", this));
		} else if (null != SharedPreferencesUtils.getSharedPreferences("mobile",
				this)) {
			mTxtName.setText(SharedPreferencesUtils.getSharedPreferences(
					"mobile", this));
		}

		mTxtJifen.setText(SharedPreferencesUtils
				.getSharedPreferences("credit", this));// 积分
		SharedPreferencesUtils.getSharedPreferences("levelstr", this);// 等级
	}

	private Bitmap myBitmap = null;

	private boolean isFreshHeadIcom = true;

	/**
	 * The Handler is created with the activity on the main thread, so handleMessage runs there and
	 * may update views directly. what == 0 is the only case handled.
	 */
	private Handler mHandlerForLogin = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				LinkedList<User> userList = (LinkedList<User>) msg.obj;
				// The global-config request is issued before the empty check, so it runs even when
				// no user came back.
				DataUtils.getGlobalConfig(app.mHandlerForGlobal);
				if (null == userList || userList.size() <= 0)
					return;
				// Only the first user in the list is cached. These keys are the ones onResume,
				// initUserInfo and onClick read back.
				SharedPreferencesUtils.setSharedPreferences("uid", userList
						.get(0).getUid(), PersonaCenterActivity.this);
				SharedPreferencesUtils.setSharedPreferences("mobile", userList
						.get(0).getUsermobile(), PersonaCenterActivity.this);
				SharedPreferencesUtils.setSharedPreferences("nick", userList
						.get(0).getNick(), PersonaCenterActivity.this);
				SharedPreferencesUtils.setSharedPreferences("userlevel",
						userList.get(0).getUserlevel(),
						PersonaCenterActivity.this);
				SharedPreferencesUtils.setSharedPreferences("levelstr",
						userList.get(0).getLevelstr(),
						PersonaCenterActivity.this);
				SharedPreferencesUtils.setSharedPreferences("credit", userList
						.get(0).getCredit(), PersonaCenterActivity.this);
				SharedPreferencesUtils.setSharedPreferences("taouser", userList
						.get(0).getTaouser(), PersonaCenterActivity.this);
				SharedPreferencesUtils.setSharedPreferences("email", userList
						.get(0).getEmail(), PersonaCenterActivity.this);
				SharedPreferencesUtils.setSharedPreferences("invitecode",
						userList.get(0).getInvitecode(),
						PersonaCenterActivity.this);
				SharedPreferencesUtils.setSharedPreferences("gender", userList
						.get(0).getGender(), PersonaCenterActivity.this);
				SharedPreferencesUtils.setSharedPreferences("logo_big",
						userList.get(0).getLogo_big(),
						PersonaCenterActivity.this);
				SharedPreferencesUtils.setSharedPreferences("logo_normal",
						userList.get(0).getLogo_normal(),
						PersonaCenterActivity.this);
				SharedPreferencesUtils.setSharedPreferences("logo_small",
						userList.get(0).getLogo_small(),
						PersonaCenterActivity.this);
				SharedPreferencesUtils.setSharedPreferences("zhifubao",
						userList.get(0).getZhifubao(), PersonaCenterActivity.this);
				SharedPreferencesUtils.setSharedPreferences("weixin", userList.get(0).getWeixin(), PersonaCenterActivity.this);
				SharedPreferencesUtils.setSharedPreferences("kongjian", userList.get(0).getKongjian(), PersonaCenterActivity.this);
				SharedPreferencesUtils.setSharedPreferences("lingqu", userList.get(0).getIslingqu(), PersonaCenterActivity.this);
				// Only the credit label is refreshed here; the name label picks up the new nick or
				// mobile on the next initUserInfo call.
				mTxtJifen.setText(SharedPreferencesUtils.getSharedPreferences("credit", PersonaCenterActivity.this));
			}
		}
	};

	@Override
	protected void onPause() {
		isFreshHeadIcom = true;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// imageFetcher may never have been created, hence the null check before closing its cache.
		if (imageFetcher != null) {
			imageFetcher.closeCache();
		}

		((ManPianYiApplication) this.getApplication()).setValue("");
	}

	private void showPopWindow() {
		// Any popup already showing is dismissed first, so replacing the field never leaves an
		// earlier window on screen.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		View contentView = null;

		LayoutInflater mLayoutInflater = this.getLayoutInflater();
		contentView = mLayoutInflater.inflate(
				R.layout.popwindow_choose_header_image, null);

		popup = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		final ViewFlipper viewFilpper = (ViewFlipper) contentView
				.findViewById(R.id.viewFlipper1);
		viewFilpper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.animation_in_from_bottom));
		// 600000 ms is ten minutes between automatic flips, so after the slide-in animation the
		// first child stays in view.
		viewFilpper.setFlipInterval(600000);
		popup.setFocusable(true);
		popup.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// An empty background drawable lets a PopupWindow close on outside touches and back
		// presses on older Android versions.
		popup.setBackgroundDrawable(new BitmapDrawable());
		// The popup is anchored to the bottom of the root container at full width and content
		// height, overriding the fill-parent size given to the constructor.
		popup.showAtLocation((View) findViewById(R.id.largest_con), Gravity.BOTTOM, 0,
				0);
		viewFilpper.startFlipping();

		// The popup's three buttons share this activity's onClick, where each case dismisses the
		// popup first.
		contentView.findViewById(R.id.btn_take_photo).setOnClickListener(this);
		contentView.findViewById(R.id.btn_take_photo_from_local)
				.setOnClickListener(this);
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);

	}

	/**
	 * Request codes passed to startActivityForResult, so a returned result can be told apart as
	 * camera or gallery.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PHOTOGRAPH = 2;

	@Override
	public void onClick(View v) {
		// uid is read once per click and decides the login-gated cases. An empty or null uid
		// counts as logged out.
		String uid = SharedPreferencesUtils.getSharedPreferences("uid",
				PersonaCenterActivity.this);
		switch (v.getId()) {
		case R.id.button_denglu:// 登录
			Intent intent = new Intent(this,
					LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.button_zhuce:// 注册
			Intent intent2 = new Intent(this,
					RegActivity.class);
			startActivity(intent2);
			break;
		// Execution continues into the next case and opens the same detail screen again.
		case R.id.imageView_gerenfanhui:// 点击跳转到我的信息详情页
			Intent intent3 = new Intent(this,
					MyinformationActivity.class);
			startActivity(intent3);
		case R.id.content_have_login:// 点击跳转到我的详情页
			Intent intent6 = new Intent(this,
					MyinformationActivity.class);
			startActivity(intent6);
			break;
		// The header button and the page image share one case each for settings and for scan.
		case R.id.btn_header_left:
		case R.id.imageView_shezhi:// 设置页
			Intent intent4 = new Intent(this,
					SettingActivity.class);// 设置页
			startActivity(intent4);
			break;
		case R.id.btn_header_right:
		case R.id.imageView_saoyisao:// 扫一扫
			Intent intent5 = new Intent(this,
					MipcaActivityCapture.class);
			startActivity(intent5);
			break;
		case R.id.imageView_jifenduihuan:// 积分兑换
			Intent intent7 = new Intent(this,
					JiFenDuiHuanActivity.class);
			startActivity(intent7);
			break;
		case R.id.imageView_yaoqinghaoyou:// 邀请好友
			// Logged-out users go to LoginActivity with a flag naming the intended destination,
			// here "yaoqinghaoyou".
			if (!TextUtils.isEmpty(uid)) {
				Intent intent8 = new Intent(this,
						YaoqinghaoyouActivity.class);
				startActivity(intent8);
			} else {
				Intent intentInvite = new Intent(this,
						LoginActivity.class);
				intentInvite.putExtra("flag", "yaoqinghaoyou");
				startActivity(intentInvite);
			}
			break;
		case R.id.imageView_meiriqiandao:// 每日签到
			if (!TextUtils.isEmpty(uid)) {
				Intent intent9 = new Intent(this,
						EveryDaySignActivity.class);
				startActivity(intent9);
			} else {
				Intent intentSign = new Intent(this,
						LoginActivity.class);
				intentSign.putExtra("flag", "meiriqiandao");
				startActivity(intentSign);
			}
			break;
		case R.id.imageView_kaimaitingxing:// 开卖提醒
			Intent intent10 = new Intent(this,
					KaimaiRemindActivity.class);
			startActivity(intent10);
			break;
		case R.id.imageView_wodeshoucang:// 我的收藏
			if (!TextUtils.isEmpty(uid)) {
				Intent intent11 = new Intent(this,
						MyFavoriteActivity.class);
				startActivity(intent11);
			} else {
				Intent intentFavorite = new Intent(this,
						LoginActivity.class);
				intentFavorite.putExtra("flag", "shoucang");
				startActivity(intentFavorite);
			}
			break;
		case R.id.imageView_wodelipin:// 我的礼品
			if (!TextUtils.isEmpty(uid)) {
				Intent intent12 = new Intent(this,
						MyGiftActivity.class);
				startActivity(intent12);
			} else {
				Intent intentWodeLipin = new Intent(this,
						LoginActivity.class);
				intentWodeLipin.putExtra("flag", "wodelipin");
				startActivity(intentWodeLipin);
			}
			break;
		case R.id.chakantaobaodingdan:// 查询淘宝订单
			// The order-list URL comes from the global config that mHandlerForLogin requests, and
			// is passed to TaoBaoActivity with a fixed title.
			String tburl = app.getGlobalConfigData().getMytaobao_olist();
			Intent intent13 = new Intent(this,
					TaoBaoActivity.class);
			intent13.putExtra("title", "查订单");
			intent13.putExtra("tburl", tburl);
			startActivity(intent13);
			break;
		case R.id.lingyuanchoujiang:// 零元抽奖
			Intent intent14 = null;
			// These cases re-read uid instead of using the local copy; both read the same
			// preference, so the result is the same.
			if (TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences(
					"uid", PersonaCenterActivity.this))) {
				intent14 = new Intent(this,
						LoginActivity.class);
				intent14.putExtra("flag", "wodechoujiang");
			} else {
				intent14 = new Intent(this,
						MySelectActivity.class);
			}
			startActivity(intent14);
			break;
		case R.id.kaijiangtixing:// 开奖提醒
			Intent myintent;
			if (TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences(
					"uid", PersonaCenterActivity.this))) {
				myintent = new Intent(this, LoginActivity.class);
				myintent.putExtra("flag", "kaijiangtixing");
			} else {
				myintent = new Intent(this, LotteryRemindActivity.class);
			}
			startActivity(myintent);
			break;
		case R.id.btn_take_photo:// 照相获取图片
			Log.i(TAG, "btn_take_photo");
			if (popup != null) {
				popup.dismiss();
			}

			// The popup is closed before the camera is launched, so it is not still showing when
			// the user returns.
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			startActivityForResult(getImageByCamera, REQUEST_CAMERA);
			break;
		case R.id.btn_take_photo_from_local:// 从本地选取图片
			Log.i(TAG, "btn_take_photo_from_local");
			if (popup != null) {
				popup.dismiss();
			}

			// CATEGORY_OPENABLE limits the picker to content that can be opened as a stream; the
			// type limits it to JPEG images.
			Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
			getImage.addCategory(Intent.CATEGORY_OPENABLE);
			getImage.setType("image/jpeg");
			startActivityForResult(getImage, REQUEST_PHOTOGRAPH);
			break;
		case R.id.btn_cancel:
			Log.i(TAG, "btn_cancel");
			if (popup != null) {
				popup.dismiss();
			}

			break;
		default:
			break;
		}
	}
}
