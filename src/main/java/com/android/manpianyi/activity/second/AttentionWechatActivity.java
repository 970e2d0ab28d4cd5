/*
 * Shows the user's invite code on a guide screen and sizes three image panels from the screen
 * width. onCreate gets the clipboard service and sets screenWidth before initView runs, because
 * initView computes every panel size from that width; with the order reversed every size would
 * come from 0. The invite code is read once from shared preferences under "invitecode" and kept in
 * a field. onClick switches on the view id: the copy panel copies that cached code, button1 opens
 * another app's launcher activity, and the header back id finishes the screen.
 */
package com.android.manpianyi.activity.second;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.utils.SharedPreferencesUtils;

/**
 * @ClassName: AttentionWechatActivity
 * @Description: 关注微信
 * 
 */
public class AttentionWechatActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView textView_inviteCode;
	private Button button1;
	private String inviteCode;
	private ClipboardManager clip;
	/**
	 * Display width in pixels. It is set in onCreate before initView, and every LayoutParams below
	 * derives from it.
	 */
	private int screenWidth;
	private RelativeLayout rl_attentionOne, rl_attentionTwo, rl_attentionCopy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attentionwechat);
		clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		initView();
	}

	public void initView() {
		textView_inviteCode = (TextView) findViewById(R.id.tv_invitecode);
		inviteCode = SharedPreferencesUtils.getSharedPreferences(
				"invitecode", this);
		textView_inviteCode.setText(inviteCode);
		button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		rl_attentionOne = (RelativeLayout) findViewById(R.id.attention_one);
		// The top panel is full width and 32/72 of it tall. The division comes first, so the
		// height is truncated: 1080 px gives 1080 / 72 = 15, and 15 * 32 = 480.
		LinearLayout.LayoutParams paramsOne = new LinearLayout.LayoutParams(
				screenWidth, (screenWidth / 72) * 32);
		rl_attentionOne.setLayoutParams(paramsOne);
		rl_attentionOne.setBackgroundResource(R.drawable.attentionzone_first);
		rl_attentionCopy = (RelativeLayout) findViewById(R.id.attention_copy);
		// The copy strip is 350 px narrower than the screen and keeps a 293:120 ratio. For
		// example, 1080 px gives 730 wide, and 730 * 120 / 293 = 298, so 298 high.
		LinearLayout.LayoutParams paramsCopy = new LinearLayout.LayoutParams(
				screenWidth - 350, ((screenWidth - 350) * 120) / 293);
		// The negative top margin draws the copy strip 20 px above its normal place in the
		// LinearLayout, so it overlaps the view before it.
		paramsCopy.setMargins(0, -20, 0, 0);
		rl_attentionCopy.setLayoutParams(paramsCopy);
		rl_attentionCopy.setBackgroundResource(R.drawable.attention_copy);
		rl_attentionCopy.setOnClickListener(this);
		rl_attentionTwo = (RelativeLayout) findViewById(R.id.attention_two);
		// The lower panel is 70/72 of the width tall: 1080 px gives 15 * 70 = 1050.
		LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(
				screenWidth, (screenWidth / 72) * 70);
		rl_attentionTwo.setLayoutParams(paramsTwo);
		rl_attentionTwo.setBackgroundResource(R.drawable.attentionwechat_two);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();

			break;

		case R.id.button1:
			// An explicit component with MAIN and LAUNCHER starts the named app as if from its
			// home-screen icon. FLAG_ACTIVITY_NEW_TASK starts it in its own task rather than on
			// this screen's stack.
			Intent intentWe = new Intent();
			ComponentName cmp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.LauncherUI");
			intentWe.setAction("android.intent.action.MAIN");
			intentWe.addCategory("android.intent.category.LAUNCHER");
			intentWe.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentWe.setComponent(cmp);
			startActivity(intentWe);
			break;
		case R.id.attention_copy:
			Log.e("aa", "..dianji");
			Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
			// This copies the code cached in initView, not the TextView's current text, and the
			// toast is shown before the copy is made.
			clip.setText(inviteCode);
			break;
		default:
			break;
		}

	}

}
