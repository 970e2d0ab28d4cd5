/*
 * Binds a list of Goods to reminder rows showing title, price, struck-through old price, reminder
 * time, a sale-status badge and a picture. The row layout is chosen from the application's global
 * image aspect ratio when a row is inflated. Child views are cached in a ViewHolder kept in the
 * row's tag. Data enters only through setData, after which the caller refreshes the list.
 */
package com.android.manpianyi.adapter.second;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;

import java.util.ArrayList;

/**
 * 提醒页
 */
public class RemindAdapter extends BaseAdapter{
	private String TAG = "RemindAdapter";
	/**
	 * Starts empty so getCount returns 0 before setData; getCount does not guard against null, so
	 * setData must not be given null.
	 */
	private ArrayList<Goods> mGoodsList = new ArrayList<Goods>();
	private LayoutInflater layoutInflater;
	private ImageFetcher mImageFetcher;
	 private ManPianYiApplication app;
	public RemindAdapter(Context context, ImageFetcher imageFetcher) {
		layoutInflater = LayoutInflater.from(context);
		mImageFetcher = imageFetcher;
		// The context's application object must be a ManPianYiApplication, or this cast throws
		// ClassCastException.
		app = (ManPianYiApplication) context.getApplicationContext();
	}
	/**
	 * Stores the caller's list by reference and does not notify observers, so the caller must call
	 * notifyDataSetChanged.
	 */
	public void setData(ArrayList<Goods> goodsList) {
		mGoodsList = goodsList;
	}
	@Override
	public int getCount() {
		return mGoodsList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			  // The ratio is checked only when inflating; a recycled row keeps the layout it was
			  // created with, so a ratio change only reaches newly inflated rows.
			  if(app.getGlobalConfigData().getImg_aspect_ratio().equals("1:1")){
				   convertView = layoutInflater.inflate(R.layout.item_listview_remind_z, null);
			   }else{
				   convertView = layoutInflater.inflate(R.layout.item_listview_remind, null);
			   }
			viewHolder.goodsImage = (ImageView)convertView.findViewById(R.id.iv_jinxuan_logo);
			viewHolder.goodsNameTv = (TextView)convertView.findViewById(R.id.textView_name);
			viewHolder.goodsPrice = (TextView)convertView.findViewById(R.id.textView_price);
			viewHolder.goodsOldPrice = (TextView)convertView.findViewById(R.id.textView_old_price);
			viewHolder.goodsRemindTime = (TextView)convertView.findViewById(R.id.textView_remind_time);
			viewHolder.goodsBuy = (ImageView)convertView.findViewById(R.id.imageView_status);
			
			viewHolder.goodsOldPrice.setPaintFlags(viewHolder.goodsOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //加中划线 
			viewHolder.goodsOldPriceFuhao = (TextView)convertView.findViewById(R.id.textView_old_price_fuhao);
			viewHolder.goodsOldPriceFuhao.setPaintFlags(viewHolder.goodsOldPriceFuhao.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //加中划线 
			viewHolder.textview_red = (TextView)convertView.findViewById(R.id.textView_red);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.goodsNameTv.setText(mGoodsList.get(position).getTitle());
		viewHolder.goodsPrice.setText(mGoodsList.get(position).getPrice());
		viewHolder.goodsOldPrice.setText(mGoodsList.get(position).getOldprice());
		
		// Uses kqtime and falls back to starttime when it is empty; the chosen value is shown as
		// it is, and a null starttime makes length() throw.
		String startTime = mGoodsList.get(position).getKqtime();
		 if(TextUtils.isEmpty(startTime)){
			   startTime = mGoodsList.get(position).getStarttime();
		   }
		 int startTimeLenth = startTime.length();
		 // A time string of exactly 18 characters hides the red label, and any other length shows
		 // it; both branches set the same text.
		 if (startTimeLenth == 18) {
				viewHolder.textview_red.setVisibility(View.GONE);
				viewHolder.goodsRemindTime.setText(startTime);
		 }else{
			  viewHolder.goodsRemindTime.setText(startTime);
			 
				viewHolder.textview_red.setVisibility(View.VISIBLE);
		 }
		// Codes 1 and 3 share one badge; other values set nothing, leaving whatever badge a
		// recycled row last had.
		if("1".equals(mGoodsList.get(position).getGoodstatus())){
			viewHolder.goodsBuy.setImageResource(R.drawable.yijieshu_shouye);
		}else if("2".equals(mGoodsList.get(position).getGoodstatus())){
			viewHolder.goodsBuy.setImageResource(R.drawable.weikaishi_shouye);
		}else if("3".equals(mGoodsList.get(position).getGoodstatus())){
			viewHolder.goodsBuy.setImageResource(R.drawable.yijieshu_shouye);
		}else if("4".equals(mGoodsList.get(position).getGoodstatus())){
			viewHolder.goodsBuy.setImageResource(R.drawable.quqianggou_shouye);
		}
		// Prefers the 210 image, falling back to the plain image field when it is empty.
		String imageUrl =  mGoodsList.get(position).getImg210();
		if(TextUtils.isEmpty(imageUrl)){
			imageUrl = mGoodsList.get(position).getImg();
		}
		mImageFetcher.loadImage(imageUrl, viewHolder.goodsImage, null);
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row, kept in the row's tag.
	 */
	class ViewHolder {
		public ImageView goodsImage;
		public TextView goodsNameTv;
		public TextView goodsPrice;
		public TextView goodsOldPrice;
		public TextView goodsRemindTime;
		public ImageView goodsBuy;
		public TextView goodsOldPriceFuhao;
		public TextView textview_red;
	}

}
