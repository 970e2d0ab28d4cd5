/*
 * Binds a list of Goods to rows of a brand-zone list. Each row shows the item's title, its price
 * with a smaller yuan sign, a struck-through old price, a favorite icon, a sale-status badge and a
 * picture. Callers hand over the list through setData, and the platform then calls getCount and
 * getView for each visible row. Rows are recycled through a ViewHolder kept in the view's tag. The
 * favorite icon's click handler finds the item again by the position stored in its tag and checks
 * the saved user id, then either opens login or records the favorite both in the application
 * object and through a request whose reply goes to handlerForFavorite.
 */
package com.android.manpianyi.adapter.second;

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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 品牌抓取的 Adapter
 */
public class PinpaizhuaquAdapter extends BaseAdapter {
	
	private static final String TAG = "PinpaizhuaquAdapter";

	/**
	 * Starts as an empty list so getCount returns 0 before setData; getCount also treats a null
	 * list as empty.
	 */
	private ArrayList<Goods> mPinpaiShopList = new ArrayList<Goods>();
	private LayoutInflater layoutInflater;
	
	private Context mContext;
	private ManPianYiApplication app;
	
	private String shop_name;
	private String shopLogo;
	private int width ;
	private ImageFetcher imageFetcher;
	
	
	
	public PinpaizhuaquAdapter(Context context, ImageFetcher imageFetcher , ManPianYiApplication app){
		layoutInflater = LayoutInflater.from(context);
		mContext = context;
		this.app = app;
		this.imageFetcher = imageFetcher;
	}
	public PinpaizhuaquAdapter(Context context, ImageFetcher imageFetcher , ManPianYiApplication app , String shop_name , String shopLogo , int width){
		layoutInflater = LayoutInflater.from(context);
		mContext = context;
		this.app = app;
		this.imageFetcher = imageFetcher;
		this.shop_name = shop_name ;
		this.shopLogo = shopLogo;
		this.width = width;
	}
	

    public void setImageFetcher(ImageFetcher imageFetcher) {
        this.imageFetcher = imageFetcher;
    }
	
	/**
	 * Keeps the caller's list itself, not a copy, and does not refresh the list view; call
	 * notifyDataSetChanged afterwards so rows redraw.
	 */
	public void setData(ArrayList<Goods> goodsList){
		mPinpaiShopList = goodsList;
	}

	@Override
	public int getCount() {
		int size = 0;
		if(mPinpaiShopList != null){
			size = size + mPinpaiShopList.size();
		}
		return size;
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Read before any view work, so position must lie within the current list.
		final Goods srcGoods = mPinpaiShopList.get(position);
		ViewHolder viewHolder = null;
		// Child views are looked up only when a new row is inflated; recycled rows reuse the
		// holder from the tag, so the strike-through flags set here stay in place across reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_listview_zhuanqu, null);
			
			viewHolder.goodsIv = (ImageView)convertView.findViewById(R.id.iv_jinxuan_logo);
			
			viewHolder.goodsNameTv = (TextView)convertView.findViewById(R.id.textView_names);
			viewHolder.goodsPriceTv = (TextView)convertView.findViewById(R.id.textView_price);
			
			viewHolder.goodsOldPriceTv = (TextView)convertView.findViewById(R.id.textView_old_price);
			viewHolder.goodsOldPriceFuhaoTv = (TextView)convertView.findViewById(R.id.textView_old_price_fuhao);
			viewHolder.goodsOldPriceTv.setPaintFlags(viewHolder.goodsOldPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //加中划线 
			viewHolder.goodsOldPriceFuhaoTv.setPaintFlags(viewHolder.goodsOldPriceFuhaoTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //加中划线 
			
			viewHolder.mImageGoPurch = (ImageView)convertView.findViewById(R.id.imageView_go_pur);
			viewHolder.mImageFavorite = (ImageView)convertView.findViewById(R.id.imageView_favorite);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind because a recycled icon view is rebound to different rows; the click
		// listener reads this tag to find the item for the row it now shows.
		viewHolder.mImageFavorite.setTag(position);
		// Placeholder background shown while imageFetcher loads the picture at the end of getView.
		viewHolder.goodsIv.setBackgroundResource(R.drawable.proxy1);
		viewHolder.goodsNameTv.setText(srcGoods.getTitle());
		String vlaue = "￥" + srcGoods.getPrice();
		SpannableString ss = new SpannableString(vlaue);
		// Only index 0 to 1, the "￥" sign, is sized at 22 px; for "￥59.9" the sign is 22 px and
		// the digits keep the layout's size.
		ss.setSpan(new AbsoluteSizeSpan(22), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.goodsPriceTv.setText(ss);
		viewHolder.goodsOldPriceTv.setText(srcGoods.getOldprice());

		viewHolder.mImageFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer)v.getTag();
				final Goods tempGood = mPinpaiShopList.get(position);
				// An item already marked favorite only gets a toast, and no request is sent.
				if(tempGood.isFavorite()) {
					Toast.makeText(mContext,R.string.was_favorite, Toast.LENGTH_SHORT).show();
				} else {
					String uid = SharedPreferencesUtils.getSharedPreferences("uid", mContext);
					Log.i(TAG, " user id  = " + uid + "  goods id = " + tempGood.getId());
					// An empty saved user id means nobody is logged in, so the login screen opens
					// instead of saving.
					if(!TextUtils.isEmpty(uid)) {
						app.addFavorite(srcGoods);
						DataUtils.doFavoriteGoods(Constants.FAVORITE_ADD, uid, tempGood.getNumid(), handlerForFavorite);
						Toast.makeText(mContext,R.string.add_favorite, Toast.LENGTH_SHORT).show();
						// Marking the item and notifying the adapter makes the next getView draw
						// favorite_yes without waiting for the request's reply.
						tempGood.setFavorite(true);
						notifyDataSetChanged();
					} else {
						Intent intent = new Intent(mContext, LoginActivity.class);
						mContext.startActivity(intent);
					}
				}
			}
		});
		String uid = SharedPreferencesUtils.getSharedPreferences("uid", mContext);
		// The filled icon needs both the item flag and a saved user id, so with no user id every
		// row shows favorite_no, even for items marked favorite.
		if(srcGoods.isFavorite() && !TextUtils.isEmpty(uid)) {
			viewHolder.mImageFavorite.setImageResource(R.drawable.favorite_yes);
		} else {
			viewHolder.mImageFavorite.setImageResource(R.drawable.favorite_no);
		}
		// Compares the raw strings, so "10" and "10.0" count as different and keep the old price
		// visible; getOldprice must not return null here.
		if(srcGoods.getOldprice().equals(srcGoods.getPrice())){
		    viewHolder.goodsOldPriceTv.setVisibility(View.INVISIBLE);
		    viewHolder.goodsOldPriceFuhaoTv.setVisibility(View.INVISIBLE);
		}else {
			viewHolder.goodsOldPriceTv.setVisibility(View.VISIBLE);
			viewHolder.goodsOldPriceFuhaoTv.setVisibility(View.VISIBLE);
			//计算折扣
			float price = Float.parseFloat(srcGoods.getPrice());
			float oldPrice = Float.parseFloat(srcGoods.getOldprice());
			DecimalFormat df1 = new DecimalFormat("###.0");// 格式化小数，不足的补0
			// The ratio times ten gives a discount on a ten-point scale: price 8.5 against old
			// price 10 gives 8.5 and the text "8.5".
			String filesize = df1.format(price/oldPrice*10); //返回的是String类型
			String integerPart = filesize.split("\\.")[0];
			// The pattern "###.0" drops a zero integer part, so 0.5 formats as ".5" and the split
			// gives an empty integer part; prepending "0" turns it into "0.5".
			if ("".equals(integerPart)) {
				filesize = "0" + filesize;
				integerPart = filesize.split("\\.")[0] ;
			} 
			
			//折扣四舍五入取整
			if(filesize.split("\\.").length == 2){
				int decimalPart = Integer.parseInt(filesize.split("\\.")[1]);
				String discount ;
				if (decimalPart > 4) {
					discount = String.valueOf(Integer.parseInt(filesize.split("\\.")[0])+1);
				} else {
					discount = filesize.split("\\.")[0];
				}
				if("0".equals(discount)){
				}else {
				}
			}
		}
		
		
		//判断是身取售卖状态
		String tataus = srcGoods.getStatus();
		// Items without a status fall back to the goodstatus field.
		if(TextUtils.isEmpty(tataus)){
			tataus = srcGoods.getGoodstatus();
		}
		
		// Codes 1 and 3 use the same badge; any other value sets no image, so a recycled row keeps
		// the badge of its previous item.
		if("1".equals(tataus)){
			viewHolder.mImageGoPurch.setImageResource(R.drawable.yijieshu_shouye);
		}else if("2".equals(tataus)){
			viewHolder.mImageGoPurch.setImageResource(R.drawable.weikaishi_shouye);
		}else if("3".equals(tataus)){
			viewHolder.mImageGoPurch.setImageResource(R.drawable.yijieshu_shouye);
		}else if("4".equals(tataus)){
			viewHolder.mImageGoPurch.setImageResource(R.drawable.quqianggou_shouye);
		}
		
		if("0".equals(srcGoods.getIsfreight())){
		} else if("1".equals(srcGoods.getIsfreight())){
		}
		
		if("0".equals(srcGoods.getIsfanli())){
		} else if("1".equals(srcGoods.getIsfanli())){
		}
		// Prefers the 319 image and falls back to the 160 one when it is empty.
		String imageUrl =  srcGoods.getImg319();
		if(TextUtils.isEmpty(imageUrl)){
			imageUrl =  srcGoods.getImg160();
		}
		imageFetcher.loadImage(imageUrl, viewHolder.goodsIv, null);
		return convertView;
	}
	
	 /**
	  * Passed to doFavoriteGoods to receive its reply; handleMessage does nothing with the
	  * message.
	  */
	 Handler handlerForFavorite = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			}
		};
	
	/**
	 * Caches the child views of one inflated row and is stored as the row's tag, so findViewById
	 * runs once per inflation.
	 */
	class ViewHolder {
		public ImageView imageView_logo;
		public ImageView goodsIv;
		public TextView textView_shopName;
		public ImageView mImageFavorite;
		public TextView textView_more;
		public TextView goodsOldPriceFuhaoTv;  
		public TextView goodsPriceTv;
		public TextView goodsOldPriceTv;
		public TextView goodsNameTv;
		public ImageView mImageGoPurch;
	}


}
