/*
 * Runs the settings screen. It holds a notification switch stored as "0" or "1" under the
 * "istuisong" preference, and entries that open RulesActivity with a title naming the page to
 * show. It also offers feedback, image-cache clearing and an update check. The update check is
 * asynchronous: DataUtils.shengji replies to mHandlerForShengJi, which compares versions and then
 * either offers a download through showdialog2 and UpdateManager or reports that the app is
 * current. updateUrl carries the download address from that handler to the dialog's button.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.BaseActivity;
import com.android.manpianyi.model.MSG;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.OtherUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "SettingActivity";
	private RelativeLayout updateRl;
	private String uid;
	private String notifySwitch;

	private Button msgBtn;
	private TextView mTxtViewUserPro;
	private TextView banbenTv;
	private String updateUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		uid = SharedPreferencesUtils.getSharedPreferences("uid",
				SettingActivity.this);
		notifySwitch = SharedPreferencesUtils.getSharedPreferences("istuisong",
				SettingActivity.this);
		initialView();

	}

	@Override
	protected void onResume() {
		MobileProbe.onResume(this, null);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobileProbe.onPause(this, null);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	public void initialView() {
		TextView titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText(getResources().getString(R.string.setting));
		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
		backBtn.setOnClickListener(this);
		Button rightBtn = (Button) findViewById(R.id.btn_header_right);
		rightBtn.setVisibility(View.INVISIBLE);

		RelativeLayout helpRl = (RelativeLayout) findViewById(R.id.rl_setting_help);
		helpRl.setOnClickListener(this);

		RelativeLayout aboutRl = (RelativeLayout) findViewById(R.id.rl_setting_about);
		aboutRl.setOnClickListener(this);

		RelativeLayout moreRl = (RelativeLayout) findViewById(R.id.rl_setting_jifeshuoming);
		moreRl.setOnClickListener(this);
		RelativeLayout adviceRl = (RelativeLayout) findViewById(R.id.rl_setting_advice);
		adviceRl.setOnClickListener(this);
		findViewById(R.id.rl_setting_app_pingjia).setOnClickListener(this);
		findViewById(R.id.rl_setting_qingchuhuancun).setOnClickListener(this);

		mTxtViewUserPro = (TextView) findViewById(R.id.setting_user_pro);
		mTxtViewUserPro.setOnClickListener(this);

		msgBtn = (Button) findViewById(R.id.btn_setting_xiaoxi);
		msgBtn.setOnClickListener(this);

		Log.e("SettingActivity", " notifySwitch的值" + notifySwitch);
		// Re-read so the icon matches the stored value: "0" shows the closed icon, "1" the open
		// one, and any other value keeps the layout's own background.
		notifySwitch = SharedPreferencesUtils.getSharedPreferences("istuisong",
				SettingActivity.this);
		if (notifySwitch.equals("0"))
			msgBtn.setBackgroundResource(R.drawable.tips_close);
		else if (notifySwitch == null || notifySwitch.equals("1"))
			msgBtn.setBackgroundResource(R.drawable.tips_open);

		banbenTv = (TextView) findViewById(R.id.tv_setting_banben);
		// The same version name is compared against the remote version in mHandlerForShengJi.
		banbenTv.setText(OtherUtils.getVersionName(this));
		updateRl = (RelativeLayout) findViewById(R.id.rl_setting_update);
		updateRl.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_setting_xiaoxi:

			// Read from preferences on each tap rather than from the notifySwitch field, which is
			// not updated here.
			String isOpenTis = SharedPreferencesUtils.getSharedPreferences(
					"istuisong", SettingActivity.this);
			Log.e("SettingActivity", "------------" + isOpenTis);

			// unset or "1" means notifications are on: switch them off
			if (isOpenTis == null || isOpenTis.equals("1")
					|| isOpenTis.equals("")) {
				// An empty value also counts as on, so the first tap after the preference was
				// blanked turns notifications off.
				SharedPreferencesUtils.setSharedPreferences("istuisong", "0",
						SettingActivity.this);
				msgBtn.setBackgroundResource(R.drawable.tips_close);
			} else if (isOpenTis.equals("0")) {
				msgBtn.setBackgroundResource(R.drawable.tips_open);
				SharedPreferencesUtils.setSharedPreferences("istuisong", "1",
						SettingActivity.this);
			}

			break;
		// Each RulesActivity entry passes a string resource as its title; RulesActivity picks its
		// page by matching that exact string.
		case R.id.rl_setting_about:
			Intent intent = new Intent(SettingActivity.this,
					RulesActivity.class);
			intent.putExtra("title", getResources().getString(R.string.about));
			startActivity(intent);
			break;

		case R.id.rl_setting_help:
			Intent intent1 = new Intent(SettingActivity.this,
					RulesActivity.class);
			intent1.putExtra("title", getResources().getString(R.string.help));
			startActivity(intent1);
			break;
		case R.id.setting_user_pro:
			Intent intent3 = new Intent(SettingActivity.this,
					RulesActivity.class);
			intent3.putExtra("title",
					getResources().getString(R.string.title_yonghuxieyi));
			startActivity(intent3);
			break;
		case R.id.rl_setting_jifeshuoming:
			Intent intent4 = new Intent(SettingActivity.this,
					RulesActivity.class);
			intent4.putExtra("title", getResources().getString(
					R.string.title_jifenshuoming));
			startActivity(intent4);
			break;
		case R.id.rl_setting_advice:
			FeedbackAgent agent = new FeedbackAgent(SettingActivity.this);
			agent.startFeedbackActivity();
			break;
		case R.id.rl_setting_app_pingjia:
			Intent intent5 = new Intent(SettingActivity.this,
					RulesActivity.class);
			intent5.putExtra("title", getResources().getString(
					R.string.title_app_pingjia));
			startActivity(intent5);
			break;
		case R.id.rl_setting_qingchuhuancun:
			// imageFetcher comes from BaseActivity; the toast below is shown without any check on
			// the result.
			imageFetcher.clearCache();
			Toast.makeText(SettingActivity.this,
					"成功清除缓存", Toast.LENGTH_LONG).show();
			break;
		case R.id.rl_setting_update:
			// Only starts the request; the result arrives later on mHandlerForShengJi.
			DataUtils.shengji(mHandlerForShengJi);
			Log.e(TAG, "-----点击");
			break;
		case R.id.btn_header_left:
			finish();
			break;
		}

	}

	/**
	 * Blanks the stored account fields and both push preferences. With "istuisong" set to "",
	 * initialView keeps the default button background, and the next tap on the switch stores "0".
	 */
	private void clearCatche() {

		SharedPreferencesUtils.setSharedPreferences("uid", "",
				SettingActivity.this);
		SharedPreferencesUtils.setSharedPreferences("mobile", "",
				SettingActivity.this);

		SharedPreferencesUtils.setSharedPreferences("nick", "",
				SettingActivity.this);

		SharedPreferencesUtils.setSharedPreferences("userlevel", "",
				SettingActivity.this);

		SharedPreferencesUtils.setSharedPreferences("levelstr", "",
				SettingActivity.this);

		SharedPreferencesUtils.setSharedPreferences("credit", "",
				SettingActivity.this);

		SharedPreferencesUtils.setSharedPreferences("city", "",
				SettingActivity.this);

		SharedPreferencesUtils.setSharedPreferences("taouser", "",
				SettingActivity.this);

		SharedPreferencesUtils.setSharedPreferences("email", "",
				SettingActivity.this);

		SharedPreferencesUtils.setSharedPreferences("taologin", "",
				SettingActivity.this);

		SharedPreferencesUtils.setSharedPreferences("istuisong", "",
				SettingActivity.this);

		SharedPreferencesUtils.setSharedPreferences("tuisongDate", "",
				SettingActivity.this);
	}

	/**
	 * Created only when the user accepts an update, then asked to show its download dialog.
	 */
	private UpdateManager updateManager;

	@SuppressLint("HandlerLeak")
	private Handler mHandlerForShengJi = new Handler() {
		// Code 0 carries a MSG with a version, message text and URL. Code 2 shows the
		// network-error toast, and other codes are ignored.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				MSG message = (MSG) msg.obj;
				// Both sides go through OtherUtils.loadClientVersion and are compared as numbers.
				// Only a strictly greater remote value offers an update; equal versions fall
				// through to the up-to-date dialog.
				if (OtherUtils.loadClientVersion(message.getVersion()) > OtherUtils
						.loadClientVersion((OtherUtils
								.getVersionName(SettingActivity.this)))) {
					// Stored before the dialog opens, because the positive button reads it later.
					updateUrl = message.getUrl();
					Log.e(TAG, "-----需要更新");
					showdialog2(message.getMsg());

				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							SettingActivity.this);
					builder.setMessage("您安装的版本已经是最新的版本。");
					builder.setCancelable(false);// 对话框以外的区域是否可以取消
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			} else if (2 == msg.what) {
				Log.e(TAG, "-----d");
				Toast.makeText(
						SettingActivity.this,
						getResources().getString(
								com.android.manpianyi.R.string.net_error),
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * Offers the update with msg as its body. The negative button only dismisses. The positive
	 * button dismisses and hands updateUrl to a new UpdateManager.
	 */
	private void showdialog2(String msg) {

		MyDialog1.Builder builder = new MyDialog1.Builder(SettingActivity.this);

		// 设置内容
		builder.setTitle("蛮便宜有新版本可升级")
				.setMessage(msg)
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface di, int id) {
						// 取消更新
						di.dismiss();

					}
				}).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface di, int id) {
						di.dismiss();
						updateManager = new UpdateManager(SettingActivity.this);

						// 显示下载提示对话框
						updateManager.showDownloadDialog(updateUrl);

					}
				});
		Dialog dialog = builder.create();
		dialog.show();
	}
}
