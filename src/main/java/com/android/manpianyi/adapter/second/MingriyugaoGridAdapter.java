/*
 * Fills grid cells from a list of Goods with an image, title, yen-marked price, struck-through old
 * price and start time, plus a button that sets a sale reminder. The caller hands in the list with
 * setData, and must call setImageFetcher before the grid draws, because getView loads every image
 * through it. Cells are recycled through a ViewHolder kept in each view's tag. Tapping a cell's
 * reminder button registers that item with the application, flags it as reminded and redraws the
 * grid.
 */
package com.android.manpianyi.adapter.second;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MingriyugaoGridAdapter  extends BaseAdapter{

	private Context context;
	private static final String TAG = "MingriyugaoGridAdapter";

	private ImageFetcher imageFetcher;

	private ArrayList<Goods> goodsList = new ArrayList<Goods>();

	private static SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd hh:mm");
	
	private ManPianYiApplication app;
	
	private LayoutInflater layoutInflater;
	
	public MingriyugaoGridAdapter(Context context, ManPianYiApplication app){
		this.app = app;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	public void setImageFetcher(ImageFetcher imageFetcher){
		this.imageFetcher = imageFetcher;
	}
	
	/**
	 * Keeps the caller's list itself rather than a copy, so getCount follows its size; call
	 * notifyDataSetChanged after replacing it.
	 */
	public void setData(ArrayList<Goods> goodsList){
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The layout is picked only when a cell is first inflated, so a change to the
			// aspect-ratio setting reaches only newly inflated cells.
			if(app.getGlobalConfigData().getImg_aspect_ratio().equals("1:1")){
			    convertView = layoutInflater.inflate(R.layout.mingriyugao_grid_item_z, null);
			}else{
			    convertView = layoutInflater.inflate(R.layout.mingriyugao_grid_item, null);
			}
			viewHolder.goodsIv = (ImageView) convertView.findViewById(R.id.iv_jingxuan_grid_logo);
			viewHolder.goodsNameTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_name);
			viewHolder.goodsPriceTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_price);
			viewHolder.goodsOldPriceTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_old_price);
			// Strike-through is set once here because paint flags stay on the view when it is
			// recycled.
			viewHolder.goodsOldPriceTv.setPaintFlags(viewHolder.goodsOldPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.goodsOldPriceFuhaoTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_old_price);
			viewHolder.goodsOldPriceFuhaoTv.setPaintFlags(viewHolder.goodsOldPriceFuhaoTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.goodsStartTime = (TextView) convertView.findViewById(R.id.textView_tixing);
			viewHolder.goodsSetAlarm = (ImageView) convertView.findViewById(R.id.button_qugoumai);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Resets the placeholder background on every bind, so a recycled cell shows it until the
		// new image loads.
		viewHolder.goodsIv.setBackgroundResource(R.drawable.proxy1);
		viewHolder.goodsNameTv.setText(goodsList.get(position).getTitle());
		String priceStr = "\uffe5" + goodsList.get(position).getPrice();
		SpannableString sp = new SpannableString(priceStr);
		// Shrinks only index 0 to 1, the yen sign, to 22 pixels; a price of "9.9" becomes "¥9.9"
		// with just "¥" made smaller.
		sp.setSpan(new AbsoluteSizeSpan(22), 0, 1,
			Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.goodsPriceTv.setText(sp);
		viewHolder.goodsOldPriceTv.setText(goodsList.get(position).getOldprice());
		viewHolder.goodsStartTime.setText(goodsList.get(position).getKqtime());
		// The row index is re-stored on every bind, so a click on a recycled button reads the row
		// it currently shows, not the one it was made for.
		viewHolder.goodsSetAlarm.setTag(position);
		if (goodsList.get(position).isRemind()) {
			viewHolder.goodsSetAlarm.setImageResource(R.drawable.yishezhi);
		} else {
			viewHolder.goodsSetAlarm.setImageResource(R.drawable.shezhitixing);
		}
		
		viewHolder.goodsSetAlarm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				Goods tmpGoods = goodsList.get(position);
				String id = tmpGoods.getId();
				Log.i(TAG, " 添加开卖提醒  ： " + id);
				// A second tap on an already reminded item only logs and changes nothing.
				if (tmpGoods.isRemind()) {
					Log.i(TAG, " have set Remind");
				} else {
					 
					ManPianYiApplication app = (ManPianYiApplication) context.getApplicationContext();
					app.addRemind(tmpGoods);
					tmpGoods.setRemind(true);
					// Redraws the grid so this button switches to the reminder-set image.
					notifyDataSetChanged();
					app.setAlarm(tmpGoods, 1);
					Toast.makeText(context, "设置成功，系统将提前五分钟通知您", Toast.LENGTH_SHORT).show();
				}
			}
		});
		/**
		 * 图片加载
		 */
		String goodsImgUrl = goodsList.get(position).getImg319();
		// Falls back to the plain image URL when the 319 URL is null or empty.
		if (TextUtils.isEmpty(goodsImgUrl)) {
			goodsImgUrl = goodsList.get(position).getImg();
		}
		imageFetcher.loadImage(goodsImgUrl, viewHolder.goodsIv, null);
		return convertView;
	}
	
	/**
	 * Holds the looked-up child views so a recycled cell skips findViewById.
	 */
	class ViewHolder{
		public ImageView goodsIv;
		public TextView goodsNameTv;
		public TextView goodsPriceTv;
		public TextView goodsOldPriceTv;
		public TextView goodsOldPriceFuhaoTv;
		public TextView goodsStartTime;
		public ImageView goodsSetAlarm;
	}

}
