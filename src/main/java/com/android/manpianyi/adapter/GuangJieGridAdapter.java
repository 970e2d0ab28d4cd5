/*
 * Feeds a grid of GoodsType entries, showing each entry's name and loading its picture through the
 * ImageFetcher. setImageFetcher has to be called before the first getView, because getView uses
 * the fetcher without a check. setData only swaps the list reference and does not notify the grid
 * of the change.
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
import com.android.manpianyi.model.GoodsType;

import java.util.LinkedList;

public class GuangJieGridAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater layoutInflater;

	private ImageFetcher imageFetcher;

	private LinkedList<GoodsType> goodsTypeList = new LinkedList<GoodsType>();

	/**
	 * Width and height, in pixels, given to each inflated cell inside its wrapper layout.
	 */
	private int width;

	private int height;

	public GuangJieGridAdapter(Context context, int width, int height) {

		this.context = context;
		this.width = width;
		this.height = height;
		layoutInflater = LayoutInflater.from(context);

	}

	public void setImageFetcher(ImageFetcher imageFetcher) {
		this.imageFetcher = imageFetcher;
	}

	public void setData(LinkedList<GoodsType> goodsTypeList) {

		this.goodsTypeList = goodsTypeList;

	}

	public int getCount() {

		return goodsTypeList.size();
	}

	/**
	 * Items can't be looked up through the adapter: getItem always gives null and every id is 0.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A new cell wraps the inflated item in a RelativeLayout that wraps its content, so the
		// item can keep an exact width×height. The holder is tagged on the wrapper, because the
		// wrapper is what the grid hands back for reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			RelativeLayout rl = new RelativeLayout(context);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			rl.setLayoutParams(layoutParams);
			convertView = layoutInflater.inflate(
					R.layout.guangjie_grid_item, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					width, height);

			convertView.setLayoutParams(params);
			holder.jingXuanIv = (ImageView) convertView
					.findViewById(R.id.iv_jingxuan_grid_logo);
			holder.jingXuanTitle = (TextView) convertView
					.findViewById(R.id.tv_jingxuan_discount);
			rl.addView(convertView);
			convertView = rl;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The placeholder background is set on every bind, for new and recycled cells alike,
		// before the real picture is requested.
		holder.jingXuanIv.setBackgroundResource(R.drawable.proxy1);
		
		holder.jingXuanTitle.setText(goodsTypeList.get(position).getName());
		
		imageFetcher.loadImage(goodsTypeList.get(position).getPicpath(), holder.jingXuanIv, null);

		return convertView;
	}

	class ViewHolder {
		public ImageView jingXuanIv;
		public TextView jingXuanTitle;

	}
}
