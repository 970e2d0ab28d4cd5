/*
 * Shows the personal center, with separate layouts for a logged-out and a logged-in user. Every
 * onResume rereads the stored login fields through SharedPreferencesUtils, so after login or
 * sign-up the screen refreshes when the user comes back. It fills in the name, level, order
 * amount, progress bar and credit. For a logged-in user onResume also asks DataUtils.isQianDao
 * whether today's check-in is done and passes mHandlerForQianDao, whose handleMessage restyles the
 * sign button from the reply. onClick maps each row or button id to the activity it opens. The
 * logout button clears the stored fields and switches layouts on the spot.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * 个人中心
 */
public class GeRenZhongXinActivity extends Activity implements OnClickListener {
	// 设置 界面中的Button
	// 未登录 登录 注册 去签到界面签到
	private LinearLayout weidengluLl, yidengluLl;
	/**
	 * Kept as a field because the check-in handler changes its text, size, background and
	 * clickability long after initialView.
	 */
	private Button signBtn;
	// 当前等级 返利多少等级提升
	private ProgressBar levelPb;   
	// 用户名 等级
	private TextView nameTv, dengjiTv, backMoneyTv, myjifengTv;
	
	private ArrayList<String> dateList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_gerenzhongxin);
		PushAgent.getInstance(this).onAppStart();
		initialView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty "uid" is the only test for being logged in. Logout writes "" to it, which
		// counts as logged out here.
		if (!TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences("uid", GeRenZhongXinActivity.this))) {
			weidengluLl.setVisibility(View.GONE);
			yidengluLl.setVisibility(View.VISIBLE);
			// The name falls back from nick to mobile to taouser to email, using the first
			// non-empty value. If all four are empty, nameTv keeps whatever text it had before.
			if (!TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences("nick", GeRenZhongXinActivity.this))) {
				nameTv.setText(SharedPreferencesUtils.getSharedPreferences("nick", GeRenZhongXinActivity.this));
			}else if(!TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences("mobile", GeRenZhongXinActivity.this))){
				nameTv.setText(SharedPreferencesUtils.getSharedPreferences("mobile", GeRenZhongXinActivity.this));
			}else if(!TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences("taouser", GeRenZhongXinActivity.this))){
				nameTv.setText(SharedPreferencesUtils.getSharedPreferences("taouser", GeRenZhongXinActivity.this));
			}else if(!TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences("email", GeRenZhongXinActivity.this))){
				nameTv.setText(SharedPreferencesUtils.getSharedPreferences("email", GeRenZhongXinActivity.this));
			}
			dengjiTv.setText("我的等级："+SharedPreferencesUtils.getSharedPreferences("levelstr", GeRenZhongXinActivity.this));
			backMoneyTv.setText("我的返积分订单金额："+SharedPreferencesUtils.getSharedPreferences("userlevel", GeRenZhongXinActivity.this)+"元");
			// Whenever a uid is stored, "userlevel" must parse as a number. For example "25000"
			// pins the bar at its 20000 maximum, and "1234.9" is truncated by the int cast to
			// 1234.
			if (Float.parseFloat(SharedPreferencesUtils.getSharedPreferences("userlevel", GeRenZhongXinActivity.this)) > 20000) {
				levelPb.setProgress(20000);
			}else {
				levelPb.setProgress((int)Float.parseFloat(SharedPreferencesUtils.getSharedPreferences("userlevel", GeRenZhongXinActivity.this)));
			}
			
			myjifengTv.setText(SharedPreferencesUtils.getSharedPreferences("credit", GeRenZhongXinActivity.this));
		}else {
			weidengluLl.setVisibility(View.VISIBLE);
			yidengluLl.setVisibility(View.GONE);
		}
		
		//判断是否签到
		if(!TextUtils.isEmpty(SharedPreferencesUtils.getSharedPreferences("uid", GeRenZhongXinActivity.this))){
			DataUtils.isQianDao(Integer.parseInt(SharedPreferencesUtils.getSharedPreferences("uid", GeRenZhongXinActivity.this)), mHandlerForQianDao);
		}
		
		MobileProbe.onResume(this,  null);
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobileProbe.onPause(this,  null);
		MobclickAgent.onPause(this);
	}
	
	/**
	 * @Description 界面初始化
	 */
	public void initialView() {
		// The header's right button is reused as the settings entry, with the settings icon.
		Button settingBtn = (Button) findViewById(R.id.btn_header_right);
		settingBtn.setVisibility(View.VISIBLE);
		settingBtn.setBackgroundResource(R.drawable.top_shezhi);
		settingBtn.setOnClickListener(this);
		
		TextView titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText(getResources().getString(R.string.ge_ren_zhong_xin));
		// 未登录 登录 注册 去签到界面签到
		weidengluLl = (LinearLayout) findViewById(R.id.ll_geren_weidenglu);
		TextView tequanTv = (TextView) findViewById(R.id.tv_geren_dengjitequan);
		tequanTv.setOnClickListener(this);
		Button dengluBtn = (Button) findViewById(R.id.btn_geren_denglu);
		dengluBtn.setOnClickListener(this);
		Button regBtn = (Button) findViewById(R.id.btn_geren_zhuce);
		regBtn.setOnClickListener(this);
		signBtn = (Button) findViewById(R.id.btn_geren_sign);
		signBtn.setOnClickListener(this);
		
		yidengluLl = (LinearLayout) findViewById(R.id.ll_geren_yidenglu);
		Button zhuxiaoBtn = (Button) findViewById(R.id.btn_geren_zhuxiao);
		zhuxiaoBtn.setOnClickListener(this);
		// 当前等级 返利多少等级提升
		levelPb = (ProgressBar) findViewById(R.id.pb_geren_level);
		// The maximum matches the 20000 cap applied in onResume, so amounts above it show a full
		// bar.
		levelPb.setMax(20000);
		// 用户名 等级  返利多少等级提升
		nameTv = (TextView) findViewById(R.id.tv_geren_name);
		dengjiTv = (TextView) findViewById(R.id.tv_geren_dengji);
		backMoneyTv = (TextView) findViewById(R.id.tv_geren_back_money);
		myjifengTv = (TextView) findViewById(R.id.tv_geren_my_jifen);
		RelativeLayout myJiFenRl = (RelativeLayout) findViewById(R.id.rl_my_jifen);
		myJiFenRl.setOnClickListener(this);
		RelativeLayout myAddressRl = (RelativeLayout) findViewById(R.id.rl_my_address);
		myAddressRl.setOnClickListener(this);
		RelativeLayout myJiFenBackRl = (RelativeLayout) findViewById(R.id.rl_my_dingdan);
		myJiFenBackRl.setOnClickListener(this);
		RelativeLayout myGiftRl = (RelativeLayout) findViewById(R.id.rl_my_gift);
		myGiftRl.setOnClickListener(this);
		RelativeLayout myAddress = (RelativeLayout) findViewById(R.id.rl_address);
		myAddress.setOnClickListener(this);
		RelativeLayout myJiFenBack = (RelativeLayout) findViewById(R.id.rl_back);
		myJiFenBack.setOnClickListener(this);
		RelativeLayout myGift = (RelativeLayout) findViewById(R.id.rl_gift);
		myGift.setOnClickListener(this);
		RelativeLayout invite = (RelativeLayout) findViewById(R.id.rl_my_friends);
		invite.setOnClickListener(this);
		RelativeLayout inviteF = (RelativeLayout) findViewById(R.id.rl_friends);
		inviteF.setOnClickListener(this);
		Button chadingdan1 = (Button) findViewById(R.id.btn_chadingdan1);
		chadingdan1.setOnClickListener(this);
		Button gouwuche1 = (Button) findViewById(R.id.btn_gouwuche1);
		gouwuche1.setOnClickListener(this);
		Button chawuliu1 = (Button) findViewById(R.id.btn_chawuliu1);
		chawuliu1.setOnClickListener(this);
		Button chadingdan = (Button) findViewById(R.id.btn_chadingdan);
		chadingdan.setOnClickListener(this);
		Button gouwuche   = (Button) findViewById(R.id.btn_gouwuche);
		gouwuche.setOnClickListener(this);
		Button chawuliu   = (Button) findViewById(R.id.btn_chawuliu);
		chawuliu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each id opens one screen. Ids that appear in pairs, such as rl_friends and rl_my_friends
		// or btn_chadingdan and btn_chadingdan1, behave identically.
		switch (v.getId()) {
		case R.id.btn_header_right:
			Intent intentSetting = new Intent(this, SettingActivity.class);
			startActivity(intentSetting);
			break;
		// 注册
		case R.id.btn_geren_zhuce:
			Intent intentReg = new Intent(this, RegActivity.class);
			startActivity(intentReg);
			break;
		// 登录
		case R.id.btn_geren_denglu:
			Intent intentLogin = new Intent(this, LoginActivity.class);
			startActivity(intentLogin);
			break;
		case R.id.rl_back:
			// rl_back, rl_gift and rl_address belong to the logged-out layout, so they send the user
			// to login. The rl_my_* rows in the logged-in layout open the real pages.
			Toast.makeText(getApplication(), "请先登录", Toast.LENGTH_SHORT).show();
			Intent intentLogin2 = new Intent(this, LoginActivity.class);
			startActivity(intentLogin2);
			break;
		case R.id.rl_gift:
			Toast.makeText(getApplication(), "请先登录", Toast.LENGTH_SHORT).show();
			Intent intentLogin4 = new Intent(this, LoginActivity.class);
			startActivity(intentLogin4);
			break;
		case R.id.rl_friends:
		// Falls through from rl_friends, so both rows open the same share dialog.
		case R.id.rl_my_friends:
			Intent intentShare = new Intent(this, ShareDialogActivity.class);
			startActivity(intentShare);
			break;
		case R.id.rl_address:
			Toast.makeText(getApplication(), "请先登录", Toast.LENGTH_SHORT).show();
			Intent intentLogin5 = new Intent(this, LoginActivity.class);
			startActivity(intentLogin5);
			break;
		case R.id.btn_chadingdan:
			// TaoBaoActivity is told which page to show only by this "title" extra, and the same
			// three titles are sent by the btn_*1 buttons further down.
			Intent intent = new Intent(this, TaoBaoActivity.class);
			intent.putExtra("title", "查订单");
			startActivity(intent);
			break;
		case R.id.btn_gouwuche:
			Intent intent1 = new Intent(this, TaoBaoActivity.class);
			intent1.putExtra("title", "购物车");
			startActivity(intent1);
			break;
		case R.id.btn_chawuliu:
			Intent intent2 = new Intent(this, TaoBaoActivity.class);
			intent2.putExtra("title", "查物流");
			startActivity(intent2);
			break;
		case R.id.btn_geren_zhuxiao:
			// Logout overwrites each key with "" rather than removing it. The layouts are switched
			// directly because onResume does not run again at this point. The sign button keeps
			// its current look until the next check-in reply.
			SharedPreferencesUtils.setSharedPreferences("uid", "", GeRenZhongXinActivity.this);
			SharedPreferencesUtils.setSharedPreferences("nick", "", GeRenZhongXinActivity.this);
			SharedPreferencesUtils.setSharedPreferences("mobile", "", GeRenZhongXinActivity.this);
			SharedPreferencesUtils.setSharedPreferences("levelstr", "", GeRenZhongXinActivity.this);
			SharedPreferencesUtils.setSharedPreferences("userlevel", "", GeRenZhongXinActivity.this);
			SharedPreferencesUtils.setSharedPreferences("credit", "", GeRenZhongXinActivity.this);
			SharedPreferencesUtils.setSharedPreferences("taologin", "", GeRenZhongXinActivity.this);
			SharedPreferencesUtils.setSharedPreferences("taouser", "", GeRenZhongXinActivity.this);
			SharedPreferencesUtils.setSharedPreferences("email", "", GeRenZhongXinActivity.this);
			weidengluLl.setVisibility(View.VISIBLE);
			yidengluLl.setVisibility(View.GONE);
			break;
		case R.id.btn_geren_sign:
			Intent intentSign = new Intent(this, SignActivity.class);
			startActivity(intentSign);
			break;
		case R.id.tv_geren_dengjitequan:
			Intent intentTequan = new Intent(this, RulesActivity.class);
			intentTequan.putExtra("title", getResources().getString(R.string.level));
			startActivity(intentTequan);
			break;
		case R.id.rl_my_jifen:
			Intent intentMyJifen = new Intent(this, MyJiFenActivity.class);
			// Passes the stored credit text unchanged as the "score" extra.
			intentMyJifen.putExtra("score", SharedPreferencesUtils.getSharedPreferences("credit", GeRenZhongXinActivity.this));
			startActivity(intentMyJifen);
			break;
		case R.id.rl_my_dingdan:
			Intent intentDingdan = new Intent(this, MyJiFenBackActivity.class);
			startActivity(intentDingdan);
			break;
		case R.id.rl_my_gift:
			Intent intentMyGift = new Intent(this, MyGiftActivity.class);
			startActivity(intentMyGift);
			break;
		case R.id.rl_my_address:
			Intent intentMyAddress = new Intent(this, MyAddressActivity.class);
			startActivity(intentMyAddress);
			break;
		case R.id.btn_chadingdan1:
			Intent intent11 = new Intent(this, TaoBaoActivity.class);
			intent11.putExtra("title", "查订单");
			startActivity(intent11);
			break;
		case R.id.btn_gouwuche1:
			Intent intent12 = new Intent(this, TaoBaoActivity.class);
			intent12.putExtra("title", "购物车");
			startActivity(intent12);
			break;
		case R.id.btn_chawuliu1:
			Intent intent13 = new Intent(this, TaoBaoActivity.class);
			intent13.putExtra("title", "查物流");
			startActivity(intent13);
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandlerForQianDao = new Handler() {
		@Override
		@SuppressLint("SimpleDateFormat")
	    public void handleMessage(Message msg) {
			// Any other what value is ignored and leaves the button unchanged.
			if (msg.what == 0) {
				dateList.clear();
				// msg.obj must be non-null, and only the text "1" means already signed in today.
				// Any other value restores the clickable "签到" style with the btn_bg background.
				if("1".equals(msg.obj.toString())){
					signBtn.setText("已签到");
					ViewGroup.LayoutParams lp = signBtn.getLayoutParams();
					// LayoutParams width is in pixels, so the signed state uses a fixed 140 px and
					// the unsigned state 120 px, whatever the screen density.
					lp.width = 140;
					signBtn.setLayoutParams(lp);
					int bgcolor  = GeRenZhongXinActivity.this.getResources().getColor(R.color.gray);
					signBtn.setBackgroundColor(bgcolor);
					// Disabling clicks stops a second check-in once one is recorded. The else
					// branch turns clicks back on.
					signBtn.setClickable(false);
				}else {
					signBtn.setText("签到");
					ViewGroup.LayoutParams lp = signBtn.getLayoutParams();
					lp.width = 120;
					signBtn.setLayoutParams(lp);
					signBtn.setBackgroundResource(R.drawable.btn_bg);
					signBtn.setClickable(true);
				}
			}
	    }
	};
}
