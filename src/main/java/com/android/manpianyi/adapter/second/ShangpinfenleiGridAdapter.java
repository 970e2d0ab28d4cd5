/*
 * Binds a list of ShangpinLeibie entries into grid cells, each with a name and an icon that the
 * ImageFetcher loads. Entries with an empty name, and the last entry in the list, render as blank
 * cells. Data arrives through setData. getView calls the ImageFetcher for every non-blank cell.
 */
package com.android.manpianyi.adapter.second;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.model.second.ShangpinLeibie;

import java.util.ArrayList;

public class ShangpinfenleiGridAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	private ImageFetcher imageFetcher;
	/**
	 * Holds a chosen id for callers through getChooseId and setChooseId.
	 */
	private int chooseId;
	
	private ArrayList<ShangpinLeibie> goodsTypeList = new ArrayList<ShangpinLeibie>();
	
	public ShangpinfenleiGridAdapter(Context context, ImageFetcher aImageFetcher) {
		this.context = context;
		this.imageFetcher = aImageFetcher;
		layoutInflater = LayoutInflater.from(this.context);
	}
	
	public void setImageFetcher(ImageFetcher aImageFetcher) {
		this.imageFetcher = aImageFetcher;
	}
	
	public int getChooseId() {
		return chooseId;
	}
	
	public void setChooseId(int id) {
		this.chooseId = id;
	}
	
	/**
	 * Only swaps the list reference, so the caller must call notifyDataSetChanged to redraw.
	 */
	public void setData(ArrayList<ShangpinLeibie> goodsTypeNameList) {
		this.goodsTypeList = goodsTypeNameList;
	}

	@Override
	public int getCount() {
		return goodsTypeList.size();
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
		ViewHolder viewHolder;
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_gridview_shangpinfeilei, null);
			viewHolder.fenLeiTv = (TextView) convertView.findViewById(R.id.textView_name);
			viewHolder.imageViewName = (ImageView) convertView.findViewById(R.id.imageView_icon);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Clears any background left on a recycled icon view before the cell is filled.
		viewHolder.imageViewName.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		
		// 名称为空的项和最后一项不显示内容
		if(TextUtils.isEmpty(goodsTypeList.get(position).getName()) || position >= (goodsTypeList.size() - 1)) {
			viewHolder.fenLeiTv.setText("");
			viewHolder.imageViewName.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
			// Clearing the drawable stops a recycled cell from keeping a previous category's icon.
			viewHolder.imageViewName.setImageDrawable(null);
		}
		else {
			viewHolder.fenLeiTv.setText(goodsTypeList.get(position).getName());
			// The icon loads asynchronously into the reused view.
			imageFetcher.loadImage(goodsTypeList.get(position).getImg(), viewHolder.imageViewName, null);
		}
		return convertView;
	}
	
	class ViewHolder {
		public ImageView imageViewName;
		public TextView fenLeiTv;
	}

}
