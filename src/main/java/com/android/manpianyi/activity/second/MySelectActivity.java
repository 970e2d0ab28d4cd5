/*
 * Lists the user's lottery entries fetched from the server for the stored uid, and lets a long
 * press remove an entry. initData requests page 1 through DataUtils.getMyLotteryList.
 * mHandlerForGoods then merges the reply into goodsList, hands it to MyLotteryAdapter and switches
 * between the list, the empty panel and the no-network panel. Tapping a row opens
 * LuckyDetailActivity for that entry's jid.
 */
package com.android.manpianyi.activity.second;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.MyDialog1;
import com.android.manpianyi.adapter.second.MyLotteryAdapter;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class MySelectActivity extends BaseActivity implements
		View.OnClickListener {

	private Button but_back;
	private Button retryBtn;

	private ListView jingXuanLv;

	private TextView titleTv;

	private RelativeLayout noNetRl;

	private RelativeLayout rl_no_msg;

	private RelativeLayout rl_jingxuan;

	private MyLotteryAdapter jingXuanAdapter;

	private static long mLastRequestTime = 0;

	/**
	 * Taken from msg.arg1 of each successful reply.
	 */
	private int mTotalPage = 1;// 记录总页数

	private LinearLayout loading;

	private ImageFetcher imageFetcher;

	private static final String TAG = "SelectLuckyDogActivity";

	private ArrayList<Goods> goodsList = new ArrayList<Goods>();

	private int offset = 1; // 分页起始页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mylottery);

		// The fetcher is built before initView because initView passes it to the adapter. The
		// thumbnail memory cache is set to 50 percent.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, "thumbs");
		cacheParams.setMemCacheSizePercent(0.5f);
		imageFetcher = new ImageFetcher(this, 0);
		imageFetcher.addImageCache(null, cacheParams);

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		initView();

		initData();

	}

	private void initData() {
		// With an empty stored uid, no request is made and the empty panel replaces the list.
		// Otherwise page 1 is requested and the reply goes to mHandlerForGoods.
		if (SharedPreferencesUtils.getSharedPreferences(
				"uid", this).equals("")) {
			rl_no_msg.setVisibility(View.VISIBLE);
			jingXuanLv.setVisibility(View.GONE);
		} else {
			DataUtils.getMyLotteryList(1, SharedPreferencesUtils
					.getSharedPreferences("uid", this),
					mHandlerForGoods);
		}
	}

	private Handler mHandlerForGoods = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply hides the loading view. what 0 carries the list with the total page
			// count in arg1, what 2 signals a network failure, and other values change nothing
			// more.
			loading.setVisibility(View.GONE);
			if (msg.what == 0) {
				LinkedList<Goods> tmpList = (LinkedList<Goods>) msg.obj;
				if (tmpList != null) {
					mTotalPage = msg.arg1;
					Log.i(TAG, "total page  = " + mTotalPage);
					// Rows are appended to goodsList rather than replacing it, so a second
					// successful reply, such as after a retry, adds its rows after the existing
					// ones.
					goodsList.addAll(tmpList);
					processFavoriteData(app.getSrcFavoriteList(),
							goodsList);
					jingXuanAdapter.setData(goodsList);
					jingXuanAdapter.notifyDataSetChanged();
					// An empty result hides the list and shows the empty panel. A null list skips
					// this block entirely, leaving only the no-network panel hidden below.
					if (goodsList.size() == 0) {
						jingXuanLv.setVisibility(View.GONE);
						rl_no_msg.setVisibility(View.VISIBLE);
					}
				}

				if (goodsList.size() > 0) {
					jingXuanLv.setVisibility(View.VISIBLE);
				}
				noNetRl.setVisibility(View.GONE);
			} else if (2 == msg.what) {

				// On a network failure the retry panel replaces the list; its button calls
				// initData again.
				noNetRl.setVisibility(View.VISIBLE);
				jingXuanLv.setVisibility(View.GONE);
			}
		}
	};

	private void initView() {
		
		titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText("我的抽奖");
		rl_jingxuan = (RelativeLayout) findViewById(R.id.lv_jingxuan);

		loading = (LinearLayout) findViewById(R.id.ll_loading);
		loading.setVisibility(View.VISIBLE);

		noNetRl = (RelativeLayout) findViewById(R.id.rl_no_network);
		retryBtn = (Button) findViewById(R.id.btn_retry_net);
		retryBtn.setOnClickListener(this);

		rl_no_msg = (RelativeLayout) findViewById(R.id.rl_no_msg);

		// 返回按钮
		but_back = (Button) findViewById(R.id.btn_header_left);
		but_back.setVisibility(View.VISIBLE);
		but_back.setOnClickListener(this);
		
		
		Button rightbtn = (Button) findViewById(R.id.btn_header_right);
		rightbtn.setVisibility(View.INVISIBLE);
		// 精选列表
		jingXuanLv = (ListView) findViewById(R.id.lv_jingxuan_list);
		jingXuanLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MySelectActivity.this,
						LuckyDetailActivity.class);
				// The row position indexes goodsList directly, and the detail screen gets the
				// entry's jid together with type "1".
				intent.putExtra("jid", goodsList.get(position).getJid());

				intent.putExtra("type", "1");
				MySelectActivity.this.startActivity(intent);
			}
		});

		jingXuanLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				showDeleteDialog(position);
				// Returning true consumes the long press, so the row's click does not also open
				// the detail screen.
				return true;
			}

		});
		jingXuanAdapter = new MyLotteryAdapter(this,app);

		jingXuanAdapter.setImageFetcher(imageFetcher);
		jingXuanLv.setAdapter(jingXuanAdapter);


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry repeats initData, so a successful reply appends to whatever goodsList already
		// holds.
		case R.id.btn_retry_net:
			initData();
			break;
		case R.id.btn_header_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 删除节点
	 * 
	 */
	private void showDeleteDialog(final int index) {
		// Confirming removes the entry through app.delLottery and from goodsList, then refreshes
		// the adapter. The confirm action sits in the negative button slot and cancel in the
		// positive one.
		MyDialog1.Builder customBuilder = new  MyDialog1.Builder(this);
		customBuilder
				.setTitle("删除提醒")
				.setMessage("确定删除该提醒吗？")
				.setNegativeButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Goods mGoods = goodsList.get(index);
								app.delLottery(mGoods);
								goodsList.remove(mGoods);
								
								jingXuanAdapter.notifyDataSetChanged();
								
						
								dialog.dismiss();
							}

						})
				.setPositiveButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
		Dialog dialog = customBuilder.create();
		dialog.show();
	}

}
