/*
 * Shows the user's redemption log as a paged pull-to-refresh list, fetched 20 items per page by
 * the stored uid. Each request gets its own reply handler that forwards to the shared handler only
 * if no refresh has happened since the request was made. The shared handler appends the page,
 * records the total page count, and switches between the list, the no-network panel and the empty
 * panel. Pulling to refresh restarts from page 1, and reaching the last item loads the next page
 * until the total is reached.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.BaseActivity;
import com.android.manpianyi.adapter.MyGiftAdapter;
import com.android.manpianyi.model.DuiHuan;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.message.PushAgent;

import java.util.LinkedList;

public class MyGiftActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = "MyGiftActivity";
	private Button but_gofirst;
	private PullToRefreshListView giftLv;
	private RelativeLayout noNetRl, noMsgRl;
	private LinearLayout loading; 
	private MyGiftAdapter myGiftAdapter;
	private int mTotalPage;
	private int page = 1;
	/**
	 * Request generation. Each pull-to-refresh raises it, which invalidates any replies still in
	 * flight.
	 */
	private int requestGen;
	private LinkedList<DuiHuan> duiHuanList = new LinkedList<DuiHuan>();

	/**
	 * Shared reply logic: what 0 carries a LinkedList of DuiHuan in obj and the total page count
	 * in arg1; what 2 is a network failure.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandlerForDuiHuan = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading view and the refresh indicator are cleared on every reply, whether it
			// succeeded or failed.
			loading.setVisibility(View.GONE);
			giftLv.onRefreshComplete();
			if (msg.what == 0) {
				LinkedList<DuiHuan> list = (LinkedList<DuiHuan>) msg.obj;
				if (list != null) {
					mTotalPage = msg.arg1;
					// Pages accumulate in one list; only a refresh empties it.
					duiHuanList.addAll(list);
					myGiftAdapter.setData(duiHuanList);
					myGiftAdapter.notifyDataSetChanged();
				}
				noNetRl.setVisibility(View.GONE);
			} else if (2 == msg.what) {
				Toast.makeText(MyGiftActivity.this,
						getResources().getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
				noNetRl.setVisibility(View.VISIBLE);
			}
			// The empty panel depends on the accumulated list, not on this reply. After a network
			// error, pages already loaded stay visible.
			if (duiHuanList.size() == 0) {
				noMsgRl.setVisibility(View.VISIBLE);
				giftLv.setVisibility(View.GONE);
			} else {
				noMsgRl.setVisibility(View.GONE);
				giftLv.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gift);
		PushAgent.getInstance(this).onAppStart();
		initialData();
		initialView();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	private void initialData() {
		DataUtils.getDuiHuanLog(SharedPreferencesUtils.getSharedPreferences(
				"uid", this), page, 20, replyHandler());
	}

	@SuppressLint("HandlerLeak")
	private Handler replyHandler() {
		// The generation is captured when the request is made. For example, if page 2 is requested
		// at generation 0 and a refresh then raises it to 1, the late page-2 reply is dropped and
		// does not mix into the new page 1.
		final int gen = requestGen;
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (gen == requestGen) {
					mHandlerForDuiHuan.handleMessage(msg);
				}
			}
		};
	}

	public void initialView() {
		TextView mTitleTv = (TextView) findViewById(R.id.tv_header_title);
		mTitleTv.setText(getResources().getString(R.string.gift));
		loading = (LinearLayout) findViewById(R.id.ll_loading);
		// The loading view stays up until the first reply arrives.
		loading.setVisibility(View.VISIBLE);
		noNetRl = (RelativeLayout) findViewById(R.id.rl_no_network);
		Button btn_retry = (Button) findViewById(R.id.btn_retry_net);
		btn_retry.setOnClickListener(this);
		Button rightBtn = (Button) findViewById(R.id.btn_header_right);
		rightBtn.setVisibility(View.INVISIBLE);
		noMsgRl = (RelativeLayout) findViewById(R.id.rl_no_msg);
		Button leftBtn = (Button) findViewById(R.id.btn_header_left);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
		leftBtn.setOnClickListener(this);
		but_gofirst = (Button) findViewById(R.id.gift_gofrist_back);
		but_gofirst.setOnClickListener(this);
		but_gofirst.setVisibility(View.GONE);
		giftLv = (PullToRefreshListView) findViewById(R.id.lv_my_gift);
		giftLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				// The generation is raised before the list is cleared and refetched, so a reply
				// still pending for the old list is discarded.
				requestGen++;
				duiHuanList.clear();
				myGiftAdapter.notifyDataSetChanged();
				initialData();
			}
		});
		giftLv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// page rises after the check. With mTotalPage 3, pages 2 and 3 load, and page 3
				// stops. Until the first reply mTotalPage is 0, so nothing more is loaded.
				if (page >= mTotalPage) {
					Log.i(TAG, "have reache final page");
					return;
				}
				page++;
				initialData();
			}
		});
		myGiftAdapter = new MyGiftAdapter(getApplication());
		myGiftAdapter.setImageFetcher(imageFetcher);
		giftLv.setAdapter(myGiftAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gift_gofrist_back:
			Intent intent = new Intent(MyGiftActivity.this, MainActivity.class);
			page++;
			Log.e(TAG,page + "");
			startActivity(intent);
			finish();
			break;
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.btn_retry_net:
			// Retry requests the current page again under the current generation, appending its
			// items to the list.
			initialData();
			break;
		default:
			break;
		}
	}
}
