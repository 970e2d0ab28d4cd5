/*
 * Shows the user's current points and a paged pull-to-refresh list of point records of one type,
 * either gained or spent. Every fetch goes through initData, which sends the uid, the current
 * page, the type and a page size of 20 to DataUtils.getMyScore. A handler created for each request
 * forwards the reply to mHandlerForScore only if typeGeneration has not changed since the request
 * was sent. Pull-down, switching type and retry reset or reuse page and scoreList, the list the
 * adapter shows. mHandlerForScore appends replies and toggles the no-network and empty views.
 */
package com.android.manpianyi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.BaseActivity;
import com.android.manpianyi.adapter.MyJiFenAdapter;
import com.android.manpianyi.model.Score;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedList;

/**
 * 我的积分：当前积分（"score"），积分增加、消耗记录分页列表
 */
public class MyJiFenActivity extends BaseActivity implements View.OnClickListener {
	/** 积分增加记录 */
	private static final int TYPE_ZENGJIA = 1;
	/** 积分消耗记录 */
	private static final int TYPE_XIAOHAO = 2;

	private PullToRefreshListView myJiFenLv;
	private MyJiFenAdapter myJiFenAdapter;
	private Button zengjiaBtn, xiaohaoBtn;
	private RelativeLayout noNetRl, noJifenRl;
	/**
	 * The 1-based page of the next request. The last-item listener increases it; refresh and
	 * changeType reset it to 1.
	 */
	private int page = 1;
	private int type = TYPE_ZENGJIA;
	private String mStrUID;
	/**
	 * This same instance is given to the adapter through setData and is changed in place, followed
	 * by notifyDataSetChanged, so it must never be replaced.
	 */
	private LinkedList<Score> scoreList = new LinkedList<Score>();
	/** 每次切换类型递增，旧类型的回复不再处理 */
	private int typeGeneration = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_jifen);
		// Kept as a string and parsed again in every initData call.
		mStrUID = SharedPreferencesUtils.getSharedPreferences("uid", this);
		initView();
		initData();
	}

	private void initData() {
		// The generation is captured when the request is sent. For example, a request sent in
		// generation 0 whose reply arrives after the user switched type (generation 1) is dropped,
		// so gain records never land in the spend list.
		final int generation = typeGeneration;
		DataUtils.getMyScore(Integer.parseInt(mStrUID), page, type, 20, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (generation == typeGeneration) {
					// Called directly rather than posted, so the reply is handled right away on
					// the same thread.
					mHandlerForScore.handleMessage(msg);
				}
			}
		});
	}

	private void initView() {
		initHeader("我的积分", this);

		// 未带积分进入时显示保存的积分
		String score = getIntent().getStringExtra("score");
		// The launching Intent may not carry "score"; in that case the saved "credit" preference
		// is shown instead.
		if (score == null) {
			score = SharedPreferencesUtils.getSharedPreferences("credit", this);
		}
		TextView currentTv = (TextView) findViewById(R.id.tv_current_jifen);
		currentTv.setText(score);

		noNetRl = (RelativeLayout) findViewById(R.id.rl_no_network1);
		Button retryBtn = (Button) findViewById(R.id.btn_retry_net);
		retryBtn.setOnClickListener(this);
		noJifenRl = (RelativeLayout) findViewById(R.id.rl_no_consume_jifen);
		zengjiaBtn = (Button) findViewById(R.id.button_jifenzengjia1);
		zengjiaBtn.setOnClickListener(this);
		xiaohaoBtn = (Button) findViewById(R.id.button_jifenxiaohao1);
		xiaohaoBtn.setOnClickListener(this);
		// Gain is the starting type, so its button starts with the same highlight color that
		// changeType uses.
		zengjiaBtn.setTextColor(Color.rgb(244, 52, 26));

		myJiFenLv = (PullToRefreshListView) findViewById(R.id.lv_myjifen_1);
		myJiFenLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is reset before the list is cleared, so the request asks for page 1 and
				// refills the list instead of appending.
				page = 1;
				scoreList.clear();
				myJiFenAdapter.notifyDataSetChanged();
				initData();
			}
		});
		myJiFenLv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// 回复不带总页数：一直请求下一页，空页不再追加
				page += 1;
				initData();
			}
		});
		myJiFenAdapter = new MyJiFenAdapter(this);
		myJiFenAdapter.setData(scoreList);
		myJiFenLv.setAdapter(myJiFenAdapter);
	}

	/**
	 * 切换增加/消耗记录，从第一页重新请求
	 */
	private void changeType(int newType) {
		type = newType;
		// Any reply still pending for the old type becomes stale; see initData.
		typeGeneration++;
		zengjiaBtn.setTextColor(newType == TYPE_ZENGJIA ? Color.rgb(244, 52, 26) : Color.BLACK);
		xiaohaoBtn.setTextColor(newType == TYPE_XIAOHAO ? Color.rgb(244, 52, 26) : Color.BLACK);
		page = 1;
		scoreList.clear();
		myJiFenAdapter.notifyDataSetChanged();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_left:
			finish();
			break;
		// Retry sends the current page again without changing it.
		case R.id.btn_retry_net:
			initData();
			break;
		case R.id.button_jifenzengjia1:
			changeType(TYPE_ZENGJIA);
			break;
		case R.id.button_jifenxiaohao1:
			changeType(TYPE_XIAOHAO);
			break;
		default:
			break;
		}
	}

	/**
	 * what 0 带来 LinkedList<Score>，追加到列表；what 2 显示无网络
	 */
	private Handler mHandlerForScore = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// The pull-to-refresh indicator stops on every reply, whatever its result.
			myJiFenLv.onRefreshComplete();
			if (msg.what == 0) {
				LinkedList<Score> list = (LinkedList<Score>) msg.obj;
				// A null list adds nothing, so requests past the last page leave the list as it
				// is.
				if (list != null) {
					scoreList.addAll(list);
					myJiFenAdapter.notifyDataSetChanged();
				}
				noNetRl.setVisibility(View.GONE);
			} else if (2 == msg.what) {
				noNetRl.setVisibility(View.VISIBLE);
			}
			// The empty state depends on the whole list and not on this reply. For example, with 0
			// records and what 2, both the no-network view and the empty view show and the list is
			// hidden; with records already loaded, the list stays visible.
			if (scoreList.size() == 0) {
				noJifenRl.setVisibility(View.VISIBLE);
				myJiFenLv.setVisibility(View.GONE);
			} else {
				noJifenRl.setVisibility(View.GONE);
				myJiFenLv.setVisibility(View.VISIBLE);
			}
		}
	};
}
