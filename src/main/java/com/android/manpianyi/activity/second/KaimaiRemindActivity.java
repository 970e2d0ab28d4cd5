/*
 * Shows the user's sale-start reminders: the app-wide remind list is copied into `mListGoods`,
 * which backs a `RemindAdapter1`. Each time the screen resumes, a background thread asks the
 * server for the status of every reminded item, 100 ms apart. `handlerForGoodStatus` writes any
 * changed status into the local list and refreshes it. A tap either shows a toast or opens
 * `BuyActivity`, depending on the item's status code. A long press deletes one reminder after
 * confirmation, and the select-all and delete buttons remove checked reminders in bulk through
 * `app.delRemind`.
 */
package com.android.manpianyi.activity.second;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.android.manpianyi.activity.BuyActivity;
import com.android.manpianyi.activity.MyDialog1;
import com.android.manpianyi.adapter.second.MyFavoriteAdapter1;
import com.android.manpianyi.adapter.second.RemindAdapter1;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.second.GoodStatus;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 开卖提醒
 */
public class KaimaiRemindActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "KaimaiRemindActivity";
	private ListView mListViewRemind;
	private RemindAdapter1 mAdapter;

	/**
	 * Given to the adapter in `initView` while still empty; `initData` fills it afterwards and
	 * calls `notifyDataSetChanged` so the list shows the items.
	 */
	private ArrayList<Goods> mListGoods = new ArrayList<Goods>();
	private TextView titleTv;
	private RelativeLayout noMsgRl;
	private Button but_edit;
	private Button but_selectall;
	private Button but_delete;
	private LinearLayout linearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_kaimai_remind);
		// Order matters: `initData` uses `mAdapter` and `noMsgRl`, and `setListener` uses
		// `mListViewRemind`, all of which `initView` assigns.
		initView();
		initData();
		setListener();
	}

	private void initView() {
		titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText(getResources().getString(R.string.title_remind));
		noMsgRl = (RelativeLayout) findViewById(R.id.rl_no_msg);
		Button mBtnBack = (Button) findViewById(R.id.btn_header_left);
		but_edit = (Button) findViewById(R.id.btn_header_right);
		but_edit.setVisibility(View.GONE);
		but_edit.setBackgroundResource(R.drawable.edit);
		but_selectall = (Button) findViewById(R.id.bt_selectall);
		but_delete = (Button) findViewById(R.id.bt_delete);
		but_selectall.setOnClickListener(this);
		but_delete.setOnClickListener(this);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout_remind);

		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setBackgroundResource(R.drawable.top_bar_back_selector);

		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListViewRemind = (ListView) findViewById(R.id.lv_remind_list);
		mAdapter = new RemindAdapter1(this, imageFetcher, app);
		mAdapter.setData(mListGoods);
		mListViewRemind.setAdapter(mAdapter);
	}

	private void initData() {
		mListGoods.addAll(app.getSrcRemindList());
		mAdapter.notifyDataSetChanged();
		// With no reminders, the no-message panel is shown in place of the list.
		if (mListGoods.size() == 0) {
			noMsgRl.setVisibility(View.VISIBLE);
			linearLayout.setVisibility(View.GONE);
		} else {
			noMsgRl.setVisibility(View.GONE);
			linearLayout.setVisibility(View.GONE);
		}

	}

	private void setListener() {
		mListViewRemind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When the row's tag is a `MyFavoriteAdapter1.ViewHolder`, the tap also toggles
				// its checkbox, and then the status handling below still runs.
				if (view.getTag() instanceof MyFavoriteAdapter1.ViewHolder) {
					MyFavoriteAdapter1.ViewHolder holder = (MyFavoriteAdapter1.ViewHolder) view.getTag();
					holder.cbCheck.toggle();
				}

				Goods tmpGoods = mListGoods.get(position);
				// Status codes: "1" and "3" only show the sold-out toast, "2" depends on the time
				// string, and any other value, including null, opens the buy page directly.
				if ("1".equals(tmpGoods.getGoodstatus())) {
					// 如果已经被抢光，则首先判断是否是已经抢光状态
					Toast.makeText(KaimaiRemindActivity.this, "商品已抢光", Toast.LENGTH_SHORT).show();
				} else if ("2".equals(tmpGoods.getGoodstatus())) {

					// Prefers the start time and falls back to `kqtime` when the start time is
					// empty.
					String remindTime = tmpGoods.getStarttime();
					if (TextUtils.isEmpty(remindTime)) {
						remindTime = tmpGoods.getKqtime();
						Log.e(TAG, "!!!!!!!!!!!!!!!!!!!!!!" + remindTime);
					}
					Log.e(TAG, "llll---" + remindTime.length());
					// An 18-character time only produces a toast and stays on this screen; any
					// other length opens the buy page and then shows the start-time toast.
					if (remindTime.length() == 18) {
						Toast.makeText(KaimaiRemindActivity.this, "商品于" + remindTime, Toast.LENGTH_SHORT).show();
						return;
					} else {
						Intent intent = new Intent(KaimaiRemindActivity.this, BuyActivity.class);
						intent.putExtra("title", titleTv.getText().toString());
						intent.putExtra(Constants.PRICE_HINT_TAG, mListGoods.get(position).getIspg());
						// The stored uid is appended as a query parameter; for example, a mobile
						// URL of "...?id=5" and uid "42" give "...?id=5&uid=42".
						intent.putExtra("mobileUrl", mListGoods.get(position).getMobileurl() + "&uid="
								+ SharedPreferencesUtils.getSharedPreferences("uid", KaimaiRemindActivity.this));
						intent.putExtra("url", mListGoods.get(position).getUrl());
						// Picks the first non-empty image in the order `img160`, `img210`, `img`.
						String imageUrl = mListGoods.get(position).getImg160();
						if (TextUtils.isEmpty(imageUrl)) {
							imageUrl = mListGoods.get(position).getImg210();
						}
						if (TextUtils.isEmpty(imageUrl)) {
							imageUrl = mListGoods.get(position).getImg();
						}

						intent.putExtra("image", imageUrl);
						startActivity(intent);
						Toast.makeText(KaimaiRemindActivity.this, "商品" + remindTime + "开抢", Toast.LENGTH_SHORT).show();
					}

				} else if ("3".equals(tmpGoods.getGoodstatus())) {
					Toast.makeText(KaimaiRemindActivity.this, "商品已抢光", Toast.LENGTH_SHORT).show();
				} else {
					// Same extras as the status "2" path, without the time check or the toast.
					Intent intent = new Intent(KaimaiRemindActivity.this, BuyActivity.class);
					intent.putExtra("title", titleTv.getText().toString());
					intent.putExtra(Constants.PRICE_HINT_TAG, mListGoods.get(position).getIspg());
					intent.putExtra("mobileUrl", mListGoods.get(position).getMobileurl() + "&uid="
							+ SharedPreferencesUtils.getSharedPreferences("uid", KaimaiRemindActivity.this));
					intent.putExtra("url", mListGoods.get(position).getUrl());
					String imageUrl = mListGoods.get(position).getImg160();
					if (TextUtils.isEmpty(imageUrl)) {
						imageUrl = mListGoods.get(position).getImg210();
					}
					if (TextUtils.isEmpty(imageUrl)) {
						imageUrl = mListGoods.get(position).getImg();
					}

					intent.putExtra("image", imageUrl);
					startActivity(intent);
				}
			}
		});

		// 长按点击监听
		mListViewRemind.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				showDeleteDialog(position);
				// Returning true consumes the long press, so the normal item click is not also
				// delivered.
				return true;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {

		// 每次恢复时逐个查询提醒中商品的状态
		new Thread() {
			@Override
			public void run() {
				// Iterates the app's remind list rather than `mListGoods`; each result comes back
				// asynchronously through `handlerForGoodStatus`, and the 100 ms sleep spaces the
				// requests out.
				for (int i = 0; i < app.getSrcRemindList().size(); i++) {
					checkGoodStatus(app.getSrcRemindList().get(i));
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		}.start();

		super.onResume();
	}

	/**
	 * 向服务器请求，判断提醒中的商品的状态
	 * 
	 * @param goods
	 */
	private void checkGoodStatus(Goods goods) {
		// The reply is delivered to `handlerForGoodStatus`: what 0 carries a `GoodStatus` in
		// `obj`, and what 1 is ignored.
		DataUtils.queryGoodsStatus(goods.getId(), handlerForGoodStatus);
	}

	/**
	 * 接收商品状态查询结果，状态变化时更新列表
	 */
	Handler handlerForGoodStatus = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				GoodStatus temGoodStatus = (GoodStatus) msg.obj;
				Log.i(TAG, "checkGoodstatus arrive  id = " + temGoodStatus.getId() + "  goodStatus = "
						+ temGoodStatus.getStatus());
				// Matches on id and changes only entries whose status differs, so the adapter is
				// refreshed only when something changed; every entry with the same id is updated.
				for (int i = 0; i < mListGoods.size(); i++) {
					if (temGoodStatus.getId().equals(mListGoods.get(i).getId())
							&& !temGoodStatus.getStatus().equals(mListGoods.get(i).getGoodstatus())) {
						mListGoods.get(i).setGoodstatus(temGoodStatus.getStatus());
						mAdapter.notifyDataSetChanged();
					}

				}
				return;
			}
			if (1 == msg.what) {
				return;
			}
		};
	};

	private void showDeleteDialog(final int index) {
		MyDialog1.Builder customBuilder = new MyDialog1.Builder(this);
		// The button labelled "确定" (set as negative) performs the deletion, and "取消" (set as
		// positive) only closes the dialog.
		customBuilder.setTitle("删除提醒").setMessage("确定删除该提醒吗？").setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// `index` is the long-pressed position; the same object is removed from the app's
				// store and from the local list, and an empty result shows the no-message panel.
				Goods mGoods = mListGoods.get(index);
				app.delRemind(mGoods);
				mListGoods.remove(mGoods);
				mAdapter.notifyDataSetChanged();
				if (mListGoods.size() == 0) {
					noMsgRl.setVisibility(View.VISIBLE);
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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_selectall:
			// The button label acts as the toggle state: "全选" checks every row and switches the
			// label to "全不选", and the other label does the reverse.
			if (but_selectall.getText().toString().trim().equals("全选")) {
				mAdapter.configCheckMap(true);
				mAdapter.notifyDataSetChanged();
				but_selectall.setText("全不选");
				break;
			} else {
				mAdapter.configCheckMap(false);
				mAdapter.notifyDataSetChanged();
				but_selectall.setText("全选");
				break;
			}
		case R.id.bt_delete:
			// The check map is keyed by each row's position at the time the loop starts, so the
			// loop reads `map.get(i)` with the original index.
			Map<Integer, Boolean> map = mAdapter.getCheckMap();

			int count = mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				// Shifts the index back by the number of rows already removed in this pass. For
				// example, with 5 rows and rows 1 and 3 checked: row 1 is removed and the count
				// drops to 4, so at i=3 the position is 3-(5-4)=2, which is the row originally at
				// 3.
				int position = i - (count - mAdapter.getCount());

				// 遍历map集合去删除已经标记选中的item
				if (map.get(i) != null && map.get(i)) {
					Goods goods = mListGoods.get(position);
					// A checked item that `isCanRemove` rejects stays in the list and is unchecked
					// instead.
					if (goods.isCanRemove()) {
						app.delRemind(goods);
						mAdapter.getCheckMap().remove(i);
						mAdapter.remove(position);
					} else {
						map.put(i, false);
					}
				}
			}
			mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

}
