/*
 * Lists the friends invited by the user whose id is stored in shared preferences under "uid", with
 * pages loaded through DataUtils.getIvitedFriend into mHandlerForScore. Pages are 1-based:
 * pull-to-refresh resets to page 1 and clears the list, and each time the last row shows, the next
 * page is requested. Each successful reply appends to friendList and the adapter, and the list is
 * swapped for a no-friends image while it is empty; a what of 2 shows the no-network panel.
 */
package com.android.manpianyi.activity.second;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.MainActivity;
import com.android.manpianyi.adapter.second.YaoqinghaoyouAdapter;
import com.android.manpianyi.model.second.Friend;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedList;

public class WoyaoqingdehaoyouActivity extends BaseActivity implements
		View.OnClickListener {

	private PullToRefreshListView		myJiFenLv;
	private YaoqinghaoyouAdapter		myFriendAdapter;
	/**
	 * Page number for the next request; starts at 1.
	 */
	private int					page		= 1;
	private Button						backBtn, but_gofrist;
	private Button but_left;
	private TextView					tv_title;
	private RelativeLayout				noNetRl, mRlMyfriend, mRlInvite;
	private Button						retryBtn;
	private String						mStrUID;
	/**
	 * Accumulated across pages and handed to the adapter after each reply.
	 */
	private LinkedList<Friend>			friendList	= new LinkedList<Friend>();
	private ImageView 				   noFriend;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_woyaoqingdehaoyou);
		// The uid is read before any request because every page request sends it.
		mStrUID = SharedPreferencesUtils.getSharedPreferences("uid", this);
		initView();
		initData();
	}

	private void initData() {
		DataUtils.getIvitedFriend(mStrUID,page,-1,mHandlerForScore);	
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		tv_title.setText("我邀请的好友");
		noNetRl = (RelativeLayout) findViewById(R.id.rl_no_network);
		retryBtn = (Button) findViewById(R.id.btn_retry_net);
		retryBtn.setOnClickListener(this);
		backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
		backBtn.setOnClickListener(this);
		Button rightBtn = (Button) findViewById(R.id.btn_header_right);
		rightBtn.setVisibility(View.INVISIBLE);
		noFriend = (ImageView) findViewById(R.id.no_friend);
		but_gofrist = (Button) findViewById(R.id.yaoqing_gofrist);
		but_gofrist.setOnClickListener(this);
		but_gofrist.setVisibility(View.GONE);
		mRlMyfriend = (RelativeLayout) findViewById(R.id.my_friend_layout);
		mRlInvite = (RelativeLayout) findViewById(R.id.invite_friend);
		myJiFenLv = (PullToRefreshListView) findViewById(R.id.lv_myjifen);
		myJiFenLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
 
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The reset and the request come first, then the old rows are cleared at once; the
				// reply later appends the fresh first page to the emptied list.
				page = 1;
				initData();
				friendList.clear();
				myFriendAdapter.notifyDataSetChanged();
			}
		});
		myJiFenLv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// No total page count is checked here, so whether anything is added depends only
				// on the reply.
				page += 1;
				initData();
			}
		});

		// The adapter is built with the Application context.
		myFriendAdapter = new YaoqinghaoyouAdapter(getApplication());
		myJiFenLv.setAdapter(myFriendAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retry_net:
			initData();
			break;
		case R.id.btn_header_left:
			// The header back button only finishes, which returns to whatever screen started this
			// one.
			finish();
			break;
		case R.id.button_jifenxiaohao:
			mRlMyfriend.setVisibility(View.VISIBLE);
			mRlInvite.setVisibility(View.GONE);
			if(friendList.size()==0){
				noFriend.setVisibility(View.VISIBLE);
				myJiFenLv.setVisibility(View.GONE);			
			}else{
				noFriend.setVisibility(View.GONE);
				myJiFenLv.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.yaoqing_gofrist:
		    // Opens MainActivity without finishing this screen.
		    Intent intent = new Intent(WoyaoqingdehaoyouActivity.this,MainActivity.class);
		    startActivity(intent);
		    break;
		}

	}

	/**
	 * Ends any pull-to-refresh on every message. A what of 0 with a non-null list appends it, and
	 * if the combined list is still empty, the no-friends image replaces the list. A what of 2
	 * shows the no-network panel without hiding the list.
	 */
	private Handler	mHandlerForScore	= new Handler() {
											public void handleMessage(
													Message msg) {
												myJiFenLv
														.onRefreshComplete();
												if (msg.what == 0) {
													if (((LinkedList<Friend>) msg.obj) != null) {
                                                        
														friendList.addAll(((LinkedList<Friend>) msg.obj));
														myFriendAdapter.setData(friendList);
														myFriendAdapter.notifyDataSetChanged();
														if(friendList.size()==0){
															noFriend.setVisibility(View.VISIBLE);
															myJiFenLv.setVisibility(View.GONE);
														}else{
															noFriend.setVisibility(View.GONE);
															myJiFenLv.setVisibility(View.VISIBLE);
														}
													}
													// A what of 0 hides the no-network panel even when
													// the payload is null.
													noNetRl.setVisibility(View.GONE);
												} else if (2 == msg.what) {
													noNetRl.setVisibility(View.VISIBLE);
												}
												
											};
										};
}
