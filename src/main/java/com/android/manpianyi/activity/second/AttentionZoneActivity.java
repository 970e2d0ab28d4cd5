/*
 * Mirrors the other guide screen with a different lower image and a different target for button1.
 * It shows the invite code from shared preferences, sizes three panels from the screen width, and
 * copies the code when the copy panel is tapped. button1 opens ManPianYiQZone inside this app.
 * onCreate must set screenWidth before initView, since every size is computed from it.
 */
package com.android.manpianyi.activity.second;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.utils.SharedPreferencesUtils;

/**
 * @ClassName: AttentionZoneActivity
 * @Description: 关注qq空间
 * 
 */
public class AttentionZoneActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView textView_inviteCode;
	private Button button1;
	private String inviteCode;
	private ClipboardManager clip;
	/**
	 * Display width in pixels, read in onCreate, from which every panel width and height below is
	 * derived.
	 */
	private int screenWidth;
	private RelativeLayout rl_attentionOne, rl_attentionTwo, rl_attentionCopy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attentionzone);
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
		// The heights truncate at the divide: 720 px gives 720 / 72 = 10, so the top panel is 320
		// high and the lower panel 700.
		LinearLayout.LayoutParams paramsOne = new LinearLayout.LayoutParams(
				screenWidth, (screenWidth / 72) * 32);
		rl_attentionOne.setLayoutParams(paramsOne);
		rl_attentionOne.setBackgroundResource(R.drawable.attentionzone_first);
		rl_attentionCopy = (RelativeLayout) findViewById(R.id.attention_copy);
		// For example, 720 px gives 370 wide, and 370 * 120 / 293 = 151, so 151 high.
		LinearLayout.LayoutParams paramsCopy = new LinearLayout.LayoutParams(
				screenWidth - 350, ((screenWidth - 350) * 120) / 293);
		// The negative top margin pulls the copy strip 20 px up over the view that precedes it.
		paramsCopy.setMargins(0, -20, 0, 0);
		rl_attentionCopy.setLayoutParams(paramsCopy);
		rl_attentionCopy.setBackgroundResource(R.drawable.attention_copy);
		rl_attentionCopy.setOnClickListener(this);
		rl_attentionTwo = (RelativeLayout) findViewById(R.id.attention_two);
		LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(
				screenWidth, (screenWidth / 72) * 70);
		rl_attentionTwo.setLayoutParams(paramsTwo);
		rl_attentionTwo.setBackgroundResource(R.drawable.attentionzone_two);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();

			break;

		case R.id.button1:
			// Starts ManPianYiQZone in the current task with no extras, so it receives nothing
			// from this screen.
			Intent intent = new Intent(this, ManPianYiQZone.class);
			startActivity(intent);
			break;
		case R.id.attention_copy:
			Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
			// Copies the code read once in initView, so a code changed in preferences after this
			// screen opened is not picked up.
			clip.setText(inviteCode);
			break;
		default:
			break;
		}

	}

}
