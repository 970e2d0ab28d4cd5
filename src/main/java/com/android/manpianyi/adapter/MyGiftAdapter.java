/*
 * Feeds a list of DuiHuan redemption records into list rows, one row per record. The caller sets
 * the records with setData and the image loader with setImageFetcher. The list then calls getCount
 * and getView. getView reuses a row's ViewHolder, fills in the title, credit, express details and
 * a status label, and asks the ImageFetcher for the record's 210 image. The row layout is chosen
 * from the application's global image aspect ratio.
 */
package com.android.manpianyi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.DuiHuan;

import java.util.LinkedList;

public class MyGiftAdapter extends BaseAdapter{

	private Context mContext;
	
	/**
	 * Starts empty so getCount returns 0 before setData runs; setData swaps in the caller's own
	 * list object.
	 */
	private LinkedList<DuiHuan> duiHuanList=new LinkedList<DuiHuan>();


	private LayoutInflater layoutInflater;
	
	private String TAG="MyGiftAdapter";

	private ManPianYiApplication app;


	public MyGiftAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
		this.mContext=context;
		this.app=(ManPianYiApplication) context.getApplicationContext();
	}
	
	private ImageFetcher mImageFetcher;
	
	public void setImageFetcher(ImageFetcher imageFetcher){
		this.mImageFetcher=imageFetcher;
	}
	
	
	public void setData(LinkedList<DuiHuan> duiHuanList) {
		this.duiHuanList=duiHuanList;
	}

	@Override
	public int getCount() {
		return duiHuanList.size();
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
		// 一个item及其界面
		ViewHolder holder;
		if (convertView == null) {
			// 模型
			holder = new ViewHolder();
			// The layout is picked only here, at inflation, so a recycled row keeps the layout it
			// was built with; "1:1" selects gift_item_z and any other ratio selects gift_item.
			if (app.getGlobalConfigData().getImg_aspect_ratio().equals("1:1")) {
				convertView = layoutInflater.inflate(R.layout.gift_item_z, null);
			} else {
				convertView = layoutInflater.inflate(R.layout.gift_item, null);
			}
			holder.giftIv = (ImageView) convertView
					.findViewById(R.id.iv_gift_logo);
			holder.giftNameTv = (TextView) convertView
					.findViewById(R.id.tv_gift_name);
			holder.giftPointTv = (TextView) convertView
					.findViewById(R.id.tv_gift_point);
			holder.giftDateTv = (TextView) convertView
					.findViewById(R.id.tv_gift_date);
			holder.giftStatusTv = (TextView) convertView
					.findViewById(R.id.tv_gift_status);
			// Storing the holder on the row lets the else branch skip the findViewById lookups
			// when the list passes back a recycled row.
			convertView.setTag(holder);
		} else {
			// 从请求添加的listItem中取
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Resets the image to proxy1 so a recycled row does not show the previous record's picture
		// while loadImage fetches the new one.
		holder.giftIv.setBackgroundResource(R.drawable.proxy1);
		holder.giftNameTv.setText(duiHuanList.get(position).getTitle());
		holder.giftPointTv.setText(duiHuanList.get(position).getCredit()+"积分");
	
		holder.giftDateTv.setText("订  单  号："+duiHuanList.get(position).getExpress()+" "+duiHuanList.get(position).getExpress_number());
		// Status codes map to labels: "1" shows 已发货 in red, while "0" (未发货) and "2" (拒绝发货) both
		// use green_title. Calling equals on the literal keeps a null status from throwing.
		if("1".equals(duiHuanList.get(position).getDstatus())){
			holder.giftStatusTv.setText("已发货");
			holder.giftStatusTv.setTextColor(mContext.getResources().getColor(R.color.red));
		}else if("0".equals(duiHuanList.get(position).getDstatus())){
			holder.giftStatusTv.setText("未发货");
			holder.giftStatusTv.setTextColor(mContext.getResources().getColor(R.color.green_title));
		}else if("2".equals(duiHuanList.get(position).getDstatus())){
			holder.giftStatusTv.setText("拒绝发货");
			holder.giftStatusTv.setTextColor(mContext.getResources().getColor(R.color.green_title));
		}
		Log.e(TAG, "状态"+duiHuanList.get(position).getDstatus());
		// mImageFetcher is used without a check, so setImageFetcher must run before the list draws
		// any row.
		mImageFetcher.loadImage(duiHuanList.get(position).getImg_210(), holder.giftIv, null);
		return convertView;
	}
	
	class ViewHolder {

		public ImageView giftIv;
		public TextView giftNameTv;
		public TextView giftPointTv;
		public TextView giftDateTv;
		public TextView giftStatusTv;
	}
}
