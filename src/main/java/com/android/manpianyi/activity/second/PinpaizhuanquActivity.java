/*
 * Shows one brand's area: a header with the brand name, logo and discount label over a
 * pull-to-refresh grid of that brand's goods. The name, logo URL, category id and discount arrive
 * as intent extras. initView reads them before building the header and the adapter, and initData
 * then requests the goods for that category id. mHandlerForGoods appends the returned goods to
 * mSrcGoodList and stores the shop info. Tapping a grid item opens BuyActivity with that item's
 * URLs, its price hint and the best available image.
 */
package com.android.manpianyi.activity.second;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.BuyActivity;
import com.android.manpianyi.adapter.second.PinpaizhuaquAdapter;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.second.PinpaiShop;
import com.android.manpianyi.model.second.ShopInfo;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.cnzz.mobile.android.sdk.MobileProbe;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 品牌专区界面(品牌团界面)
 * 
 */
public class PinpaizhuanquActivity extends BaseActivity {

	private static final String TAG = "PinpaizhuanquActivity";

	private TextView mTvDiscount;
	private TextView mTvShopName;
	// 该专区的店铺名称
	private String shop_name;
	// 该专区的店铺logo位置
	private String shopLogo;
	// 给GridView加载商品图片
	private ImageFetcher imageFetcher;
	// 加载商品的数据
	private PinpaizhuaquAdapter mAdapter;
	// 屏幕宽度
	private int width;
	// 品牌商品专区的logo
	private ImageView mImageViewShopLogo;
	// 商品列表
	private ArrayList<Goods> mSrcGoodList = new ArrayList<Goods>();
	/**
	 * initView overwrites this empty default with the "shopcid" extra, which is null when the
	 * extra is absent.
	 */
	private String mStrShopCID = "";
	// 该店铺的信息
	private ShopInfo mShopInfo;
	//品牌折扣
	private String shopDiscount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pinpaizhuanqu);

		// 给应用加入缓存
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				PinpaizhuanquActivity.this, "thumbs");
		// This screen's "thumbs" image cache takes a quarter of the memory cache budget.
		cacheParams.setMemCacheSizePercent(0.25f);
		imageFetcher = new ImageFetcher(this, 0);
		imageFetcher.addImageCache(null, cacheParams);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		width = dm.widthPixels;

		// initView must run first: it reads the extras, including the category id that initData
		// sends, and it builds the grid that setListener attaches to.
		initView();
		initData();
		setListener();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// 获取传递过来的店铺信息
		shop_name = getIntent().getStringExtra("shopname");
		shopLogo = getIntent().getStringExtra("shoplog");
		mStrShopCID = getIntent().getStringExtra("shopcid");
		shopDiscount = getIntent().getStringExtra("discount");
		// 设置当前页面的名字
		TextView titleTv = (TextView) findViewById(R.id.tv_header_title);
		titleTv.setText(shop_name);

		// 返回按钮
		Button mBtnBack = (Button) findViewById(R.id.btn_header_left);
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setBackgroundResource(R.drawable.top_bar_back_selector);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 不显示第二页的右边按钮
		Button button = (Button) findViewById(R.id.btn_header_right);
		button.setVisibility(View.INVISIBLE);

		// 品牌商品专区的logo
		mImageViewShopLogo = (ImageView) findViewById(R.id.imageview_logo);
		
		mGridViewPinpaiGoogs = (PullToRefreshGridView) findViewById(R.id.listView_pinpai_shop);

		mTvShopName = (TextView) findViewById(R.id.textView_shopname);
		mTvShopName.setText(shop_name);
		mTvDiscount = (TextView) findViewById(R.id.textView_discount);
		
		// A null discount and an empty one both fall back to the fixed label. Example: "7.5" shows
		// 7.5折起, while a missing extra shows 5折起.
		if(shopDiscount!=null&&!shopDiscount.equals("")){
			mTvDiscount.setText(shopDiscount +"折起");
		}else{
			mTvDiscount.setText("5折起");
		}
		
		// The logo loads asynchronously into the header image through the same fetcher the adapter
		// uses.
		imageFetcher.loadImage(shopLogo, mImageViewShopLogo, null);

		
		mAdapter = new PinpaizhuaquAdapter(PinpaizhuanquActivity.this,imageFetcher,app,shop_name,shopLogo,width);
		mGridViewPinpaiGoogs.setAdapter(mAdapter);
		// The adapter is bound to mSrcGoodList here. The handler later adds to this list and calls
		// notifyDataSetChanged instead of calling setData again.
		mAdapter.setData(mSrcGoodList);
	}
	private void initData(){
		// In this class the request is made only once, from onCreate; there is no refresh or retry
		// path, so the goods are appended a single time.
		DataUtils.getPinpaizhuanquGoodsList(mStrShopCID, mHandlerForGoods);
	}
	private PullToRefreshGridView mGridViewPinpaiGoogs;

	private void setListener() {
		// 当点击GridView中的某一商品时，跳转到buyActiviy的页面将商品的M版url传递过去
		mGridViewPinpaiGoogs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// 获取该点击item的适配器中的mobileUrl
						String url = mSrcGoodList.get(position).getMobileurl();
						Intent intent = new Intent(PinpaizhuanquActivity.this, BuyActivity.class);
						intent.putExtra("title", getResources().getString(R.string.title_pinpaituan));
						intent.putExtra("mobileUrl", url);
						intent.putExtra("url", mSrcGoodList.get(position)
								.getUrl());
						intent.putExtra(Constants.PRICE_HINT_TAG, mSrcGoodList.get(position)
								.getIspg());
						// 传递跳转到buyActivity的上个页面的商品图片的位置
						String imageUrl = mSrcGoodList.get(position)
								.getImg160();
						// Image fallback goes img160, then img210, then img, and TextUtils.isEmpty
						// treats null and "" alike. Example: an empty img160 with img210 set
						// passes img210.
						if(TextUtils.isEmpty(imageUrl)){
							imageUrl = mSrcGoodList.get(position)
									.getImg210();
						}
						if(TextUtils.isEmpty(imageUrl)){
							imageUrl = mSrcGoodList.get(position)
									.getImg();
						}
						intent.putExtra("image", imageUrl);
						intent.putExtra("tab", "4");
						startActivity(intent);
					}
				});
	}

	Handler mHandlerForGoods = new Handler() {
		public void handleMessage(Message msg) {
			// Only code 0 is handled; any other code leaves the grid unchanged.
			if (msg.what == 0) {
				PinpaiShop pinpaiShop = (PinpaiShop) msg.obj;
				// A null shop skips the append, but the adapter is still notified.
				if (pinpaiShop != null) {
					mSrcGoodList.addAll(pinpaiShop.getShopgoods());
					mShopInfo = pinpaiShop.getShopinfo();
					// After each append, the whole goods list goes to processFavoriteData along
					// with the application's favorite list.
					processFavoriteData(app.getSrcFavoriteList(), mSrcGoodList);
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		MobileProbe.onResume(this, null);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		MobileProbe.onPause(this, null);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the image cache that was opened in onCreate.
		imageFetcher.closeCache();
	}
}
