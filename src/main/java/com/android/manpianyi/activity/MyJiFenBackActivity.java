/*
 * Lists the user's rebate orders in a paged pull-to-refresh list. initData sends the uid, the
 * current page and a page size of 20 to DataUtils.getUserReport, with mHandlerForOrder as the
 * callback. The handler appends each reply to orderList, which is the same list the adapter holds,
 * and switches between the list, the empty view and the no-network view. Pull-down resets to page
 * 1 and clears the list; reaching the last item requests the next page.
 */
package com.android.manpianyi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.BaseActivity;
import com.android.manpianyi.adapter.MyJiFenBackAdapter;
import com.android.manpianyi.model.Order;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedList;

/**
 * 我的返利订单：订单记录分页列表
 */
public class MyJiFenBackActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView orderLv;
	private MyJiFenBackAdapter myJiFenBackAdapter;
	private RelativeLayout noNetRl, noMsgRl;
	/**
	 * The 1-based page of the next request.
	 */
	private int page = 1;
	private String mStrUID;
	/**
	 * Shared with the adapter through setData, so it is changed in place and never replaced.
	 */
	private LinkedList<Order> orderList = new LinkedList<Order>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_jifen_back);
		mStrUID = SharedPreferencesUtils.getSharedPreferences("uid", this);
		initView();
		initData();
	}

	private void initData() {
		// mStrUID is parsed on every request.
		DataUtils.getUserReport(Integer.parseInt(mStrUID), page, 20, mHandlerForOrder);
	}

	private void initView() {
		initHeader("我的返利订单", this);
		noNetRl = (RelativeLayout) findViewById(R.id.rl_no_network);
		Button retryBtn = (Button) findViewById(R.id.btn_retry_net);
		retryBtn.setOnClickListener(this);
		noMsgRl = (RelativeLayout) findViewById(R.id.rl_no_msg);

		orderLv = (PullToRefreshListView) findViewById(R.id.lv_my_jifen_back);
		orderLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is reset before clearing, so the reply refills the list from the first
				// page.
				page = 1;
				orderList.clear();
				myJiFenBackAdapter.notifyDataSetChanged();
				initData();
			}
		});
		orderLv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// 回复不带总页数：一直请求下一页，空页不再追加
				page += 1;
				initData();
			}
		});
		myJiFenBackAdapter = new MyJiFenBackAdapter(this);
		// The adapter gets the imageFetcher created in BaseActivity.onCreate, which has already
		// run when initView is called.
		myJiFenBackAdapter.setImageFetcher(imageFetcher);
		myJiFenBackAdapter.setData(orderList);
		orderLv.setAdapter(myJiFenBackAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();
			break;
		// Retry sends the same page again.
		case R.id.btn_retry_net:
			initData();
			break;
		default:
			break;
		}
	}

	/**
	 * what 0 带来 LinkedList<Order>，追加到列表；what 2 显示无网络
	 */
	private Handler mHandlerForOrder = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// The refresh indicator stops on every reply.
			orderLv.onRefreshComplete();
			if (msg.what == 0) {
				LinkedList<Order> list = (LinkedList<Order>) msg.obj;
				// A null list keeps the current content. Any what 0 reply still hides the
				// no-network view.
				if (list != null) {
					orderList.addAll(list);
					myJiFenBackAdapter.notifyDataSetChanged();
				}
				noNetRl.setVisibility(View.GONE);
			} else if (2 == msg.what) {
				noNetRl.setVisibility(View.VISIBLE);
			}
			// For example, if the first page fails with what 2 while the list is empty, both the
			// no-network view and the empty view show and the list is hidden.
			if (orderList.size() == 0) {
				noMsgRl.setVisibility(View.VISIBLE);
				orderLv.setVisibility(View.GONE);
			} else {
				noMsgRl.setVisibility(View.GONE);
				orderLv.setVisibility(View.VISIBLE);
			}
		}
	};
}
