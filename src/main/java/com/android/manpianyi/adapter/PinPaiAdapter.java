/*
 * Lists ShopType entries, each row showing the type's name and a picture loaded from its picpath.
 * setData and setImageFetcher must both be called before the list renders, because getView reads
 * the list and calls the fetcher without checks. Rows reuse a ViewHolder stored as the view's tag.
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
import com.android.manpianyi.model.ShopType;

import java.util.LinkedList;

public class PinPaiAdapter extends BaseAdapter{

	private LinkedList<ShopType> shopTypeList=new LinkedList<ShopType>();
	
	private LayoutInflater layoutInflater;
	
	private ImageFetcher imageFetcher;

	public PinPaiAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	public void setData(LinkedList<ShopType> shopTypes) {
		this.shopTypeList=shopTypes;
	}
	
	public void setImageFetcher(ImageFetcher imageFetcher){
		this.imageFetcher=imageFetcher;
	}

	@Override
	public int getCount() {
		return shopTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position number itself rather than a ShopType; getItemId returns the same
		// number.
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
			convertView=layoutInflater.inflate(R.layout.pinpai_item, null);
			holder.pinPaiIv=(ImageView)convertView.findViewById(R.id.iv_pinpai_logo);
			holder.pinPaiName=(TextView)convertView.findViewById(R.id.tv_pinpai_name);
			convertView.setTag(holder);
		} else {
			// 从请求添加的listItem中取
			holder = (ViewHolder) convertView.getTag();
		}
		holder.pinPaiName.setText(shopTypeList.get(position).getCname());
		// The request is made on every call, including for recycled rows, so it always names the
		// picpath of the current position.
		imageFetcher.loadImage(shopTypeList.get(position).getPicpath(), holder.pinPaiIv, null);
		return convertView;
	}
	
	class ViewHolder {

		public ImageView  pinPaiIv;
		public TextView pinPaiName;

	}
}
