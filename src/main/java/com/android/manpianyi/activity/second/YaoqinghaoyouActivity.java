/*
 * Shows the invite-friends screen: it sets the title and a rules text with two highlighted
 * amounts, wires the header and invite buttons, and preloads the share text, share URL and stored
 * invite code. Those three values are read once in initialView and later copied into the Intent
 * that starts ShareActivity when the invite button is pressed. The header's right button opens the
 * list of invited friends instead.
 */
package com.android.manpianyi.activity.second;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.manpianyi.R;
import com.android.manpianyi.utils.SharedPreferencesUtils;

public class YaoqinghaoyouActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mTxtInviteInfo;
	private String mStrUID;
	private String ShareUrl;

	private LinearLayout mLLInviteMethod;
	private Button mBtnInviteFriend;
	private Button mBtnMyFriend;
	private RelativeLayout mRlMyfriend;
	private RelativeLayout mRlInvite;
	private RelativeLayout noNetRl;
	private EditText mETInviteText;
	private Button mBtnInvite;
	
	private LinearLayout loading;
	private String yaoqingma;

	private String TAG = "YaoqinghaoyouActivity";

	private int page = 1;
	private String tmpInviteContent;

	private ImageView noFriend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yaoqinghaoyou1);

		initialView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onResume() {
		super.onResume();
		

	}

	private boolean isShowMethod = false;

	@SuppressLint("InflateParams")
	public void initialView() {
		TextView titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText(getResources().getString(R.string.title_yaoqinghaoyou));
		
		TextView textView=(TextView) findViewById(R.id.textView_guize);
		String ss="每成功邀请一个小伙伴，就能获得+10积分奖励，每天最多可获得40积分奖励哦!";

		// Highlight "+10" and "40积分奖励" in red
		int length=ss.length();
		SpannableStringBuilder style=new SpannableStringBuilder(ss);
		// The offsets count back from the end of the 38-character text. length-23..length-20 is
		// 15..18, which is "+10", and length-8..length-2 is 30..36, which covers "40积分奖励" but not
		// the closing "哦!". Editing the text means recomputing both ranges.
		style.setSpan(new ForegroundColorSpan(Color.RED), length-23, length-20,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.RED), length-8, length-2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(style);

		noNetRl = (RelativeLayout) findViewById(R.id.rl_no_network);

		Button retryBtn = (Button) findViewById(R.id.btn_retry_net);
		retryBtn.setOnClickListener(this);

		Button jiFenBtn = (Button) findViewById(R.id.btn_header_right);
		jiFenBtn.setVisibility(View.VISIBLE);
		// Color value 0 is fully transparent, so any button text is invisible and only the
		// selector drawable shows.
		jiFenBtn.setTextColor(ColorStateList.valueOf(0));
		jiFenBtn.setBackgroundResource(R.drawable.wodeyaoqing_selector);
		jiFenBtn.setOnClickListener(this);
		
	

		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
		backBtn.setOnClickListener(this);

		mBtnInvite = (Button) findViewById(R.id.button_invite1);
		mBtnInvite.setOnClickListener(this);
		noFriend=(ImageView) findViewById(R.id.no_friend);
		
		
		// The share text and URL come from the application's global configuration, and the invite
		// code comes from shared preferences under "invitecode". All three are captured once here,
		// so later changes are not picked up while this activity instance lives.
		tmpInviteContent = app.getGlobalConfigData().getInvitenew_content();
		ShareUrl = app.getGlobalConfigData().getInvitenew_url();
		yaoqingma=SharedPreferencesUtils.getSharedPreferences("invitecode", YaoqinghaoyouActivity.this);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();
			break;
		
		case R.id.btn_header_right:
			// Opens the invited-friends list without extras; this activity stays on the back stack
			// beneath it.
			Intent intent=new Intent(YaoqinghaoyouActivity.this,WoyaoqingdehaoyouActivity.class);
			startActivity(intent);	;
			
			break;
		

		case R.id.button_invite1:
			// Passes the three values captured in initialView under the keys "share", "ShareUrl"
			// and "yaoqingma".
			Intent intentShare = new Intent(YaoqinghaoyouActivity.this,ShareActivity.class);
			intentShare.putExtra("share", tmpInviteContent);
			intentShare.putExtra("ShareUrl", ShareUrl);
			intentShare.putExtra("yaoqingma", yaoqingma);
			startActivity(intentShare);
			// Called right after startActivity so the share screen slides in from the bottom
			// instead of using the default transition.
			overridePendingTransition(R.anim.slide_in_from_bottom,	R.anim.slide_out_to_bottom);
			break;

		

	

		default:
			break;
		}
	}


	
	}
