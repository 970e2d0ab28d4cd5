/*
 * Runs the daily sign-in screen: it reads the user's cached profile flags from shared preferences
 * to grey out finished tasks (phone binding, new-user reward, following the zone and WeChat), asks
 * the server for today's sign-in status and lets the user sign in once. Network replies arrive on
 * Handlers: a sign request answered on handerForSign triggers a status refresh answered on
 * handerForSignInfo, and a user-info fetch answered on mHandlerForLogin rewrites the cached
 * profile and calls initView again. initView must run before any reply touches the text views,
 * which is why onCreate calls it before initData starts the requests. getJoinQ loads a separate
 * list whose first entry fills the join-group row and supplies the URI opened on click, and the
 * tips switch starts or stops PushService and stores the choice.
 */
package com.android.manpianyi.activity.second;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.adapter.second.TodayGridAdapter;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.User;
import com.android.manpianyi.model.second.Parent;
import com.android.manpianyi.model.second.Sign;
import com.android.manpianyi.model.second.SignList;
import com.android.manpianyi.service.PushService;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.LinkedList;

public class EveryDaySignActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "EveryDaySignActivity";
	private static final String QIANDAO = "qiandao";
	/**
	 * BROWSE is the action passed to DataUtils.everydaySign to fetch the current status without
	 * signing; the sign click passes the literal qiandao instead.
	 */
	private static final String BROWSE = "browse";

	private Button mBtnWeixin, mBtnKongjian, btn_right, button_qiandao;
	private TextView mTxtSignInfo;

	private TextView titleTv;
	private TodayGridAdapter mGridAdapter;
	private ArrayList<Goods> mListGoods = new ArrayList<Goods>();

	private String userID = "";

	/**
	 * Set from the server's isqiandao reply and after a successful sign; the sign click only sends
	 * a request while this is false.
	 */
	private boolean isHaveSign = false;
	private RelativeLayout rl_attentionZone, rl_attentionWeChat,
			rl_invitefriends, rl_newPersonProce, rl_bindphone,
			rl_joinQqun, relativeLayout1;
	private TextView textview_bindphone, textview_lingjiang,
			textview_bindzqone, textview_bindweixin,text_kouling;
	private Button button_switch;

	/**
	 * Refreshed by every initView call; a value of 1 marks the matching task done, and any
	 * non-empty mobile counts as a bound phone.
	 */
	private String phoneNum, weixinNum, zqoneNum, lingjiangNum, jifen;
	private String tmpInviteContent;
	private String ShareUrl;
	private String yaoqingma;

	private TextView tv_jifen;
	/**
	 * Null until getJoinQ's reply arrives, so the join click checks it before use.
	 */
	ArrayList<SignList> sList;
	private ImageView image_qun;

	private int screenHeight;
	/**
	 * screenHeight is measured in onCreate before initView, which derives rlHeight from it.
	 */
	private int rlHeight;

	/**
	 * Handles the user-info reply (what 0 carrying a LinkedList of User): it copies every profile
	 * field of the first user into shared preferences, then rebuilds the views so the cached flags
	 * are read back, and finally shows credit and greys the finished-task labels.
	 */
	private Handler mHandlerForLogin = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				LinkedList<User> userList = (LinkedList<User>) msg.obj;
				// The global config refresh runs on every successful reply, even when the list is
				// empty.
				DataUtils.getGlobalConfig(app.mHandlerForGlobal);
				if (userList != null && userList.size() > 0) {
					SharedPreferencesUtils.setSharedPreferences("uid",
							userList.get(0).getUid(),
							EveryDaySignActivity.this);
					SharedPreferencesUtils.setSharedPreferences("mobile",
							userList.get(0).getUsermobile(),
							EveryDaySignActivity.this);
					SharedPreferencesUtils.setSharedPreferences("nick",
							userList.get(0).getNick(),
							EveryDaySignActivity.this);
					SharedPreferencesUtils.setSharedPreferences("userlevel",
							userList.get(0).getUserlevel(),
							EveryDaySignActivity.this);
					SharedPreferencesUtils.setSharedPreferences("levelstr",
							userList.get(0).getLevelstr(),
							EveryDaySignActivity.this);
					SharedPreferencesUtils.setSharedPreferences("credit",
							userList.get(0).getCredit(),
							EveryDaySignActivity.this);
					SharedPreferencesUtils.setSharedPreferences("taouser",
							userList.get(0).getTaouser(),
							EveryDaySignActivity.this);
					SharedPreferencesUtils.setSharedPreferences("email",
							userList.get(0).getEmail(),
							EveryDaySignActivity.this);
					SharedPreferencesUtils.setSharedPreferences("invitecode",
							userList.get(0).getInvitecode(),
							EveryDaySignActivity.this);
					SharedPreferencesUtils.setSharedPreferences("gender",
							userList.get(0).getGender(),
							EveryDaySignActivity.this);
					SharedPreferencesUtils.setSharedPreferences("logo_big",
							userList.get(0).getLogo_big(),
							EveryDaySignActivity.this);
					SharedPreferencesUtils.setSharedPreferences(
							"logo_normal", userList.get(0).getLogo_normal(),
							EveryDaySignActivity.this);
					SharedPreferencesUtils.setSharedPreferences("logo_small",
							userList.get(0).getLogo_small(),
							EveryDaySignActivity.this);
					SharedPreferencesUtils.setSharedPreferences("zhifubao",
							userList.get(0).getZhifubao(),
							EveryDaySignActivity.this);
					SharedPreferencesUtils.setSharedPreferences("weixin",
							userList.get(0).getWeixin(),
							EveryDaySignActivity.this);
					SharedPreferencesUtils.setSharedPreferences("kongjian",
							userList.get(0).getKongjian(),
							EveryDaySignActivity.this);
					SharedPreferencesUtils.setSharedPreferences("lingqu",
							userList.get(0).getIslingqu(),
							EveryDaySignActivity.this);
					// Reloads phoneNum, weixinNum, zqoneNum and lingjiangNum from the values just
					// written, so the checks below test the new profile.
					initView();

					jifen = SharedPreferencesUtils.getSharedPreferences(
							"credit", EveryDaySignActivity.this);
					// A missing credit preference leaves the points text unchanged.
					if (jifen != null) {
						tv_jifen.setText(jifen + "积分");
					}
					if (phoneNum.length() != 0) {
						textview_bindphone.setTextColor(0xff888888);
						textview_bindphone.setText("已绑定");
					}
					if (lingjiangNum.equals("1")) {
						textview_lingjiang.setTextColor(0xff888888);
						textview_lingjiang.setText("已领取");
					}
					if (zqoneNum.equals("1")) {
						textview_bindzqone.setText("已关注");
						textview_bindzqone.setTextColor(0xff888888);
					}
					if (weixinNum.equals("1")) {
						textview_bindweixin.setTextColor(0xff888888);
						textview_bindweixin.setText("已关注");
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_everyday_sign);
		
		// The height has to be known before initView, which sizes the header from it.
		DisplayMetrics dm = new DisplayMetrics();     
		getWindowManager().getDefaultDisplay().getMetrics(dm); 	
		screenHeight = dm.heightPixels;
		
		// Views are bound and flags loaded first; setListener needs the buttons and initData's
		// replies write into the text views.
		initView();
		setListener();
		initData();
		getJoinQ();
		// The invite text and URL are read once here and handed to ShareActivity on each invite
		// click.
		tmpInviteContent = app.getGlobalConfigData()
				.getInvitenew_content();
		ShareUrl = app.getGlobalConfigData().getInvitenew_url();
		yaoqingma = SharedPreferencesUtils.getSharedPreferences("invitecode", this);
	}

	/**
	 * Called from onCreate, onResume, the user-info reply and the sign click; each call reloads
	 * the four task flags, re-finds the views, re-registers click listeners and builds a fresh
	 * grid adapter over the same goods list.
	 */
	private void initView() {
		phoneNum = SharedPreferencesUtils.getSharedPreferences("mobile", this);
		weixinNum = SharedPreferencesUtils.getSharedPreferences("weixin", this);
		zqoneNum = SharedPreferencesUtils
				.getSharedPreferences("kongjian", this);
		lingjiangNum = SharedPreferencesUtils
				.getSharedPreferences("lingqu", this);

		mTxtSignInfo = (TextView) findViewById(R.id.textView_info);
		mBtnWeixin = (Button) findViewById(R.id.button_guanzhu_weixin);
		mBtnKongjian = (Button) findViewById(R.id.button_guanzhu_kongjian);

		btn_right = (Button) findViewById(R.id.btn_header_right);
		btn_right.setVisibility(View.INVISIBLE);

		rl_attentionZone = (RelativeLayout) findViewById(R.id.rl_guanzhukongjian);
		rl_attentionZone.setOnClickListener(this);
		rl_attentionWeChat = (RelativeLayout) findViewById(R.id.rl_guanzhuweixin);
		rl_attentionWeChat.setOnClickListener(this);
		rl_invitefriends = (RelativeLayout) findViewById(R.id.rl_invitefriends);
		rl_invitefriends.setOnClickListener(this);
		rl_newPersonProce = (RelativeLayout) findViewById(R.id.rl_newpersonprice);
		rl_newPersonProce.setOnClickListener(this);
		
		rl_joinQqun = (RelativeLayout) findViewById(R.id.join_qqun);
		image_qun = (ImageView) findViewById(R.id.image_qun);
		text_kouling = (TextView) findViewById(R.id.text_kouling);
		rl_joinQqun.setOnClickListener(this);
		
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		
		// 顶部区域高度取屏幕高度的三分之一减20，最小为90
		if(screenHeight/3-20 <90){
			rlHeight=90;
		}else{
			rlHeight=screenHeight/3-20;
		}
		
		// The new params carry only width and height, so any layout rules declared for this view
		// in XML are replaced.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, rlHeight);
		relativeLayout1.setLayoutParams(params);

		rl_bindphone = (RelativeLayout) findViewById(R.id.rl_bindphone);
		rl_bindphone.setOnClickListener(this);
		button_qiandao = (Button) findViewById(R.id.button_qiandao);
		button_qiandao.setOnClickListener(this);

		button_switch = (Button) findViewById(R.id.button_switch);
		button_switch.setOnClickListener(this);
		String isTisOpen = SharedPreferencesUtils.getSharedPreferences(
				"ISOPENTIPS", this);
		// A stored close shows the closed icon; null or open shows the open icon; any other value
		// keeps the layout's background.
		if ("close".equals(isTisOpen)) {
			button_switch.setBackgroundResource(R.drawable.tips_close);
		} else if (isTisOpen == null || isTisOpen.equals("open")) {
			button_switch.setBackgroundResource(R.drawable.tips_open);;
		}

		tv_jifen = (TextView) this.findViewById(R.id.sign_jifen);
		textview_bindphone = (TextView) this
				.findViewById(R.id.textview_bindphone_new);
		if (phoneNum.length() != 0) {
			textview_bindphone.setTextColor(0xff888888);
			textview_bindphone.setText("已绑定");
		}

		textview_lingjiang = (TextView) this
				.findViewById(R.id.textview_lingjiang_new);
		// Only the exact string 1 counts as done for this and the two follow flags below.
		if (lingjiangNum.equals("1")) {
			textview_lingjiang.setTextColor(0xff888888);
			textview_lingjiang.setText("已领取");
		}

		textview_bindzqone = (TextView) this
				.findViewById(R.id.textview_bindzqone_new);
		if (zqoneNum.equals("1")) {
			textview_bindzqone.setText("已关注");
			textview_bindzqone.setTextColor(0xff888888);
		}

		textview_bindweixin = (TextView) this
				.findViewById(R.id.textview_bindweixin_new);
		if (weixinNum.equals("1")) {
			textview_bindweixin.setTextColor(0xff888888);
			textview_bindweixin.setText("已关注");
		}

		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
		backBtn.setOnClickListener(this);

		titleTv = (TextView) this.findViewById(R.id.tv_header_title);
		titleTv.setText(getResources().getString(R.string.title_sign_everyday));

		// The adapter shares mListGoods, so goods appended by handerForTodyGoods are what it
		// displays.
		mGridAdapter = new TodayGridAdapter(this);
		mGridAdapter.setmImageFetcher(imageFetcher);
		mGridAdapter.setData(mListGoods);
	}

	private void initData() {
		userID = SharedPreferencesUtils
				.getSharedPreferences("uid", EveryDaySignActivity.this);
		// The cached uid is parsed as an int; a non-numeric uid throws NumberFormatException
		// before either request is sent.
		DataUtils.getUserInfo(Integer.parseInt(SharedPreferencesUtils
				.getSharedPreferences("uid", EveryDaySignActivity.this)),
				mHandlerForLogin);
		DataUtils.everydaySign(BROWSE, userID, handerForSignInfo);

	}

	/**
	 * The two follow buttons get listeners only here, once, after initView has bound them.
	 */
	private void setListener() {
		mBtnWeixin.setOnClickListener(this);
		mBtnKongjian.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading the flags here makes changes made in the bind, follow and reward screens show
		// on return.
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bindphone: {
			if (phoneNum.length() != 0) {
				Toast.makeText(this, "您已绑定过手机，不能重复绑定", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intentPhone = new Intent(this, BindPhoneActivity.class);
				startActivity(intentPhone);
			}
			break;
		}
		case R.id.button_qiandao:
			// Sends the sign request and refetches the profile; the initView call runs before
			// either reply, so updated labels come later from mHandlerForLogin.
			if (!isHaveSign) {
				DataUtils.everydaySign("qiandao", userID, handerForSign);
				DataUtils.getUserInfo(Integer.parseInt(SharedPreferencesUtils
						.getSharedPreferences("uid", EveryDaySignActivity.this)),
						mHandlerForLogin);
				initView();
			}
			break;

		case R.id.button_switch:
			String isOpenTis = SharedPreferencesUtils.getSharedPreferences(
					"ISOPENTIPS", EveryDaySignActivity.this);
			Log.e(TAG, "------------" + isOpenTis);

			// An empty stored value is treated like open; the toggle stops or starts PushService
			// through the application context and stores the new state so initView shows the
			// matching icon.
			if (isOpenTis == null || isOpenTis.equals("open")
					|| isOpenTis.equals("")) {
				Intent intentClose = new Intent();
				intentClose.setClass(this, PushService.class);
				app.getContext().stopService(intentClose);
				SharedPreferencesUtils.setSharedPreferences("ISOPENTIPS",
						"close", this);
				button_switch.setBackgroundResource(R.drawable.tips_close);
			} else if (isOpenTis.equals("close")) {
				button_switch.setBackgroundResource(R.drawable.tips_open);
				SharedPreferencesUtils.setSharedPreferences("ISOPENTIPS",
						"open", this);
				Intent intentOpen = new Intent();
				intentOpen.setClass(this, PushService.class);
				app.getContext().startService(intentOpen);
			}

			break;
		case R.id.join_qqun:
			// Clicks before getJoinQ has filled the list do nothing.
			if (sList != null && !sList.isEmpty()) {
				joinQQGroup(sList.get(0).getType_uri());
			}
			break;
		case R.id.rl_guanzhukongjian:
			// A done flag shows a toast instead of reopening the task screen; the same pattern
			// guards WeChat and the new-user reward.
			if (zqoneNum.equals("1")) {
				Toast.makeText(EveryDaySignActivity.this, "您已关注过qq空间",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, AttentionZoneActivity.class);
				startActivity(intent);
		    }
			break;
		case R.id.rl_guanzhuweixin:
			if (weixinNum.equals("1")) {
				Toast.makeText(EveryDaySignActivity.this, "您已关注过微信",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intentWe = new Intent(this,
						AttentionWechatActivity.class);
				startActivity(intentWe);
			}
			Log.e(TAG, "-----------");
			break;
		case R.id.rl_invitefriends:
			// The invite content, share URL and invite code travel as extras named share, ShareUrl
			// and yaoqingma, and the screen slides in from the bottom.
			Intent intentShare = new Intent(this, ShareActivity.class);
			intentShare.putExtra("share", tmpInviteContent);
			intentShare.putExtra("ShareUrl", ShareUrl);
			intentShare.putExtra("yaoqingma", yaoqingma);
			startActivity(intentShare);
			overridePendingTransition(R.anim.slide_in_from_bottom,
					R.anim.slide_out_to_bottom);
			break;
		case R.id.rl_newpersonprice:
			if (lingjiangNum.equals("1")) {
				Toast.makeText(this, "您已领过新人奖励，不能重复领取", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intent2 = new Intent(this, NewPersonPrize.class);
				startActivity(intent2);
			}
			break;
		case R.id.btn_header_left:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Handles the sign reply: on what 0 it marks the day signed, asks for fresh status (which
	 * disables the button and updates the info text), shows the returned credit and toasts the
	 * server's result message.
	 */
	Handler handerForSign = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				Log.i(TAG, "签到成功");
				isHaveSign = true;
				DataUtils.everydaySign(BROWSE, userID, handerForSignInfo);
				Sign sign = (Sign) msg.obj;
				Log.i(TAG, "  jifen" + sign.getCredit());

				if (sign.getCredit() != null) {
					tv_jifen.setText(sign.getCredit() + "积分");
				}
				Toast.makeText(EveryDaySignActivity.this, sign.getResult(),
						Toast.LENGTH_SHORT).show();
			} else {
				Log.e(TAG, "签到失败");
				// Even on failure the status is refetched, so the button state follows the server.
				DataUtils.everydaySign(BROWSE, userID, handerForSignInfo);
			}
		}
	};

	/**
	 * Handles the status reply: isqiandao equal to yes locks the button with the signed image,
	 * anything else re-enables it; the info text always shows the server's result.
	 */
	Handler handerForSignInfo = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				Sign sign = (Sign) msg.obj;
				mTxtSignInfo.setText(sign.getResult());
				if (sign.getCredit() != null) {
					tv_jifen.setText(sign.getCredit() + "积分");
				}
				if ("yes".equals(sign.getIsqiandao())) {
					isHaveSign = true;
					button_qiandao.setBackgroundResource(R.drawable.have_sign);
					button_qiandao.setEnabled(false);
				} else {
					isHaveSign = false;
					button_qiandao.setBackgroundResource(R.drawable.not_sign);
					button_qiandao.setEnabled(true);
				}
			} else {
				Log.e(TAG, "获取签到信息失败");
			}
		}
	};

	Handler handerForTodyGoods = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				@SuppressWarnings("unchecked")
				LinkedList<Goods> goodsList = (LinkedList<Goods>) msg.obj;

				if (goodsList != null) {
					// Replies are appended, not replacing earlier ones, so a repeated delivery
					// adds the same goods twice.
					mListGoods.addAll(goodsList);
					mGridAdapter.notifyDataSetChanged();
					Log.i(TAG, " handerForTodyGoods = " + mListGoods.size());
				}
			}
		}
	};
	
	
	/**
	 * Fetches the global settings with an xUtils GET and parses them with Gson into Parent; a
	 * missing data, global or signlist level ends the callback quietly, otherwise the first
	 * entry's title and image fill the join row.
	 */
	public void getJoinQ() {
		HttpUtils utils = new HttpUtils();
		String url = "http://app.example/api/v3/global.php?&pwd=YOUR_API_PWD&version=2.4.1";
		utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String content) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Gson gson = new Gson();
				Parent parent = gson.fromJson(response.result, Parent.class);
				if (parent == null || parent.getData() == null || parent.getData().getGlobal() == null) {
					return;
				}
				sList = parent.getData().getGlobal().getSignlist();
				if (sList == null || sList.isEmpty()) {
					return;
				}
				text_kouling.setText(sList.get(0).getTitle());
				// BitmapUtils loads the image from the entry's img value into image_qun.
				BitmapUtils bitmapUtils = new BitmapUtils(EveryDaySignActivity.this);
				bitmapUtils.display(image_qun, sList.get(0).getImg());				
			}

		});

	}

	/**
	 * Builds a browsable VIEW intent for the first sign-list entry's type_uri and starts it in a
	 * new task; returns true when started and false when startActivity throws, for example when no
	 * installed app handles the URI.
	 */
	public boolean joinQQGroup(String key) {
		Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(sList.get(0).getType_uri()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
                startActivity(intent);
                return true;
        } catch (Exception e) {
                // 无法打开该链接
                return false;
        }
}
}
