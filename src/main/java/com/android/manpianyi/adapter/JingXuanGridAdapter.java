/*
 * Binds Goods to grid cells, showing title, price with a smaller currency sign, old price, buyer
 * count, sales-status overlays, coupon tag, rebate flag, new badge, favorite toggle and store
 * label. The ImageFetcher is passed in through either constructor. Tapping a cell image opens
 * BuyYouHuiActvity when the item has public coupons, otherwise BuyActivity. Both intents carry the
 * mobile URL with the stored uid appended, the item URL, an image URL and the price hint. With a
 * grid and a button supplied, every getView call reinstalls the button's click handler and a
 * scroll listener. That listener shows the button once the first visible cell reaches 16. Favorite
 * clicks follow the same uid-gated path as the list adapter.
 */
package com.android.manpianyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.BuyActivity;
import com.android.manpianyi.activity.BuyYouHuiActvity;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.activity.second.TiXingDialogAct;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

public class JingXuanGridAdapter extends BaseAdapter implements View.OnClickListener {
	private static final String TAG = "JingXuanGridAdapter";
	private Context context;// 类上下文
	private ArrayList<Goods> goodsList = new ArrayList<Goods>();// 接收的集合对象
	private LayoutInflater layoutInflater;// 布局适配器infalte
	private ImageFetcher mImageFetcher; // 加载商品图片
	private PullToRefreshGridView gridview;// 返回原处，对象
	/**
	 * Null with the three-argument constructor, which also leaves gridview null, so getView skips
	 * the scroll-to-top wiring.
	 */
	private Button button_gofirstGv;
	private ManPianYiApplication app;

	// 构造方法二
	public JingXuanGridAdapter(Context context, ManPianYiApplication application, PullToRefreshGridView gridview, ImageFetcher imageFetcher,
			Button button_gofirstgv) {
		this.context = context;
		this.app = application;
		this.gridview = gridview;// 控件
		this.mImageFetcher = imageFetcher;// 图片加载对象
		this.button_gofirstGv = button_gofirstgv;
		layoutInflater = LayoutInflater.from(context);
		Log.e(TAG, "context的值为:--------------" + context.toString());
	}

	/**
	 * Leaves gridview and button_gofirstGv null, turning off the scroll-to-top behaviour.
	 */
	public JingXuanGridAdapter(Context context, ManPianYiApplication application, ImageFetcher imageFetcher) {
		this.context = context;
		this.app = application;
		this.mImageFetcher = imageFetcher;
		layoutInflater = LayoutInflater.from(context);

	}

	/**
	 * Stores the given reference without redrawing; the caller must call notifyDataSetChanged.
	 */
	public void setData(ArrayList<Goods> goodsList) {
		this.goodsList = goodsList;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// A new cell is inflated once and its views cached in the holder tag; recycled cells reuse
		// that holder.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.jingxuan_grid_item_z, null);
			holder.goodsIv = (ImageView) convertView.findViewById(R.id.iv_jingxuan_grid_logo);
			holder.goodsNameTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_name);
			holder.goodsPriceTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_price);
			holder.goodsOldPriceTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_old_price);
			holder.goodsOldPriceFuhaoTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_old_price_fuhao);
			// Set only once per inflated view, since the paint flag persists when the cell is
			// recycled.
			holder.goodsOldPriceTv.setPaintFlags(holder.goodsOldPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
			holder.goodsOldPriceFuhaoTv.setPaintFlags(holder.goodsOldPriceFuhaoTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

			holder.goodsBuyersTv = (TextView) convertView.findViewById(R.id.tv_jinxuan_buyers);

			holder.goodsDiscountTv = (ImageView) convertView.findViewById(R.id.tv_jingxuan_discount);
			holder.goodsPotIv = (ImageView) convertView.findViewById(R.id.iv_jinxuan_green_pot);
			holder.goodsPostTv = (TextView) convertView.findViewById(R.id.tv_jinxuan_post);
			holder.goodsPot2Iv = (ImageView) convertView.findViewById(R.id.iv_jinxuan_red_pot);
			holder.goodsPost2Tv = (TextView) convertView.findViewById(R.id.tv_jinxuan_jifen_back);
			holder.goodsStatus = (TextView) convertView.findViewById(R.id.button_qugoumai);
			holder.goodsFanjifenFlag = (ImageView) convertView.findViewById(R.id.fanjifen_flag);
			holder.isNew = (ImageView) convertView.findViewById(R.id.imageView_xinpin);
			holder.img_kaituan = (ImageView) convertView.findViewById(R.id.img1_kaituan);
			holder.img_shouqing = (ImageView) convertView.findViewById(R.id.img1_shouqing);
			holder.goodsYouHuiJuan = (TextView) convertView.findViewById(R.id.iv_jingxuan_grid_youhuijuan);
			holder.mKaiTuanTiXing = (TextView) convertView.findViewById(R.id.tv_jinguxan_KaiTuanTiXing);
			holder.tx_yushou = (TextView) convertView.findViewById(R.id.tx1_yushou);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//不管是否是开团还是预售，将之前的干掉
		/****保持状态*****/
		if(goodsList.get(position).getSales_status().equals("1")){//1开团中
			
			holder.img_kaituan.setVisibility(View.VISIBLE);
			holder.img_shouqing.setVisibility(View.VISIBLE);
			holder.tx_yushou.setVisibility(View.GONE);
			// A new listener is attached on every bind, replacing the one from the cell's previous
			// item.
			holder.img_kaituan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,TiXingDialogAct.class);
					context.startActivity(intent);
				}
			});
			
		}else if(goodsList.get(position).getSales_status().equals("3")){//3准备中，预售
			holder.img_kaituan.setVisibility(View.GONE);
			holder.img_shouqing.setVisibility(View.GONE);
			holder.tx_yushou.setVisibility(View.VISIBLE);
			holder.tx_yushou.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,TiXingDialogAct.class);
					context.startActivity(intent);
				}
			});
			
		}else{
			holder.img_kaituan.setVisibility(View.GONE);
			holder.img_shouqing.setVisibility(View.GONE);
			holder.tx_yushou.setVisibility(View.GONE);
		}
		
		// Both views are required; the scroll listener is replaced on each bind. With
		// firstVisibleItem 16 the button shows, with 15 it hides.
		if (button_gofirstGv != null && gridview != null) {
			button_gofirstGv.setOnClickListener(this);
			gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if (firstVisibleItem >= 16) {
						button_gofirstGv.setVisibility(View.VISIBLE);
					} else {
						button_gofirstGv.setVisibility(View.GONE);
					}
				}
			});
		}

		if ("1".equals(goodsList.get(position).getIs_today())) {
			holder.isNew.setVisibility(View.VISIBLE);
			holder.isNew.setImageResource(R.drawable.xinpin);
		} else {
			holder.isNew.setVisibility(View.GONE);
		}

		holder.goodsIv.setBackgroundResource(R.drawable.proxy1);
		holder.goodsNameTv.setText(goodsList.get(position).getTitle());

		// The sign is put before the price and only that first character is sized to 22 pixels;
		// for example, a price of "9.9" becomes "￥9.9" with only the sign reduced.
		String priceStr = "￥" + goodsList.get(position).getPrice();
		SpannableString spanStr = new SpannableString(priceStr);
		spanStr.setSpan(new AbsoluteSizeSpan(22), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置价格符号的字号
		holder.goodsPriceTv.setText(spanStr);

		// Trimmed before display; this adapter never hides the old price, even when it equals the
		// current price.
		holder.goodsOldPriceTv.setText(goodsList.get(position).getOldprice().trim());
		holder.goodsBuyersTv.setText(goodsList.get(position).getBuy1() + "人购买");

//判断是否显示收藏
		holder.goodsDiscountTv.setTag(Integer.valueOf(position));
		// Read once per bind so the icon reflects the login state at draw time.
		String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
		if (goodsList.get(position).isFavorite() && !TextUtils.isEmpty(uid)) {
			holder.goodsDiscountTv.setImageResource(R.drawable.favorite_yes);
		} else {
			holder.goodsDiscountTv.setImageResource(R.drawable.favorite_no);
		}
		holder.goodsDiscountTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position comes from the view tag, so it stays correct after the cell is
				// reused.
				int index = (Integer) v.getTag();
				if (goodsList.get(index).isFavorite()) {
					Toast.makeText(context, R.string.was_favorite, Toast.LENGTH_SHORT).show();
				} else {
					// The uid is read again at click time, so a login that happened after the cell
					// was drawn is honoured.
					String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
					Log.i(TAG, " user id  = " + uid + "  goods id = " + goodsList.get(index).getId());
					if (!TextUtils.isEmpty(uid)) {
						// 添加用户收藏到数据库
						app.addFavorite(goodsList.get(index));
						// The application copy is added first, then the server request is sent
						// with handleForFavorite. The local flag is then set and
						// notifyDataSetChanged redraws the filled icon.
						DataUtils.doFavoriteGoods(Constants.FAVORITE_ADD, uid, goodsList.get(index).getNumid(), handleForFavorite);
						Toast.makeText(context, R.string.add_favorite, Toast.LENGTH_SHORT).show();
						goodsList.get(index).setFavorite(true);
						// 改变某个商品的收藏状态，更新ui
						notifyDataSetChanged();
					} else {
						// With no uid the user goes to LoginActivity and the item is not marked.
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
			}
		});
		/**
		 * 针对优惠券详情页做处理
		 * */
		if (goodsList.get(position).getPublicCoupons() != null) {
			// A non-null coupon object shows the coupon tag and sends image taps to the coupon
			// purchase screen.
			holder.goodsYouHuiJuan.setVisibility(View.VISIBLE);
			holder.goodsIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// wapUrl is the coupon URL with the stored uid appended as plain text.
					Intent intent = new Intent(context, BuyYouHuiActvity.class);
					intent.putExtra("wapUrl",
							goodsList.get(position).getPublicCoupons().getUrl()
									+ SharedPreferencesUtils.getSharedPreferences("uid", context));
					intent.putExtra(Constants.PRICE_HINT_TAG, goodsList.get(position).getIspg());
					intent.putExtra("mobileUrl",
							goodsList.get(position).getMobileurl() + SharedPreferencesUtils.getSharedPreferences("uid", context));
					intent.putExtra("url", goodsList.get(position).getUrl());
					// The image passed to the next screen skips Img319 and falls back from Img160
					// to Img210 to Img.
					String image = goodsList.get(position).getImg160();
					if (TextUtils.isEmpty(image)) {
						image = goodsList.get(position).getImg210();
					}
					if (TextUtils.isEmpty(image)) {
						image = goodsList.get(position).getImg();
					}
					intent.putExtra("image", image);

					context.startActivity(intent);
				}
			});
		} else {
			holder.goodsYouHuiJuan.setVisibility(View.GONE);
			holder.goodsIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击图片跳转到  商品详情界面
					Intent intent = new Intent(context, BuyActivity.class);
					// Without a coupon the tap opens BuyActivity with the same extras as the
					// coupon branch except wapUrl, plus a tab extra.
					intent.putExtra(Constants.PRICE_HINT_TAG, goodsList.get(position).getIspg());
					// 移动端地址＋ id
					intent.putExtra("mobileUrl",
							goodsList.get(position).getMobileurl() + SharedPreferencesUtils.getSharedPreferences("uid", context));

					intent.putExtra("url", goodsList.get(position).getUrl());
					String imgUrl = goodsList.get(position).getImg160();
					if (TextUtils.isEmpty(imgUrl)) {
						imgUrl = goodsList.get(position).getImg210();
					}
					if (TextUtils.isEmpty(imgUrl)) {
						imgUrl = goodsList.get(position).getImg();
					}
					intent.putExtra("image", imgUrl);
					// Passes the tab value "2" as a string, not an integer.
					intent.putExtra("tab", "2");
					context.startActivity(intent);

				}
			});
		}
		// Both recognised values hide the shipping icon and text.
		if ("0".equals(goodsList.get(position).getIsfreight())) {
			holder.goodsPotIv.setVisibility(View.INVISIBLE);
			holder.goodsPostTv.setVisibility(View.INVISIBLE);
		} else if ("1".equals(goodsList.get(position).getIsfreight())) {
			holder.goodsPotIv.setVisibility(View.INVISIBLE);
			holder.goodsPostTv.setVisibility(View.INVISIBLE);
		}
		// "1" shows the rebate flag and "0" hides it.
		if ("0".equals(goodsList.get(position).getIsfanli())) {
			holder.goodsFanjifenFlag.setVisibility(View.INVISIBLE);
		} else if ("1".equals(goodsList.get(position).getIsfanli())) {
			holder.goodsFanjifenFlag.setVisibility(View.VISIBLE);
		}

		// The thumbnail prefers Img319, then Img160, Img210 and Img, taking the first non-empty
		// one.
		String imgUrl = goodsList.get(position).getImg319();
		if (TextUtils.isEmpty(imgUrl)) {
			imgUrl = goodsList.get(position).getImg160();
		}
		if (TextUtils.isEmpty(imgUrl)) {
			imgUrl = goodsList.get(position).getImg210();
		}
		if (TextUtils.isEmpty(imgUrl)) {
			imgUrl = goodsList.get(position).getImg();
		}
		Log.e(TAG, "imageFetcher=" + mImageFetcher);

		// Both constructors take the fetcher, but a null one passed in makes this call throw.
		mImageFetcher.loadImage(imgUrl, holder.goodsIv, null);

		holder.goodsStatus.setTextSize(12);
		// The purchase label depends only on whether getIstmall() equals "2".
		if ("2".equals(goodsList.get(position).getIstmall())) {
			holder.goodsStatus.setText("去天猫购买");
		} else {
			holder.goodsStatus.setText("去淘宝购买");
		}
		return convertView;
	}

	Handler handleForFavorite = new Handler() {
		public void handleMessage(Message msg) {

		};
	};

	/**
	 * Holds each cell's child views so lookups happen only when a cell is inflated.
	 */
	class ViewHolder {

		public TextView goodsBuyersTv;
		public ImageView goodsIv;
		public TextView goodsNameTv;
		public TextView goodsPriceTv;
		public TextView goodsOldPriceTv;
		public TextView goodsOldPriceFuhaoTv;
		public ImageView goodsDiscountTv;
		public ImageView goodsPotIv;
		public TextView goodsPostTv;
		public ImageView goodsPot2Iv;
		public TextView goodsPost2Tv;
		public TextView goodsStatus;
		public ImageView goodsFanjifenFlag;
		public ImageView isNew;
		// 团购放大
		public ImageView img_shouqing;
		public ImageView img_kaituan;
		// 有优惠劵
		public TextView goodsYouHuiJuan;
		// 开团提醒
		public TextView mKaiTuanTiXing;
		// 预售提醒
		public TextView tx_yushou;
		

	}

	/**
	 * Handles only the scroll-to-top button, which selects position 1 of the grid inside the
	 * pull-to-refresh wrapper; it is wired only when gridview is non-null.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gofirstgv:
			gridview.getRefreshableView().setSelection(1);
			break;
		default:
			break;
		}
	}
}
