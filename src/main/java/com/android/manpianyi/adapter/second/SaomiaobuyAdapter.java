/*
 * Binds a list of Goods into grid cells showing title, price, struck-through old price, buyer
 * count, favorite icon, new-item badge, a buy label and a remote image, reusing each cell through
 * ViewHolder. Data comes in through setData, and images load through the ImageFetcher set by
 * setImageFetcher, which getView calls for every cell. The favorite icon's click adds the item to
 * the ManPianYiApplication, sends a network request, and redraws the grid, or opens login when no
 * uid is stored. Each getView also installs the grid's item click listener, which opens
 * BuyActivity with the tapped item's links and image.
 */
package com.android.manpianyi.adapter.second;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.BuyActivity;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.android.manpianyi.view.MyGridView;

import java.util.ArrayList;

public class SaomiaobuyAdapter extends BaseAdapter implements View.OnClickListener {
	
	private String TAG = "HotSaleAdapter";
	
	
	private Context context;
	private LayoutInflater layoutInflater;
	private ImageFetcher imageFetcher;
	
	// 用来保存所有的goods
	private ArrayList<Goods> goodsList = new ArrayList<Goods>();
	
	private ManPianYiApplication app;
	private MyGridView gridview;

    public SaomiaobuyAdapter(Context context,
    		ManPianYiApplication app, MyGridView gridview) {
		this.context = context;
		this.app = app;
		this.gridview = gridview;
		layoutInflater = LayoutInflater.from(context);
	}
	
    public void setImageFetcher(ImageFetcher imageFetcher) {
		this.imageFetcher = imageFetcher;
	}

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller must trigger
     * a redraw after swapping data.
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


	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// Inflating and looking up views only for a fresh cell, then caching them in the tag,
		// keeps scrolling from repeating findViewById. The strike-through flags are set here once
		// because they persist on a recycled cell.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.jingxuan_grid_item, null);
			viewHolder.goodsIv = (ImageView) convertView.findViewById(R.id.iv_jingxuan_grid_logo_1);
			viewHolder.goodsNameTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_name_1);
			viewHolder.goodsPriceTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_price_1);
			viewHolder.goodsOldPriceTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_old_price_1);
			viewHolder.goodsOldPriceFuhaoTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_old_price_fuhao_1);
			viewHolder.goodsOldPriceTv.setPaintFlags(viewHolder.goodsOldPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
			viewHolder.goodsOldPriceFuhaoTv.setPaintFlags(viewHolder.goodsOldPriceFuhaoTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.goodsBuyersTv =  (TextView) convertView.findViewById(R.id.tv_jinxuan_buyers_1);
			viewHolder.goodsDiscountTv = (ImageView) convertView.findViewById(R.id.tv_jingxuan_discount_1);
			viewHolder.goodsPotIv = (ImageView) convertView.findViewById(R.id.iv_jinxuan_green_pot_1);
			viewHolder.goodsPostTv = (TextView) convertView.findViewById(R.id.tv_jinxuan_post_1);
			viewHolder.goodsPot2Iv = (ImageView) convertView.findViewById(R.id.iv_jinxuan_red_pot_1);
			viewHolder.goodsPost2Tv = (TextView) convertView.findViewById(R.id.tv_jinxuan_jifen_back_1);
			viewHolder.goodsStatus = (TextView)convertView.findViewById(R.id.button_qugoumai_1);
			viewHolder.goodsFanjifenFlag = (ImageView) convertView.findViewById(R.id.fanjifen_flag_1);
			viewHolder.isNew = (ImageView) convertView.findViewById(R.id.imageView_xinpin_1);
			convertView.setTag(viewHolder);
		} 
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A placeholder background is set first so a recycled cell doesn't show the previous
		// item's picture while the new image loads.
		viewHolder.goodsIv.setBackgroundResource(R.drawable.proxy1);

		viewHolder.goodsNameTv.setText(goodsList.get(position).getTitle());

		String priceText = "￥" + goodsList.get(position).getPrice();
		SpannableString span = new SpannableString(priceText);
		// Only span 0..1, the currency sign, gets the 22-pixel size. For example, a price of 9.9
		// gives "￥9.9", with "￥" at 22px and "9.9" at the view's own size.
		span.setSpan(new AbsoluteSizeSpan(22), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.goodsPriceTv.setText(span);
		viewHolder.goodsOldPriceTv.setText(goodsList.get(position).getOldprice().trim());
		
		viewHolder.goodsBuyersTv.setText(goodsList.get(position).getBuy1() + "人购买");
		
		// 添加到我的喜欢图标
		viewHolder.goodsDiscountTv.setTag(position);
		
		// 如果该商品已经是favorite商品，那就显示favorite_yes的图片，否则显示favorite_no图片
		String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
		// The filled icon needs both the item's favorite flag and a non-empty stored uid, so a
		// logged-out user always sees the empty icon.
		if (goodsList.get(position).isFavorite() && !TextUtils.isEmpty(uid) ) {
			viewHolder.goodsDiscountTv.setImageResource(R.drawable.favorite_yes);
		}
		else {
			viewHolder.goodsDiscountTv.setImageResource(R.drawable.favorite_no);
		}
		
		viewHolder.goodsDiscountTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				int viewIndex = (Integer) v.getTag();
				
				// This check runs before the uid check, so an item already flagged favorite only
				// shows the toast, even when no uid is stored.
				if (goodsList.get(viewIndex).isFavorite()) { //已经是favorite的，弹出已经是了的警告
					Toast.makeText(context, R.string.was_favorite, Toast.LENGTH_SHORT).show();
				}
				else {
					String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
					Log.i(TAG, " user id  = " + uid + "  goods id = " + goodsList.get(viewIndex).getId());
					if (!TextUtils.isEmpty(uid)) {	
						
						//更新内存中的值
						app.addFavorite(goodsList.get(viewIndex));
						//添加favorite在网络
						DataUtils.doFavoriteGoods(Constants.FAVORITE_ADD, uid, goodsList.get(viewIndex).getNumid(), handleForFavorite);
						//显示favorite！
						Toast.makeText(context, R.string.add_favorite, Toast.LENGTH_SHORT).show();
						// Setting the flag and calling notifyDataSetChanged rebinds the cell, so
						// the icon switches to favorite_yes through the branch above.
						goodsList.get(viewIndex).setFavorite(true);
						notifyDataSetChanged();
					}
					else {
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
			}
		});
		
		// 逻辑是：先从img160，如果为空，就从img210取，如果img210为空就去img，最后取images

		String imageUrl = goodsList.get(position).getImg160();
		// Each step falls through on both null and "", so the first non-empty of img160, img210,
		// img or images wins. If img160 is "" and img210 is set, img210 is used.
		if (TextUtils.isEmpty(imageUrl)) {
			imageUrl = goodsList.get(position).getImg210();
		}
		if (TextUtils.isEmpty(imageUrl)) {
			imageUrl = goodsList.get(position).getImg();
		}
		if (TextUtils.isEmpty(imageUrl)) {
			imageUrl = goodsList.get(position).getImages();
		}
		imageFetcher.loadImage(imageUrl, viewHolder.goodsIv, null);
		
		//新品标志
		if("1".equals(goodsList.get(position).getIs_today())){
			viewHolder.isNew.setVisibility(View.VISIBLE);
			viewHolder.isNew.setImageResource(R.drawable.xinpin);
		}
		else {
			viewHolder.isNew.setVisibility(View.GONE);
		}
		
		// The single-argument setTextSize takes scaled pixels.
		viewHolder.goodsStatus.setTextSize(12);

		/**
		 * 2是天猫  其他都为淘宝
		 */
		if("2".equals(goodsList.get(position).getIstmall())) {
			viewHolder.goodsStatus.setText("去天猫购买");
		}
		else {
			viewHolder.goodsStatus.setText("去淘宝购买");
		}
		
		// Every getView call replaces the grid's single item listener. It reads goodsList when the
		// click happens, so the data current at click time decides what opens.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, BuyActivity.class);
				intent.putExtra("title", context.getResources().getString(R.string.hotsale));
				intent.putExtra(Constants.PRICE_HINT_TAG, goodsList.get(position).getIspg());
				// The stored uid is appended directly to the item's mobile URL.
				intent.putExtra("mobileUrl", goodsList.get(position).getMobileurl() 
						+ SharedPreferencesUtils.getSharedPreferences("uid", context));
				// The url extra is added only when present, so BuyActivity gets no url key for
				// items without one.
				if (goodsList.get(position).getUrl() != null) {
					intent.putExtra("url", goodsList.get(position).getUrl());
				}

				// 逻辑是：先从img160，如果为空，就从img210取，如果img210为空就去img，最后取images

				String imageUrl = goodsList.get(position).getImg160();
				if (TextUtils.isEmpty(imageUrl)) {
					imageUrl = goodsList.get(position).getImg210();
				}
				if (TextUtils.isEmpty(imageUrl)) {
					imageUrl = goodsList.get(position).getImg();
				}
				if (TextUtils.isEmpty(imageUrl)) {
					imageUrl = goodsList.get(position).getImages();
				}

				intent.putExtra("image", imageUrl);
				context.startActivity(intent);
			}
			
		});

		return convertView;
	}
	
	// 添加收藏的处理器
	@SuppressLint("HandlerLeak")
	Handler handleForFavorite = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
		
	};
	
	/**
	 * Caches the views found in one inflated cell so a recycled cell skips the lookups.
	 */
	class ViewHolder {
		public ImageView goodsIv;
		public TextView goodsNameTv;
		public TextView  goodsPriceTv;
		public TextView  goodsOldPriceTv;
		public TextView  goodsOldPriceFuhaoTv;
		public TextView goodsBuyersTv;
		public ImageView goodsDiscountTv;
		//包邮
		public ImageView goodsPotIv;
		public TextView goodsPostTv;
		//返积分
		public ImageView goodsPot2Iv;
		public TextView goodsPost2Tv;
		
		//购买按钮
		public TextView goodsStatus;
		
		public ImageView goodsFanjifenFlag;
		public ImageView imageView_order;
		public ImageView isNew;
	}

	@Override
	public void onClick(View v) {
		// The adapter acts as a click listener for outside views; only btn_gofirstgv has an
		// action, and any other id does nothing.
		switch (v.getId()) {
		case R.id.btn_gofirstgv:
			// Jumps the grid to index 0, the first item.
			gridview.setSelection(0);
			break;
			
		default:
			break;
		}
	}
}
