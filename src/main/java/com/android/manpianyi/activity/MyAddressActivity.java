/*
 * Shows the signed-in user's shipping address and lets the user edit and save it. On create, user
 * info is requested by the stored uid. Its reply fills the six fields, picks either the
 * empty-address panel or the form, and then requests the province list. The province reply fills
 * parallel name and id lists, resolves the current province id by matching the shown province
 * name, and builds the city lists from the "city" JSON kept in shared preferences. The right
 * header button switches edit mode on and off; switching it off validates the fields and submits
 * the address with the province and city ids.
 */
package com.android.manpianyi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.model.City;
import com.android.manpianyi.model.User;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.LinkedList;

public class MyAddressActivity extends Activity implements View.OnClickListener {
	/**
	 * True while the form is editable. It decides whether the province and city pickers open,
	 * whether leaving asks for confirmation, and what the right header button does next.
	 */
	private boolean isEdit = false;
	private Button editBtn;
	private EditText addressNameEt, addressProvinceEt, addressCityEt,
			addressEt, phoneEt, postEt;
	private RelativeLayout mRl_No_address;
	private LinearLayout mRl_Show_address;
	/**
	 * The name and id lists for provinces, and likewise for cities, are parallel: index i of a
	 * name list belongs to index i of its id list, and the pickers use the tapped position to read
	 * both.
	 */
	private ArrayList<String> provinceNameList = new ArrayList<String>();
	private ArrayList<String> provinceIdList = new ArrayList<String>();
	private ArrayList<String> cityNameList = new ArrayList<String>();
	private ArrayList<String> cityIdList = new ArrayList<String>();
	/**
	 * Stays "-1" until a province name matches or one is picked. Both ids go through
	 * Integer.parseInt on save, so -1 is submitted if neither happens.
	 */
	private String currentProvinceId = "-1";
	private String currentCityId = "-1";
	private RelativeLayout addressProvinceLayout;
	private RelativeLayout addressCityLayout;
	private ListView addressLv;
	private ListView addressLv2;
	private Dialog dialog;
	private String TAG = "MyAddressActivity";

	/**
	 * Reply for the user-info request: what 0 carries a LinkedList of User in obj, and what 2 is a
	 * network failure. Only the first user in the list is read.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandlerForUserInfo = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				LinkedList<User> userList = (LinkedList<User>) msg.obj;
				if (userList != null && userList.size() > 0) {
					addressNameEt.setText(userList.get(0).getRealname());
					addressProvinceEt.setText(userList.get(0)
							.getShouhuo_province());
					addressCityEt.setText(userList.get(0).getShouhuo_city());
					addressEt.setText(userList.get(0).getShouhuo_address());
					phoneEt.setText(userList.get(0).getMobile());
					postEt.setText(userList.get(0).getZipcode());

					// The empty panel appears only when not editing and all six values are empty.
					// When the activity is opened with the "duihuan" flag, isEdit is already true,
					// so the form stays visible even with no saved address.
					if (!isEdit && TextUtils.isEmpty(userList.get(0).getRealname())
							&& TextUtils.isEmpty(userList.get(0)
									.getShouhuo_province())
							&& TextUtils.isEmpty(userList.get(0)
									.getShouhuo_city())
							&& TextUtils.isEmpty(userList.get(0)
									.getShouhuo_address())
							&& TextUtils.isEmpty(userList.get(0).getMobile())
							&& TextUtils.isEmpty(userList.get(0).getZipcode())) {
						mRl_No_address.setVisibility(View.VISIBLE);
						mRl_Show_address.setVisibility(View.GONE);
						// Background is cleared so the text label shows instead of a drawable.
						editBtn.setBackgroundResource(0);
						editBtn.setText("增加");
					} else {
						mRl_No_address.setVisibility(View.GONE);
						mRl_Show_address.setVisibility(View.VISIBLE);
					}
				}
				// The province list is requested only after the fields are filled, because its
				// reply matches provinces against the province field's text. This runs on any
				// success reply, even an empty one.
				DataUtils.getCityList(mHandlerForProvince,
						MyAddressActivity.this);
			} else if (2 == msg.what) {
				Toast.makeText(MyAddressActivity.this,
						getResources().getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Reply for the province list: what 0 carries a LinkedList of City in obj, and what 2 is a
	 * failure.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandlerForProvince = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				LinkedList<City> cityList = (LinkedList<City>) msg.obj;
				if (cityList != null) {
					for (int i = 0; i < cityList.size(); i++) {
						provinceIdList.add(cityList.get(i).getId());
						provinceNameList.add(cityList.get(i).getName());
						// Province and city are matched by display name, so the saved name must
						// equal a list entry exactly for its id to be found.
						if (addressProvinceEt.getText().toString()
								.equals(cityList.get(i).getName())) {
							currentProvinceId = cityList.get(i).getId();
						}
					}
					// Cities are not fetched here; they come from the cached "city" JSON, filtered
					// by the resolved province id.
					String jsonStr = SharedPreferencesUtils
							.getSharedPreferences("city",
									MyAddressActivity.this);
					LinkedList<City> city2List = DataUtils.getCity2List(
							jsonStr, currentProvinceId);
					cityNameList.clear();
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
				Toast.makeText(MyAddressActivity.this,
						getResources().getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	/**
	 * Reply for saving: what 0 is success, and any other value is reported as a network error.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandlerForAddress = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(MyAddressActivity.this, "保存成功",
						Toast.LENGTH_SHORT).show();
				// When the activity was opened from the redemption flow, a successful save closes
				// it and returns the user there.
				if ("duihuan".equals(getIntent().getStringExtra("flag"))) {
					finish();
				}
			} else {
				Toast.makeText(MyAddressActivity.this,
						getResources().getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address);
		initialData();
		initialView();
		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * Reports resume and pause to the analytics agents before calling the framework method.
	 */
	protected void onResume() {
		MobileProbe.onResume(this, null);
		MobclickAgent.onResume(this);
		super.onResume();
	};

	protected void onPause() {
		MobileProbe.onPause(this, null);
		MobclickAgent.onPause(this);
		super.onPause();
	};

	private void initialData() {
		// The stored uid must be a decimal integer string, or Integer.parseInt throws.
		DataUtils.getUserInfo(Integer.parseInt(SharedPreferencesUtils
				.getSharedPreferences("uid", this)), mHandlerForUserInfo);

	}

	public void initialView() {
		TextView mTitleTv = (TextView) findViewById(R.id.tv_header_title);
		mTitleTv.setText(getResources().getString(R.string.address));
		// 返回键
		Button leftBtn = (Button) findViewById(R.id.btn_header_left);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
		leftBtn.setOnClickListener(this);
		// 右侧 编辑-->保存
		editBtn = (Button) findViewById(R.id.btn_header_right);
		editBtn.setVisibility(View.VISIBLE);
		editBtn.setBackgroundResource(0);
		editBtn.setText("编辑");
		editBtn.setOnClickListener(this);
		mRl_No_address = (RelativeLayout) findViewById(R.id.rl_no_address);
		mRl_Show_address = (LinearLayout) findViewById(R.id.ll_my_address);

		addressNameEt = (EditText) findViewById(R.id.et_my_address_name);
		addressProvinceEt = (EditText) findViewById(R.id.et_my_address_province);
		addressCityEt = (EditText) findViewById(R.id.et_my_address_city);
		addressEt = (EditText) findViewById(R.id.et_my_address_detail);
		phoneEt = (EditText) findViewById(R.id.et_my_address_phonenmber);
		postEt = (EditText) findViewById(R.id.et_my_address_postnumber);

		// The province and city fields are never typed into. Their values come only from the
		// picker dialogs opened by tapping the surrounding layouts.
		addressProvinceEt.setEnabled(false);
		addressCityEt.setEnabled(false);
		addressProvinceLayout = (RelativeLayout) findViewById(R.id.et_my_address_province_layout);
		addressProvinceLayout.setOnClickListener(this);
		addressCityLayout = (RelativeLayout) findViewById(R.id.et_my_address_city_layout);
		addressCityLayout.setOnClickListener(this);
		// 兑换跳转到此页面

		if ("duihuan".equals(getIntent().getStringExtra("flag"))) {
			isEdit = true;
			editBtn.setText("保存");
			addressNameEt.setEnabled(true);
			addressProvinceEt.setEnabled(false);
			addressCityEt.setEnabled(false);
			addressEt.setEnabled(true);
			phoneEt.setEnabled(true);
			postEt.setEnabled(true);
		}

	}

	@Override
	public void onBackPressed() {
		// In edit mode, leaving first asks whether to discard unsaved changes.
		if (isEdit) {
			showdialog2();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_my_address_province_layout:
			if (isEdit)
				ShowLoginDialog("选择省份");
			break;
		case R.id.et_my_address_city_layout:
			if (isEdit)
				ShowLoginDialog2("选择城市");
			break;
		case R.id.btn_header_left:
			if (isEdit) {
				showdialog2();
			} else {
				finish();
			}
			break;
		case R.id.btn_header_right:
			// The first press enters edit mode and also hides the empty panel, so adding an
			// address works from the empty state.
			if (isEdit == false) {
				mRl_No_address.setVisibility(View.GONE);
				mRl_Show_address.setVisibility(View.VISIBLE);
				isEdit = true;
				editBtn.setText("保存");
				addressNameEt.setEnabled(true);
				addressProvinceEt.setEnabled(false);
				addressCityEt.setEnabled(false);
				addressEt.setEnabled(true);
				phoneEt.setEnabled(true);
				postEt.setEnabled(true);
			} else {
				// Edit mode is left and the fields are locked before validation. If a check then
				// fails, only a toast is shown, and the user must press the button again to
				// re-enter edit mode.
				isEdit = false;
				editBtn.setText("编辑");
				addressNameEt.setEnabled(false);
				addressProvinceEt.setEnabled(false);
				addressCityEt.setEnabled(false);
				addressEt.setEnabled(false);
				phoneEt.setEnabled(false);
				postEt.setEnabled(false);

				if (TextUtils.isEmpty(addressNameEt.getText().toString())) {
					Toast.makeText(this, "收货人姓名不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if (TextUtils.isEmpty(addressProvinceEt.getText()
						.toString())) {
					Toast.makeText(this, "省份不能为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(addressCityEt.getText().toString())) {
					Toast.makeText(this, "城市不能为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(addressEt.getText().toString())) {
					Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(phoneEt.getText().toString())) {
					Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				} else if (!TextUtils.isEmpty(phoneEt.getText().toString())
						&& phoneEt.getText().toString().length() != 11) {
					Toast.makeText(this, "手机号码不合法", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(postEt.getText().toString())) {
					Toast.makeText(this, "邮政编码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// The server receives the province and city ids, not the names shown in the
					// fields.
					DataUtils.changeAddress(
							Integer.parseInt(SharedPreferencesUtils
									.getSharedPreferences("uid", this)),
							addressNameEt.getText().toString(),
							Integer.parseInt(currentProvinceId),
							Integer.parseInt(currentCityId), addressEt
									.getText().toString(), phoneEt.getText()
									.toString(), postEt.getText().toString(),
							mHandlerForAddress);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Province picker. A new dialog is built on each tap and stored in the shared dialog field so
	 * the item listener can dismiss it.
	 */
	private void ShowLoginDialog(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.MyDialog1));
		builder.setTitle(title);

		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.addressdialog, null);
		addressLv = (ListView) dialogView.findViewById(R.id.lv_address);
		addressLv.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_expandable_list_item_1,
				provinceNameList));
		addressLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				addressProvinceEt.setText(provinceNameList.get(arg2));
				currentProvinceId = provinceIdList.get(arg2);
				// Picking a province rebuilds both city lists from the cached JSON for that
				// province id, so the city picker then offers only that province's cities.
				String jsonStr = SharedPreferencesUtils.getSharedPreferences(
						"city", MyAddressActivity.this);
				LinkedList<City> cityList = DataUtils.getCity2List(jsonStr,
						currentProvinceId);
				cityNameList.clear();
				cityIdList.clear();
				for (int i = 0; i < cityList.size(); i++) {
					cityNameList.add(cityList.get(i).getName());
					cityIdList.add(cityList.get(i).getId());
				}
				dialog.dismiss();
			}
		});
		dialog = builder.create();
		((AlertDialog) dialog).setView(dialogView, 0, 0, 0, 0);
		dialog.show();
	}

	/**
	 * City picker. It shows cityNameList as it was last filled, which is empty if no province has
	 * been resolved yet.
	 */
	private void ShowLoginDialog2(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.MyDialog1));
		builder.setTitle(title);

		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.addressdialog, null);
		addressLv2 = (ListView) dialogView.findViewById(R.id.lv_address);
		addressLv2.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_expandable_list_item_1, cityNameList));
		addressLv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				addressCityEt.setText(cityNameList.get(arg2));
				currentCityId = cityIdList.get(arg2);
				dialog.dismiss();
			}
		});
		dialog = builder.create();
		((AlertDialog) dialog).setView(dialogView, 0, 0, 0, 0);
		dialog.show();
	}

	/**
	 * Confirmation before leaving edit mode. The negative button only dismisses, keeping the user
	 * on the form; the positive button closes the activity without saving.
	 */
	private void showdialog2() {
		MyDialog1.Builder customBuilder = new MyDialog1.Builder(this);
		customBuilder
				.setTitle("您还没有保存收获地址")
				.setMessage("是否保存？")
				.setNegativeButton("去保存",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton("继续退出",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();

							}
						});
		final Dialog dialog = customBuilder.create();
		// Cancelling, for example by pressing back on the dialog, only dismisses it and leaves the
		// form open.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				arg0.dismiss();
			}
		});
		dialog.show();
	}
}
