/*
 * Binds a list of Goods to grid cells that show an image, a title and a price. getView passes each
 * item's image address to the ImageFetcher, so setmImageFetcher must be called before the grid is
 * drawn. Recycled cells keep their child views in a ViewHolder stored as the view's tag, so
 * findViewById runs once per cell. setData swaps the list, and the caller then calls
 * notifyDataSetChanged.
 */
package com.android.manpianyi.adapter.second;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.model.Goods;

import java.util.ArrayList;

/**
 * 今日商品格子：图片、名称、价格
 */
public class TodayGridAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 until setData is called.
	 */
	private ArrayList<Goods> goodsList = new ArrayList<Goods>();
	private LayoutInflater layoutInflater;
	private ImageFetcher mImageFetcher;

	public TodayGridAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
	}

	public void setmImageFetcher(ImageFetcher imageFetcher) {
		this.mImageFetcher = imageFetcher;
	}

	/**
	 * Keeps the caller's list by reference; call notifyDataSetChanged afterwards.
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
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the layout params on the item's root are not resolved
			// against the grid.
			convertView = layoutInflater.inflate(R.layout.today_goods_item_grid, null);
			holder.goodsIv = (ImageView) convertView.findViewById(R.id.iv_jingxuan_grid_logo);
			holder.goodsNameTv = (TextView) convertView.findViewById(R.id.tv_jingxuan_name);
			holder.goodsPriceTv = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Goods goods = goodsList.get(position);
		// The placeholder background is reset on every bind before the fetcher loads this item's
		// image into the same view.
		holder.goodsIv.setBackgroundResource(R.drawable.proxy1);
		holder.goodsNameTv.setText(goods.getTitle());
		// The price text follows a yuan sign unchanged: a price of 9.9 shows as ￥9.9.
		holder.goodsPriceTv.setText("￥" + goods.getPrice());
		mImageFetcher.loadImage(goods.getImg(), holder.goodsIv, null);
		return convertView;
	}

	class ViewHolder {
		public ImageView goodsIv;
		public TextView goodsNameTv;
		public TextView goodsPriceTv;
	}
}
