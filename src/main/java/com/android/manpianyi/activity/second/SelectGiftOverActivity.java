/*
 * Confirmation screen shown after a lottery entry succeeds, built from the Goods in the
 * "choujiang" extra and the code in the "wincode" extra. initView fills in the title, code and
 * draw time, and sets up the reminder button according to whether the goods' jid is already in the
 * app's reminder list. Tapping the reminder stores the goods and schedules an alarm through app.
 * The two share icons call ShareUtils.shareLotterys, whose result comes back through
 * confirmLotteryHandler as a new lottery code or a failure toast.
 */
package com.android.manpianyi.activity.second;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.utils.ShareUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;

public class SelectGiftOverActivity extends BaseActivity implements
		OnClickListener {
	private TextView tv_goodsName;
	private Button button;
	private Goods goods;
	private TextView tv_winCode;
	private String winCode;
	private TextView tv_lottery_time;
	private Button btn_back;
	private String title;
	private ImageView iv_weixin;
	private ImageView iv_friend;
	private String shareUrl;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lotteryover);
		goods = (Goods) getIntent().getSerializableExtra("choujiang");
		// The stored uid is passed to each share call along with the goods' jid.
		uid = SharedPreferencesUtils.getSharedPreferences("uid", this);
		initView();
		shareUrl = goods.getShareurl();
	}

	private void initView() {
		tv_goodsName = (TextView) findViewById(R.id.tv_bind_or_num);
		// The prefixed title is shown here and also reused as the share text, with "免费抢" appended.
		title = "[0元抽奖]" + goods.getTitle();
		tv_goodsName.setText(title);
		((TextView) findViewById(R.id.tv_header_title)).setText("抽奖成功");
		tv_winCode = (TextView) findViewById(R.id.tv_edit);
		tv_winCode.setText(getIntent().getStringExtra("wincode"));
		tv_lottery_time = (TextView) findViewById(R.id.tv_lottery_time);
		tv_lottery_time.setText(goods.getBegintime());

		button = (Button) findViewById(R.id.btn_clock);
		// Goods already in the reminder list get the done image and a disabled button with no
		// listener, so this screen cannot set a second alarm for them.
		if (ifHaveSaved(goods)) {
			button.setBackgroundResource(R.drawable.havesetremind);
			button.setEnabled(false);
		} else {
			button.setBackgroundResource(R.drawable.kaijiangtixing);
			button.setEnabled(true);
			button.setOnClickListener(this);
		}

		btn_back = (Button) findViewById(R.id.btn_header_left);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		((Button) findViewById(R.id.btn_header_right))
				.setVisibility(View.INVISIBLE);
		iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
		iv_weixin.setOnClickListener(this);
		iv_friend = (ImageView) findViewById(R.id.iv_friend);
		iv_friend.setOnClickListener(this);
	}

	private Handler confirmLotteryHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// The new code is kept in winCode and shown only in the toast; tv_winCode keeps
				// the code from the intent.
				winCode = (String) msg.obj;
				Toast.makeText(SelectGiftOverActivity.this,
						"恭喜您通过分享获得一个新的抽奖码：" + winCode, Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(SelectGiftOverActivity.this, "网络错误，通过分享获取抽奖码失败",
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clock:
			if (null != goods) {
				// The remind flag is set before addLottery, so the stored goods carry it. The
				// button then switches to the same done state that ifHaveSaved produces on a later
				// visit.
				goods.setRemind(true);
				app.addLottery(goods);
				app.setAlarm2(goods, 2,
						goods.getJid());
				button.setBackgroundResource(R.drawable.havesetremind);
				button.setEnabled(false);
				Toast.makeText(SelectGiftOverActivity.this, "设置成功",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.iv_weixin:
			// The two share targets differ only in the integer passed as the second argument; both
			// report back to confirmLotteryHandler.
			ShareUtils.shareLotterys(this, 8, "0元抽奖", title + "免费抢", goods.getImg(),
					shareUrl, confirmLotteryHandler, goods.getJid(), uid);
			break;
		case R.id.iv_friend:
			ShareUtils.shareLotterys(this, 9, "0元抽奖", title + "免费抢", goods.getImg(),
					shareUrl, confirmLotteryHandler, goods.getJid(), uid);
			break;
		}
	}

	/**
	 * Linear search that matches on jid with equals and returns false when the reminder list is
	 * empty.
	 */
	private boolean ifHaveSaved(Goods goods) {

		for (int i = 0; i < app.getSrcLotteryRmList().size(); i++) {
			if (goods.getJid().equals(app.getSrcLotteryRmList().get(i).getJid())) {
				return true;
			}
		}
		return false;
	}
}
