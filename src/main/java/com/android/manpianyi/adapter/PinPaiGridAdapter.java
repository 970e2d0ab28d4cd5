/*
 * Fills a grid with Shop entries, each cell showing the shop's short title and its logo. The
 * constructor fixes a width and height in pixels for every cell. getView wraps each inflated
 * pinpai_grid_item in a RelativeLayout with the dianpu_bg_2 background and sizes the item to those
 * values. setData and setImageFetcher supply the shops and the image loader, and both are needed
 * before the grid draws.
 */
package com.android.manpianyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.model.Shop;

import java.util.LinkedList;

public class PinPaiGridAdapter extends BaseAdapter{

	private LinkedList<Shop> shopList=new LinkedList<Shop>();
	
	private LayoutInflater layoutInflater;
	
	private ImageFetcher imageFetcher;
	
	/**
	 * Pixel size given to the inflated item inside each cell; for example, width 200 and height
	 * 150 make every item 200 by 150 inside its wrapper.
	 */
	private int width;
	private int height;
	
	private Context context;
	
	
	public PinPaiGridAdapter(Context context,int width,int height) {
		this.context=context;
		this.width=width;
		this.height=height;
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	public void setImageFetcher(ImageFetcher imageFetcher){
		this.imageFetcher=imageFetcher;
	}
	
	public void setData(LinkedList<Shop> mShopList) {
		this.shopList=mShopList;
	}

	@Override
	public int getCount() {
		return shopList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0, so a Shop cannot be looked up
		// through these methods.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 一个item及其界面
		ViewHolder holder;
		if (convertView == null) {
			// 模型
			holder = new ViewHolder();
			RelativeLayout rl=new RelativeLayout(context);
			// The wrapper is the view the grid holds, so it takes AbsListView params; the fixed
			// size goes on the inner item through RelativeLayout params below.
			rl.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT));
			int bgId=R.drawable.dianpu_bg_2;
			rl.setBackgroundResource(bgId);
			convertView=layoutInflater.inflate(R.layout.pinpai_grid_item, null);
			holder.shopIv=(ImageView)convertView.findViewById(R.id.iv_pinpai_grid_logo);
			holder.shopName=(TextView)convertView.findViewById(R.id.tv_pinpai_grid_name);
			RelativeLayout.LayoutParams rp=new RelativeLayout.LayoutParams(width,height);
			convertView.setLayoutParams(rp);
			rl.addView(convertView);
			convertView=rl;
			// The tag goes on the wrapper, not on the inflated item, because the wrapper is what
			// comes back as convertView on reuse.
			convertView.setTag(holder);
		} else {
			// 从请求添加的listItem中取
			holder = (ViewHolder) convertView.getTag();
		}
		holder.shopName.setText(shopList.get(position).getShop_stitle());
		imageFetcher.loadImage(shopList.get(position).getShop_logo(), holder.shopIv, null);
		return convertView;
	}
	
	class ViewHolder {

		public ImageView  shopIv;
		public TextView shopName;

	}
}
