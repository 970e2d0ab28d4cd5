/*
 * Shows a topic landing screen that moves on by itself. A daemon thread started in onCreate waits
 * three seconds and then opens MainActivity, unless a click or onDestroy interrupts its sleep
 * first. The go button opens SpecialDetailActivity and skip opens MainActivity, and both finish
 * this screen.
 */
package com.android.manpianyi.activity.second;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.MainActivity;

/**
 * 专题
 */
public class SpecialTopicActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView imageView_bg;
	private Button button_gospecial;
	private ThreadGoMain goMain;
	private byte[] b;
	private TextView textView_skip,textView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_specialtopic);

		initview();

		goMain = new ThreadGoMain();
		// Daemon, so the timer thread does not keep the process alive.
		goMain.setDaemon(true);
		goMain.start();

		
	}

	@Override
	protected void onDestroy() {
		// An interrupt during the sleep makes the thread leave through the catch without starting
		// MainActivity.
		goMain.interrupt();
		super.onDestroy();
	}

	public void initview() {
		imageView_bg = (ImageView) findViewById(R.id.imageview_bg);
		button_gospecial = (Button) findViewById(R.id.button_gospecial);
		button_gospecial.setOnClickListener(this);
		textView_skip = (TextView) findViewById(R.id.textView_skip);
		textView_skip.setOnClickListener(this);
		textView1 = (TextView) findViewById(R.id.textView1);
		// textView1 gets this listener, but its id falls to the default case, so tapping it does
		// nothing.
		textView1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.button_gospecial:
			goMain.interrupt();
			Intent intent = new Intent(SpecialTopicActivity.this,
					SpecialDetailActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.textView_skip:
			goMain.interrupt();
			Intent intent1 = new Intent(SpecialTopicActivity.this,
					MainActivity.class);
			startActivity(intent1);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 3 秒后自动进入首页
	 */
	class ThreadGoMain extends Thread {

		@Override
		public void run() {

			try {
				Thread.sleep(3000);
				Intent intent = new Intent(SpecialTopicActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

	}
}
