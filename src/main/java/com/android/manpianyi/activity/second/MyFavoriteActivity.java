/*
 * Shows the user's favorite goods in a list. The list is seeded from the app-wide favorite list,
 * then refreshed from the server on every resume through mHandlerForFavorite, which rebuilds the
 * app list and copies it into favoriteList. favoriteList is the list handed to MyFavoriteAdapter1,
 * and each change to it is followed by notifyDataSetChanged. Tapping a row opens BuyActivity for
 * that item, a long press offers a single delete, and the select-all and delete buttons work on
 * the adapter's check map. Deletions are sent with DataUtils.doFavoriteGoods and also dropped from
 * the app list locally without waiting for a reply.
 */
package com.android.manpianyi.activity.second;

import android.annotation.SuppressLint;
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.BuyActivity;
import com.android.manpianyi.activity.MainActivity;
import com.android.manpianyi.activity.MyDialog1;
import com.android.manpianyi.adapter.second.MyFavoriteAdapter1;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.Map;

public class MyFavoriteActivity extends BaseActivity implements View.OnClickListener {
	private Button editBtn;

	private TextView titleTv;

	private ImageFetcher imageFetcher;

	private ListView favoriteLv;

	private RelativeLayout noNetRl;

	private RelativeLayout noMsgRl;

	private LinearLayout loading;

	private CheckBox checkBox;

	private int page = 1;

	private static final String TAG = "MyFavoriteActivity";

	private MyFavoriteAdapter1 myFavoriteAdapter;
	private Button but_gofrist;// 逛一逛
	private Button but_selectall;// 选择
	private Button but_delete;// 删除
	private LinearLayout linearLayout;
	/**
	 * Given to the adapter through setData in initialView; afterwards it is only cleared and
	 * refilled in place, never reassigned.
	 */
	private LinkedList<Goods> favoriteList = new LinkedList<Goods>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_favorite);
		// The fetcher has to exist before initialView, which passes it to the adapter. initialView
		// has to run before initialData, which uses the adapter and the status views. The
		// thumbnail memory cache is set to 25 percent.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, "thumbs");
		cacheParams.setMemCacheSizePercent(0.25f);
		imageFetcher = new ImageFetcher(this, 0);
		imageFetcher.addImageCache(null, cacheParams);
		initialView();
		initialData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pending cache writes are flushed on every pause; closeCache in onDestroy then releases
		// the cache.
		if (imageFetcher != null) {
			imageFetcher.flushCache();
		}
		MobileProbe.onPause(this, null);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		MobileProbe.onResume(this, null);
		MobclickAgent.onResume(this);
		// Favorites for the stored uid are requested on every resume, not just the first, so
		// changes made on other screens show up on return. The reply arrives in
		// mHandlerForFavorite.
		DataUtils.doFavoriteGoods(Constants.FAVORITE_BROWER,
				SharedPreferencesUtils.getSharedPreferences(
						"uid", MyFavoriteActivity.this),
				null, mHandlerForFavorite);
		super.onResume();
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (imageFetcher != null) {
			imageFetcher.closeCache();
		}
	}

	private void initialData() {

		// Cached favorites show at once. With a non-empty cache the loading view stays up until
		// the server reply in mHandlerForFavorite hides it. With an empty cache the empty-state
		// panel shows immediately.
		favoriteList.addAll(app.getSrcFavoriteList());
		Log.i(TAG, "get favorite list size = " + favoriteList.size());
		myFavoriteAdapter.notifyDataSetChanged();
		if (favoriteList.size() == 0) {
			noMsgRl.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			linearLayout.setVisibility(View.GONE);
		} else {
			noMsgRl.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			linearLayout.setVisibility(View.GONE);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandlerForFavorite = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Any reply hides the loading view first, even an error or a null list. what 0 carries
			// the list, what 2 shows the network toast, and other values do nothing more.
			loading.setVisibility(View.GONE);

			if (msg.what == 0) {
				LinkedList<Goods> tmpList = (LinkedList<Goods>) msg.obj;
				if (tmpList == null) {
					return;
				} else {
					// The server list wins: the app list is cleared and rebuilt through
					// addFavorite, then favoriteList copies the rebuilt app list.
					app.getSrcFavoriteList().clear();
					for (int i = 0; i < tmpList.size(); i++) {
						app.addFavorite(tmpList.get(i));
					}
					favoriteList.clear();
					favoriteList.addAll(app.getSrcFavoriteList());
					myFavoriteAdapter.notifyDataSetChanged();
					noMsgRl.setVisibility(favoriteList.isEmpty() ? View.VISIBLE : View.GONE);
				}

			} else if (2 == msg.what) {
				Toast.makeText(MyFavoriteActivity.this,
						getResources().getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
			}

		}

	};

	public void initialView() {
		titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText(getResources().getString(R.string.title_favorite));

		loading = (LinearLayout) findViewById(R.id.ll_loading);

		loading.setVisibility(View.GONE);

		noNetRl = (RelativeLayout) findViewById(R.id.rl_no_network);
		Button retryBtn = (Button) findViewById(R.id.btn_retry_net);
		retryBtn.setOnClickListener(this);// 点击 网络不佳时，调用 OnClick
		noMsgRl = (RelativeLayout) findViewById(R.id.rl_no_msg);

		Button but_back = (Button) findViewById(R.id.btn_header_left);// 返回按钮
		but_back.setVisibility(View.VISIBLE);
		but_back.setBackgroundResource(R.drawable.top_bar_back_selector);
		but_back.setOnClickListener(this);

		editBtn = (Button) findViewById(R.id.btn_header_right);
		editBtn.setVisibility(View.GONE);
		editBtn.setBackgroundResource(R.drawable.edit);
		editBtn.setOnClickListener(this);

		but_gofrist = (Button) findViewById(R.id.shoucang_gofrist);
		but_gofrist.setOnClickListener(this);
		but_gofrist.setVisibility(View.GONE);// 逛一逛按钮

		but_selectall = (Button) findViewById(R.id.bt_selectall);// 全选

		but_delete = (Button) findViewById(R.id.bt_delete);
		but_delete.setOnClickListener(this);
		but_selectall.setOnClickListener(this);

		linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);

		favoriteLv = (ListView) findViewById(R.id.lv_my_gift);
		myFavoriteAdapter = new MyFavoriteAdapter1(getApplication(), app);
		myFavoriteAdapter.setImageFetcher(imageFetcher);
		favoriteLv.setAdapter(myFavoriteAdapter);
		myFavoriteAdapter.setData(favoriteList);
		favoriteLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Only a row tagged with the adapter's ViewHolder gets its checkbox toggled; the
				// tap opens BuyActivity either way.
				if (view.getTag() instanceof MyFavoriteAdapter1.ViewHolder) {
					MyFavoriteAdapter1.ViewHolder holder = (MyFavoriteAdapter1.ViewHolder) view
							.getTag();
					holder.cbCheck.toggle();
				}

				Intent intent = new Intent(MyFavoriteActivity.this,
						BuyActivity.class);
				intent.putExtra("title", titleTv.getText().toString());
				intent.putExtra(Constants.PRICE_HINT_TAG, favoriteList
						.get(position).getIspg());
				Log.e(TAG, favoriteList.get(position).getMobileurl());
				// The stored uid is joined with '&', so a URL ending in ?id=5 with uid 42 is sent
				// as ?id=5&uid=42.
				intent.putExtra(
						"mobileUrl",
						favoriteList.get(position).getMobileurl()
								+ "&uid="
								+ SharedPreferencesUtils.getSharedPreferences(
										"uid",
										MyFavoriteActivity.this));
				intent.putExtra("url", favoriteList.get(position).getUrl());
				// The image falls back from img160 to img210 to img, taking the first that is
				// neither null nor empty; if all three are empty, img's value is passed as it is.
				String imgUrl = favoriteList.get(position).getImg160();
				if (TextUtils.isEmpty(imgUrl)) {
					imgUrl = favoriteList.get(position).getImg210();
				}
				if (TextUtils.isEmpty(imgUrl)) {
					imgUrl = favoriteList.get(position).getImg();
				}
				intent.putExtra("image", imgUrl);

				startActivity(intent);
			}
		});

		favoriteLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				showDeleteDialog(position);
				// Returning true consumes the long press, so onItemClick does not also fire and
				// open BuyActivity.
				return true;
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 全选
		case R.id.bt_selectall:
			// The button label doubles as the state. While it reads 全选, configCheckMap(true) is
			// applied and the label flips to 全不选; any other text applies configCheckMap(false) and
			// restores 全选.
			if (but_selectall.getText().toString().trim().equals("全选")) {
				myFavoriteAdapter.configCheckMap(true);
				myFavoriteAdapter.notifyDataSetChanged();

				but_selectall.setText("全不选");
			} else {
				myFavoriteAdapter.configCheckMap(false);
				myFavoriteAdapter.notifyDataSetChanged();
				but_selectall.setText("全选");
			}
			break;
		case R.id.bt_delete:
			Map<Integer, Boolean> map = myFavoriteAdapter.getCheckMap();
			// sizeLength fixes the row count before any removal, and the check map is keyed by
			// this original row index i.
			int sizeLength = myFavoriteAdapter.getCount();
			for (int i = 0; i < sizeLength; i++) {
				// index shifted by the number of items already removed
				int position = i - (sizeLength - myFavoriteAdapter.getCount());
				// Example: three rows, with rows 0 and 1 checked and removable. i=0 removes
				// position 0; once getCount drops to 2, i=1 maps to position 1-(3-2)=0, which now
				// holds the second original row.
				if (map.get(i) != null && map.get(i)) {
					Goods goods = favoriteList.get(position);
					// Goods that cannot be removed stay in the list, and their check is cleared
					// instead.
					if (goods.isCanRemove()) {
						// The reply goes to a new Handler with no handling of its own; the app
						// list and the adapter are updated right away, whatever the server
						// answers.
						DataUtils
								.doFavoriteGoods(
										Constants.FAVORITE_DEL,
										SharedPreferencesUtils
												.getSharedPreferences(
														"uid",
														MyFavoriteActivity.this),
										favoriteList.get(position).getNumid(),
										new Handler());
						app.removeFavorite(goods);

						myFavoriteAdapter.getCheckMap().remove(i);
						myFavoriteAdapter.remove(position);
					} else {
						map.put(i, false);
					}
				}
			}
			myFavoriteAdapter.notifyDataSetChanged();

			break;
		case R.id.shoucang_gofrist:
			Intent intent = new Intent(this, MainActivity.class);// 跳到主页面
			finish();
			startActivity(intent);
			break;
		case R.id.btn_header_left:
			finish();
			break;
		case R.id.btn_header_right:

			editBtn.setBackgroundResource(R.drawable.edit);
			break;
		case R.id.btn_retry_net:

			// Retry only reloads from the cached app list; no new server request is made from
			// here.
			initialData();
			break;
		default:
			break;
		}
	}

	/**
	 * Confirming sends a server delete for the item at index, then removes it from the app list
	 * and from favoriteList at once. The confirm action sits in the negative button slot and
	 * cancel in the positive one.
	 */
	private void showDeleteDialog(final int index) {
		MyDialog1.Builder customBuilder = new MyDialog1.Builder(this);
		customBuilder
				.setTitle("删除收藏")
				.setMessage("确定删除该收藏吗？")
				.setNegativeButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Goods mGoods = favoriteList.get(index);
								DataUtils
										.doFavoriteGoods(
												Constants.FAVORITE_DEL,
												SharedPreferencesUtils
														.getSharedPreferences(
																"uid",
																MyFavoriteActivity.this),
												favoriteList.get(index)
														.getNumid(),
												new Handler() {

												});
								app.removeFavorite(mGoods);
								favoriteList.remove(mGoods);
								myFavoriteAdapter.notifyDataSetChanged();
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
