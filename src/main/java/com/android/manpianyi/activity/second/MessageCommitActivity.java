/*
 * Collects shipping details and confirms entry into a draw for the item passed in the "choujiang"
 * extra. onCreate reads the item, builds the views and fetches the group image and passphrase.
 * Each onResume reloads the user profile through mHandlerForUserInfo, which fills the address
 * fields and then requests the province list so mHandlerForProvince can map the shown province and
 * city names to ids. Commit with a bound phone calls DataUtils.confirmLottery, whose reply reaches
 * confirmLotteryHandler and opens SelectGiftOverActivity on a numeric code; without a bound phone
 * a dialog either opens BindPhoneActivity or closes the screen.
 */
package com.android.manpianyi.activity.second;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.MyAddressActivity;
import com.android.manpianyi.activity.MyDialog1;
import com.android.manpianyi.model.ChouJiang;
import com.android.manpianyi.model.City;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.User;
import com.android.manpianyi.model.second.News1;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.regex.Pattern;

public class MessageCommitActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_name, tv_phoneNum,tv_bind_or_num;
	private RelativeLayout choujiang_qqun;
	
	private EditText addressNameEt, addressProvinceEt, addressCityEt,
			addressEt, phoneEt, postEt;
	private ImageView choujiang_qun;
	private TextView tv_edit, choujiang_kouling;
	private RelativeLayout addressProvinceLayout, addressCityLayout,rl_phone;
	/**
	 * Group info from getInfo; stays null until that request succeeds, which is why the group
	 * click checks it first.
	 */
	News1 n1;
	private TextView tv_phone_tip,tv_phone_tip2;
	private ListView addressLv, addressLv2;
	private Button button_go;
	private Dialog dialog;
	private String phoneNum;
	/**
	 * Set once in initialView from the stored "mobile" preference; it decides both the phone row
	 * click and whether commit sends the entry or shows the bind dialog.
	 */
	private boolean isBindPhone;
	private boolean isEdit = false;
	/**
	 * The name and id lists are parallel: index i of provinceNameList belongs to index i of
	 * provinceIdList, and likewise for the two city lists.
	 */
	private ArrayList<String> provinceNameList = new ArrayList<String>();
	private ArrayList<String> provinceIdList = new ArrayList<String>();
	private ArrayList<String> cityNameList = new ArrayList<String>();
	private ArrayList<String> cityIdList = new ArrayList<String>();
	/**
	 * Stays "-1" until a province or city name in the list equals the text shown in the matching
	 * field.
	 */
	private String currentProvinceId = "-1";
	private String currentCityId = "-1";
	/**
	 * lotteryCode is the raw "lottrycode" extra, and only the value "lottery" triggers an early
	 * city fetch; winCode holds the reply of the entry request.
	 */
	private String lotteryCode, winCode;// 中奖抽奖码
	private String goodsname;
	private String starttime;
	private String jid;
	/**
	 * 额外增加次数的兰抽奖码
	 */
	private String winCode_phone;
	private Goods goods;
	ChouJiang mJoin;
	private String TAG = "MessageCommitActivity";

	/**
	 * 获取抽奖群和口令
	 */
	public void getInfo() {
		// The reply is parsed into News1, and its title and image URL fill the passphrase text and
		// the group image.
		HttpUtils utils = new HttpUtils();
		utils.send(
				HttpRequest.HttpMethod.GET,
				"http://app.shop.example/api/v3/choujiangqq.php?pwd=YOUR_API_PASSWORD",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Gson gson = new Gson();
						n1 = gson.fromJson(responseInfo.result,
								News1.class);
						choujiang_kouling.setText(n1.getData().getTitle());
						Log.e(TAG,"文字内容是"+n1.getData().getTitle());
						BitmapUtils bitmapUtils = new BitmapUtils(
								MessageCommitActivity.this);
						bitmapUtils.display(choujiang_qun, n1.getData()
								.getImgurl());
					}
				});
	}

	/**
	 * matches() needs the whole string to be digits, so "2048" passes and "12a" fails;
	 * confirmLotteryHandler uses this to tell a code from a server message.
	 */
	private boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_commite);
		// Without the extra, goods is null and jid, goodsname and starttime stay null, so the
		// entry request is sent with a null jid.
		goods = (Goods) getIntent().getSerializableExtra("choujiang");
		if (goods != null) {
			jid = goods.getJid();
			goodsname = goods.getTitle();
			starttime = goods.getStarttime();
		}
		Log.e("aa", "--11-");
		lotteryCode = getIntent().getStringExtra("lottrycode");
		// The constant is compared only after the null check, so a missing extra skips the fetch;
		// onResume requests the list again later in any case.
		if ( lotteryCode != null && lotteryCode.equals("lottery")) {
	
			DataUtils.getCityList(mHandlerForProvince, this);
		}
		initialView();
		getInfo();
	}

	@Override
	protected void onResume() {
		// Analytics resume calls, paired with the pause calls in onPause.
		MobileProbe.onResume(this, null);
		MobclickAgent.onResume(this);
		Log.e("aa","-2--");
		// Runs on every resume, so address edits made in MyAddressActivity show up when the user
		// comes back.
		initialData();
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobileProbe.onPause(this, null);
		MobclickAgent.onPause(this);
		Log.e("aa","---");
		super.onPause();
	}

	/**
	 * 初始化数据 用户信息
	 */
	private void initialData() {
		// Requires the stored uid to parse as an int; a missing or non-numeric value makes
		// parseInt throw.
		DataUtils.getUserInfo(
				Integer.parseInt(SharedPreferencesUtils.getSharedPreferences(
						"uid", this)), mHandlerForUserInfo);
	}

	/**
	 * 用户信息获取，设置到界面
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandlerForUserInfo = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// what 0 means success and 2 means a network error; any other value is ignored.
			if (msg.what == 0) {
				LinkedList<User> userList = (LinkedList<User>) msg.obj;
				if (userList != null) {
					if (userList.size() > 0) {
						// Only the first user in the list is used to fill the form.
						addressNameEt.setText(userList.get(0).getRealname());
						addressProvinceEt.setText(userList.get(0)
								.getShouhuo_province());
						addressCityEt.setText(userList.get(0).getShouhuo_city());
						addressEt.setText(userList.get(0).getShouhuo_address());
						phoneEt.setText(userList.get(0).getMobile());
						postEt.setText(userList.get(0).getZipcode());
					}
				}
				// Requested only after the fields are filled, so the province handler can match
				// names against the loaded profile; it still runs when the list is empty or null.
				DataUtils.getCityList(mHandlerForProvince,
						MessageCommitActivity.this);
			} else if (2 == msg.what) {
				Toast.makeText(
						MessageCommitActivity.this,
						MessageCommitActivity.this.getResources().getString(
								R.string.net_error), Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * 初始化界面
	 */
	public void initialView() {
		((TextView) findViewById(R.id.tv_header_title)).setText("信息提交");
		tv_name = (TextView) findViewById(R.id.goods_name);
		tv_name.setTextColor(Color.RED);
		tv_name.setText(goodsname);
		tv_phoneNum = (TextView) findViewById(R.id.textView_phonenum);
		choujiang_qqun = (RelativeLayout) findViewById(R.id.choujiang_qqun);
		choujiang_qqun.setOnClickListener(this);
		rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
		rl_phone.setOnClickListener(this);
		tv_phone_tip = (TextView) findViewById(R.id.phone_tip);
		tv_bind_or_num = (TextView) findViewById(R.id.tv_bind_or_num);
		
		
		
		phoneNum = SharedPreferencesUtils.getSharedPreferences("mobile",
				MessageCommitActivity.this);
		//关于手机的判断逻辑
		if (!TextUtils.isEmpty(phoneNum)) {
			isBindPhone = true;
			tv_phone_tip.setText("您绑定的手机号码");
			tv_phoneNum.setVisibility(View.VISIBLE);
			tv_bind_or_num.setVisibility(View.GONE);
			tv_phoneNum.setText(phoneNum);
		} else {
			tv_phone_tip.setText("您绑定的手机号码");
			tv_bind_or_num.setText("点击绑定>>");
			tv_phoneNum.setVisibility(View.VISIBLE);
			tv_phoneNum.setText("您还未绑定手机号");
			tv_bind_or_num.setVisibility(View.VISIBLE);
		}
		Button backBtn = (Button) MessageCommitActivity.this
				.findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
		backBtn.setOnClickListener(this);
		Button addBtn = (Button) MessageCommitActivity.this
				.findViewById(R.id.btn_header_right);
		addBtn.setVisibility(View.INVISIBLE);
		tv_edit = (TextView) MessageCommitActivity.this.findViewById(R.id.tv_edit);
		tv_edit.setOnClickListener(this);
		addressNameEt = (EditText) MessageCommitActivity.this
				.findViewById(R.id.et_my_address_name);
		addressProvinceEt = (EditText) MessageCommitActivity.this
				.findViewById(R.id.et_my_address_province);
		addressCityEt = (EditText) MessageCommitActivity.this
				.findViewById(R.id.et_my_address_city);
		addressEt = (EditText) MessageCommitActivity.this
				.findViewById(R.id.et_my_address_detail);
		phoneEt = (EditText) MessageCommitActivity.this
				.findViewById(R.id.et_my_address_phonenmber);
		postEt = (EditText) MessageCommitActivity.this
				.findViewById(R.id.et_my_address_postnumber);
		choujiang_qun = (ImageView) findViewById(R.id.choujiang_qun);
		choujiang_kouling = (TextView) findViewById(R.id.choujiang_kouling);
		// 提交信息设置省和市EditText不可编辑
		addressProvinceEt.setEnabled(false);
		addressCityEt.setEnabled(false);
		addressProvinceLayout = (RelativeLayout) findViewById(R.id.et_my_address_province_layout);
		addressProvinceLayout.setOnClickListener(this);
		addressCityLayout = (RelativeLayout) findViewById(R.id.et_my_address_city_layout);
		addressCityLayout.setOnClickListener(this);
		button_go = (Button) findViewById(R.id.btn_commit);
		button_go.setOnClickListener(this);

	}

	/**
	 * 省赋值
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandlerForProvince = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				LinkedList<City> cityList = (LinkedList<City>) msg.obj;
				if (cityList != null) {
					// Cleared first because this handler can run more than once, after onCreate
					// and after each profile load, and would otherwise append duplicates.
					provinceIdList.clear();
					provinceNameList.clear();
					for (int i = 0; i < cityList.size(); i++) {
						provinceIdList.add(cityList.get(i).getId());
						provinceNameList.add(cityList.get(i).getName());
						// If the province field reads the same as item i's name, that item's id
						// becomes currentProvinceId; with no match the previous value, at first
						// "-1", is kept.
						if (addressProvinceEt.getText().toString()
								.equals(cityList.get(i).getName())) {
							currentProvinceId = cityList.get(i).getId();
						}
					}
					// Cities come from the cached "city" preference for the matched province id,
					// so an unmatched province queries with "-1".
					LinkedList<City> city2List = DataUtils.getCity2List(
							SharedPreferencesUtils.getSharedPreferences("city",
									MessageCommitActivity.this),
							currentProvinceId);
					// 避免citylist重复加载
					cityNameList.clear();
					cityIdList.clear();
					for (int i = 0; i < city2List.size(); i++) {
						cityNameList.add(city2List.get(i).getName());
						cityIdList.add(city2List.get(i).getId());
						if (addressCityEt.getText().toString()
								.equals(city2List.get(i).getName())) {
							currentCityId = city2List.get(i).getId();
						}
					}
				}
			} else if (2 == msg.what) {
				Log.e(TAG, "省份失败");
				Toast.makeText(
						MessageCommitActivity.this,
						MessageCommitActivity.this.getResources().getString(
								R.string.net_error), Toast.LENGTH_SHORT).show();
			}
		};
	};

	
	/**联网获得抽奖码
	 * 
	 */
	private Handler confirmLotteryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// The reply is either a digit-only win code or a message; the message is shown as
				// a toast instead of opening the result screen.
				winCode = (String) msg.obj;
				Intent intent = new Intent(MessageCommitActivity.this,SelectGiftOverActivity.class);
				if (isNumeric(winCode)) {
					intent.putExtra("wincode", winCode);
					// Forwards the extra this activity was started with, not the goods field,
					// together with the name, start time and share URL of that item.
					intent.putExtra("choujiang", getIntent().getSerializableExtra("choujiang"));
					intent.putExtra("goodsname", goodsname);
					intent.putExtra("starttime", starttime);
					// The share URL is null when no item was passed.
					intent.putExtra("shareurl", goods != null ? goods.getShareurl() : null);
					startActivity(intent);
				} else {
					Toast.makeText(MessageCommitActivity.this, winCode,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MessageCommitActivity.this, "网络错误",
						Toast.LENGTH_SHORT).show();
			}
		}

	};
	/**联网获得新的抽奖码
	 * 
	 */
	private Handler getExtraLotteryCode = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// The extra code is kept in winCode_phone and shown in a long toast.
				winCode_phone = (String) msg.obj;
				Toast.makeText(MessageCommitActivity.this,
						"恭喜你获得一个新的抽奖码：" + winCode_phone,
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(MessageCommitActivity.this, "网络错误",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 加入Q群
	 * 
	 * 
	 */
	public boolean joinQQGroup(String key) {
		Intent intent = new Intent();
		// The URI comes from the loaded group info; the key argument is not read, so n1 and its
		// data must already be non-null.
		intent.setData(Uri.parse(n1.getData().getAndroidurl()));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		// 此Flag可根据具体产品需要自定义，如设置，则在加群界面按返回，返回手Q主界面，不设置，按返回会返回到呼起产品界面
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		// 绑定手机号码的监听启动绑定活动
		switch (v.getId()) {
		case R.id.rl_phone:
			// A bound user only gets a toast; otherwise the bind screen opens with flag "message"
			// and the current item, and this screen closes.
			if (isBindPhone) {
				Toast.makeText(this, "您已绑定过，不能重复绑定", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(MessageCommitActivity.this,
						BindPhoneActivity.class);
				intent.putExtra("flag", "message");
				intent.putExtra("choujiang", goods);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.tv_edit:
			// Opens the address editor; the new values appear through initialData in onResume.
			Intent intent = new Intent(this,MyAddressActivity.class);
			startActivity(intent);			
			break;
		case R.id.choujiang_qqun:// 加群
			// 群信息尚未加载时不处理
			if (n1 != null && n1.getData() != null) {
				this.joinQQGroup(n1.getData().getAndroidurl());
			}
			break;
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.btn_commit:// 参与抽奖: type "1" enters, "7" is the share code (ShareUtils)
			// The stored uid string is sent as is with the item's jid, and the reply goes to
			// confirmLotteryHandler.
			if (isBindPhone) {
				DataUtils.confirmLottery(SharedPreferencesUtils.getSharedPreferences("uid", this),
						jid, "1", confirmLotteryHandler);
			} else {
				// The dialog offers binding or giving up, and both choices close this screen.
				showdialog2();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Every way out of this dialog finishes the activity: either button or cancel. The bind button
	 * here hands the draw on to BindPhoneActivity as the "choujiang" extra.
	 */
	private void showdialog2() {
		MyDialog1.Builder customBuilder = new MyDialog1.Builder(this);
		customBuilder
				.setTitle("手机还没有绑定，中奖了怎么通知您")
				.setMessage("是否现在填写")
				.setNegativeButton("放弃绑定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						})
				.setPositiveButton("绑定手机号",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										MessageCommitActivity.this,
										BindPhoneActivity.class);
								intent.putExtra("flag", "message");
								intent.putExtra("choujiang", goods);
								startActivity(intent);
								finish();
								// finish() runs before dismiss(), so the dialog is dismissed while
								// the activity is already finishing.
								dialog.dismiss();
							}
						});
		Dialog dialog = customBuilder.create();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				finish();

			}
		});
		dialog.show();
	}
}
