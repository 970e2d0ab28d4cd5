/*
 * Fills a list of LiPin gift entries, one row each, with a picture, title, needed points suffixed
 * with "积分" and a fixed exchange button image. Rows are inflated once and reused through a tagged
 * ViewHolder. setmImageFetcher must be called before the first getView, because the fetcher is
 * used without a null check. setData only replaces the list reference.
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
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.LiPin;

import java.util.LinkedList;

public class JiFenAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;

	private ImageFetcher imageFetcher;

	private ManPianYiApplication app;

	private LinkedList<LiPin> lipinList = new LinkedList<LiPin>();

	public JiFenAdapter(Context context, ManPianYiApplication app) {

		this.app = app;

		layoutInflater = LayoutInflater.from(context);


	}

	public void setData(LinkedList<LiPin> lipinList) {

		this.lipinList = lipinList;

	}

	public void setmImageFetcher(ImageFetcher imageFetcher) {

		this.imageFetcher = imageFetcher;
	}

	public int getCount() {
		return lipinList.size();
	}

	public Object getItem(int position) {
		// getItem gives the boxed position rather than the LiPin, and ids equal positions, so
		// callers map back through their own list.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			// With no parent given, the row's root layout params from the XML are not applied when
			// inflating.
			convertView = layoutInflater.inflate(R.layout.jifen_item1, null);

			holder.JiFenIv = (ImageView) convertView
					.findViewById(R.id.iv_jifen_logo);
			holder.JiFenName = (TextView) convertView
					.findViewById(R.id.tv_jifen_name);
			holder.JiFenJiFen = (TextView) convertView
					.findViewById(R.id.tv_jifen_jifen);
			holder.imageQianggou = (ImageView) convertView
					.findViewById(R.id.imageView_duihuan);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			@SuppressWarnings("unused")
			int i = Integer.parseInt(lipinList.get(position).getDuihuannum());
		} catch (Exception e) {
		}

		// The button image and placeholder background are set on each bind, so recycled rows start
		// from the same state.
		holder.imageQianggou.setImageResource(R.drawable.jife_quduihuan);
		holder.JiFenIv.setBackgroundResource(R.drawable.proxy1);
		holder.JiFenName.setText(lipinList.get(position).getTitle());
		holder.JiFenJiFen.setText(lipinList.get(position).getNeedscore() + "积分");

		// Loads the 210-size image url for this entry into the logo view.
		imageFetcher.loadImage(lipinList.get(position).getImg_210(),
				holder.JiFenIv, null);


		return convertView;
	}

	class ViewHolder {
		public ImageView JiFenIv;
		public TextView JiFenName;
		public TextView JiFenJiFen;
		public ImageView imageQianggou;
	}
}
