/*
 * Lists the user's lottery-draw reminders taken from the app's lottery reminder list, with
 * thumbnails loaded by an `ImageFetcher` that this screen creates. Tapping a row opens
 * `LuckyDetailActivity` for that item's jid. A long press asks for confirmation, then removes the
 * reminder from the app store and the local list and cancels its alarm. The view switches to the
 * no-message panel whenever the list is empty.
 */
package com.android.manpianyi.activity.second;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.MyDialog1;
import com.android.manpianyi.adapter.second.LotteryRemindAdapter;
import com.android.manpianyi.model.Goods;

import java.util.ArrayList;

/**
 * 开奖提醒
 */
public class LotteryRemindActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "LotteryRemindActivity";

	private LotteryRemindAdapter jingXuanAdapter;
	private ListView jingXuanLv;

	/**
	 * Handed to the adapter in `initView` before `initData` fills it from
	 * `app.getSrcLotteryRmList()`.
	 */
	private ArrayList<Goods> mListGoods = new ArrayList<Goods>();

	private RelativeLayout lv_jingxuan;
	private TextView titleTv;
	private RelativeLayout noMsgRl;
	private Button but_back;
	/**
	 * Created in `onCreate` with a memory cache and passed to the adapter in `initView`.
	 */
	private ImageFetcher imageFetcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lotteryremind);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "thumbs");

		// Set memory cache to 50% of mem class
		cacheParams.setMemCacheSizePercent(0.5f);

		imageFetcher = new ImageFetcher(this, 0);
		imageFetcher.addImageCache(null, cacheParams);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// `imageFetcher` must exist before `initView` gives it to the adapter, and `initView` must
		// run before `initData` uses the adapter and panels.
		initView();
		initData();
	}

	private void initData() {
		mListGoods.addAll(app.getSrcLotteryRmList());
		Log.e(TAG, "--mListGoods--" + mListGoods.size());
		jingXuanAdapter.notifyDataSetChanged();
		// An empty list hides the list container and shows the no-message panel; otherwise the
		// reverse.
		if (mListGoods.size() == 0) {
			noMsgRl.setVisibility(View.VISIBLE);
			lv_jingxuan.setVisibility(View.GONE);
		} else {
			noMsgRl.setVisibility(View.GONE);
			lv_jingxuan.setVisibility(View.VISIBLE);
		}

	}

	private void initView() {
		titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText("开奖提醒");
		lv_jingxuan = (RelativeLayout) findViewById(R.id.lv_jingxuan);
		noMsgRl = (RelativeLayout) findViewById(R.id.rl_no_msg);
		Button retryBtn = (Button) findViewById(R.id.btn_retry_net);
		retryBtn.setOnClickListener(this);
		but_back = (Button) findViewById(R.id.btn_header_left);
		but_back.setVisibility(View.VISIBLE);
		but_back.setOnClickListener(this);

		Button but_more = (Button) findViewById(R.id.btn_header_right);
		but_more.setVisibility(View.INVISIBLE);

		jingXuanLv = (ListView) findViewById(R.id.lv_jingxuan_list);
		jingXuanAdapter = new LotteryRemindAdapter(this, app);
		jingXuanAdapter.setData(mListGoods);
		jingXuanAdapter.notifyDataSetChanged();
		jingXuanAdapter.setImageFetcher(imageFetcher);
		jingXuanLv.setAdapter(jingXuanAdapter);
		jingXuanLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(LotteryRemindActivity.this, LuckyDetailActivity.class);
				// The detail screen gets the item's jid plus a fixed type of "1".
				intent.putExtra("jid", mListGoods.get(position).getJid());
				Log.e(TAG,"长度为"+mListGoods.get(position).getJid());
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});

		// 长按点击监听
		jingXuanLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showDeleteDialog(position);
				return true;
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_header_left:
			finish();
			break;
		// Any other view, including the retry button registered in `initView`, falls through with
		// no action.
		default:
			break;
		}
	}

	private void showDeleteDialog(final int index) {
		MyDialog1.Builder customBuilder = new MyDialog1.Builder(this);
		customBuilder.setTitle("删除提醒").setMessage("确定删除该提醒吗？").setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Removes the reminder from the app's lottery list and the local list, and cancels
				// its scheduled alarm through `app.canceAlarm`.
				Goods mGoods = mListGoods.get(index);
				app.delLottery(mGoods);
				mListGoods.remove(mGoods);
				app.canceAlarm(mGoods);
				jingXuanAdapter.notifyDataSetChanged();
				if (mListGoods.size() == 0) {
					noMsgRl.setVisibility(View.VISIBLE);
					lv_jingxuan.setVisibility(View.GONE);
				}
				dialog.dismiss();
			}
		}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = customBuilder.create();
		dialog.show();
	}

}
