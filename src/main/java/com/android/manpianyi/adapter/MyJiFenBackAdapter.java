/*
 * Displays Order records as rows with a product image, title, seller, paid price, payment time,
 * trade id and score. The caller supplies the list through setData and an ImageFetcher through
 * setImageFetcher. getView then inflates or reuses a jifen_back_item row, fills its seven views
 * from the Order at that position and starts the image load.
 */
package com.android.manpianyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.model.Order;

import java.util.LinkedList;

public class MyJiFenBackAdapter extends BaseAdapter{
	
	
	/**
	 * Empty until setData is called; setData keeps the caller's list reference, so the caller and
	 * the adapter share the same list.
	 */
	private LinkedList<Order> orderList=new LinkedList<Order>();

	private LayoutInflater layoutInflater;

	
	public MyJiFenBackAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	
	private ImageFetcher mImageFetcher;
	
	public void setImageFetcher(ImageFetcher imageFetcher){
		this.mImageFetcher=imageFetcher;
	}
	
	public void setData(LinkedList<Order> orderList) {
		this.orderList=orderList;
	}

	@Override
	public int getCount() {
		return orderList.size();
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
			convertView=layoutInflater.inflate(R.layout.jifen_back_item, null);
			holder.jiFenBackIv=(ImageView)convertView.findViewById(R.id.iv_jifen_back_logo);
			holder.jiFenBackNameTv=(TextView)convertView.findViewById(R.id.tv_jifen_back_name);
			holder.jiFenBackShopTv=(TextView)convertView.findViewById(R.id.tv_jifen_back_shop);
			holder.jiFenBackPriceTv=(TextView)convertView.findViewById(R.id.tv_jifen_back_price);
			holder.jiFenBackDateTv=(TextView)convertView.findViewById(R.id.tv_jifen_back_date);
			holder.jiFenBackBianHaoTv=(TextView)convertView.findViewById(R.id.tv_jifen_back_bianhao);
			holder.jiFenBackJifenTv=(TextView)convertView.findViewById(R.id.tv_jifen_back_jifen);
			// Tagging the row with its holder lets later calls with a recycled convertView reuse
			// the cached views.
			convertView.setTag(holder);
		} else {
			// 从请求添加的listItem中取
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Resets to proxy1 first so a reused row does not keep the last order's picture while the
		// new one loads.
		holder.jiFenBackIv.setBackgroundResource(R.drawable.proxy1);
		holder.jiFenBackNameTv.setText(orderList.get(position).getItem_title());
		holder.jiFenBackShopTv.setText("卖家掌柜："+orderList.get(position).getSeller_nick());
		// Labels are added here: a pay price of 12.5 and a score of 30 show as ￥12.5 and 30积分.
		holder.jiFenBackPriceTv.setText("￥"+orderList.get(position).getPay_price());
		holder.jiFenBackDateTv.setText("日期："+orderList.get(position).getPay_time());
		holder.jiFenBackBianHaoTv.setText("订单编号："+orderList.get(position).getTrade_id());
		holder.jiFenBackJifenTv.setText(orderList.get(position).getScore()+"积分");
		
		// mImageFetcher has no null check, so setImageFetcher must be called before the list shows
		// any row.
		mImageFetcher.loadImage(orderList.get(position).getImg210(), holder.jiFenBackIv, null);
		return convertView;
	}
	
	class ViewHolder {

		public ImageView jiFenBackIv;
		public TextView jiFenBackNameTv;
		public TextView jiFenBackShopTv;
		public TextView jiFenBackPriceTv;
		public TextView jiFenBackDateTv;
		public TextView jiFenBackBianHaoTv;
		public TextView jiFenBackJifenTv;
	}
	
}
