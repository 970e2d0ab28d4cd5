/*
 * Shows a list of Goods as favourites rows, each with a title, a current price, a struck-through
 * old price and an image. The caller passes the list to setData and the image loader to
 * setImageFetcher, and getView uses both without checking for null. A new row is inflated from one
 * of two layouts, picked by the app-wide image aspect ratio. Its child views are cached in a
 * ViewHolder kept as the row's tag, so recycled rows skip the lookups.
 */
package com.android.manpianyi.adapter.second;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;

import java.util.LinkedList;

public class MyFavoriteAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	/**
	 * Starts empty, so getCount returns 0 until setData is called.
	 */
	private LinkedList<Goods> favoriteList = new LinkedList<Goods>();
	private ImageFetcher mImageFetcher;
	private ManPianYiApplication app;

	public MyFavoriteAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
		// getView reads the global config from this application object each time it inflates a
		// row.
		app = (ManPianYiApplication) context.getApplicationContext();
	}

	public void setImageFetcher(ImageFetcher imageFetcher) {
		this.mImageFetcher = imageFetcher;
	}

	public void setData(LinkedList<Goods> favorites) {
		// Keeps the caller's list by reference and sends no change notification.
		this.favoriteList = favorites;
	}

	@Override
	public int getCount() {
		return favoriteList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Goods at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Only an exact "1:1" ratio picks the _z layout, and any other value picks the other
			// one. A null config or ratio throws here.
			if (app.getGlobalConfigData().getImg_aspect_ratio().equals("1:1")) {
				convertView = layoutInflater.inflate(R.layout.item_listview_favorite1_z, null);
			} else {
				convertView = layoutInflater.inflate(R.layout.item_listview_favorite1, null);
			}
			holder.goodsIv = (ImageView) convertView.findViewById(R.id.iv_jinxuan_logo);
			holder.favoriteNameTv = (TextView) convertView.findViewById(R.id.textView_name);
			holder.favoritePriceTv = (TextView) convertView.findViewById(R.id.textView_price);
			holder.favoriteOldPriceTv = (TextView) convertView.findViewById(R.id.textView_old_price);
			// The strike-through flag is added once, when the row is created, and recycled rows
			// keep it.
			holder.favoriteOldPriceTv.setPaintFlags(holder.favoriteOldPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.favoriteOldPriceFuhaoTv = (TextView) convertView.findViewById(R.id.textView_old_price_fuhao);
			holder.favoriteOldPriceFuhaoTv.setPaintFlags(holder.favoriteOldPriceFuhaoTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.favoriteNameTv.setText((favoriteList.get(position)).getTitle());

		holder.favoritePriceTv.setText(favoriteList.get(position).getPrice());

		String oldPrice = favoriteList.get(position).getOldprice();
		// A null or empty old price clears the text, so a recycled row does not show the previous
		// item's old price.
		if (!TextUtils.isEmpty(oldPrice)) {
			holder.favoriteOldPriceTv.setText(favoriteList.get(position).getOldprice());
		} else {
			holder.favoriteOldPriceTv.setText("");
		}

		// setImageFetcher must have been called before this point.
		mImageFetcher.loadImage(favoriteList.get(position).getImg210(), holder.goodsIv, null);

		return convertView;
	}

	class ViewHolder {
		public ImageView goodsIv;
		public TextView favoriteNameTv;
		public TextView favoritePriceTv;
		public TextView favoriteOldPriceTv;
		public TextView favoriteOldPriceFuhaoTv;
		public CheckBox checkBox;
	}
}
