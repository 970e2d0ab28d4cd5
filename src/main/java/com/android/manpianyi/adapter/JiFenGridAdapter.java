/*
 * Grid version of the points-gift adapter: it binds LiPin title, needed points with "积分" and the
 * fixed exchange button image into cells inflated from the grid item layout. A ViewHolder tagged
 * on each cell keeps recycled cells from repeating the view lookups. setmImageFetcher must be
 * called before the first getView, and setData only replaces the list reference. Each bind also
 * logs the image url at error level.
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
import com.android.manpianyi.model.LiPin;

import java.util.LinkedList;

public class JiFenGridAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater layoutInflater;

	private ImageFetcher imageFetcher;

	private ManPianYiApplication app;

	private LinkedList<LiPin> lipinList = new LinkedList<LiPin>();

	public JiFenGridAdapter(Context context, ManPianYiApplication app) {

		this.context = context;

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
		// Returns the position, not the LiPin, and ids equal positions.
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
			// Each cell is inflated without a parent and reused through the holder tag.
			convertView = layoutInflater.inflate(R.layout.jifen_item_grid, null);

			holder.JiFenIvg = (ImageView) convertView
					.findViewById(R.id.iv_jifen_logo_g);
			holder.JiFenName = (TextView) convertView
					.findViewById(R.id.tv_jifen_name_g);
			holder.JiFenJiFen = (TextView) convertView
					.findViewById(R.id.tv_jifen_jifen_g);
			holder.imageQianggou = (ImageView) convertView
					.findViewById(R.id.imageView_duihuan_g);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			@SuppressWarnings("unused")
			int i = Integer.parseInt(lipinList.get(position).getDuihuannum());

		} catch (Exception e) {
		}

		// Text fields are overwritten on every bind, so recycled cells show the current entry.
		holder.JiFenName.setText(lipinList.get(position).getTitle());

		holder.JiFenJiFen.setText(lipinList.get(position).getNeedscore() + "积分");
		
		holder.imageQianggou.setImageResource(R.drawable.jife_quduihuan);

		// Logged at error level with an empty tag, once per bound cell.
		Log.e("", "张三" + lipinList.get(position).getImg_210());
		
		// Unlike the list adapter, this one sets no placeholder background on the image view
		// before the 210-size image is requested.
		imageFetcher.loadImage(lipinList.get(position).getImg_210(),
				holder.JiFenIvg, null);
		

		return convertView;
	}

	class ViewHolder {

		public ImageView JiFenIvg;
		public TextView JiFenName;
		public TextView JiFenJiFen;
		public ImageView imageQianggou;
	}
}
