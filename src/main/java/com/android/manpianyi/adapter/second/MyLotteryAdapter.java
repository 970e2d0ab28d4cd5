/*
 * Shows a list of Goods as lottery-entry rows, each with a prefixed title, entry time, entry code,
 * image and status line. The caller passes the list to setData and an image loader to
 * setImageFetcher before any rows are requested. A new row is inflated from one of two layouts
 * picked by the global image aspect ratio. Its child views are cached in a ViewHolder set as the
 * row's tag.
 */
package com.android.manpianyi.adapter.second;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class MyLotteryAdapter extends  BaseAdapter {
	private static final String TAG = "MyLotteryAdapter";
	private ArrayList<Goods> goodsList = new ArrayList<Goods>();
	private LayoutInflater layoutInflater;
	private ImageFetcher imageFetcher;
	private Context mContext;
	private ManPianYiApplication app;
	
	private PullToRefreshListView listView;
	public MyLotteryAdapter(Context context,ManPianYiApplication app){
		mContext = context;
		this.app=app;
		layoutInflater = LayoutInflater.from(context);
	}
	/**
	 * Same as the two-argument constructor, but it also stores the pull-to-refresh list view.
	 */
	public MyLotteryAdapter(Context context,ManPianYiApplication app,PullToRefreshListView listView,Button button_gofirstlv){
		mContext = context;
		this.app=app;
		this.listView=listView;
		layoutInflater = LayoutInflater.from(context);
	}
	public void setImageFetcher(ImageFetcher imageFetcher) {
		this.imageFetcher = imageFetcher;
	}

	public void setData(ArrayList<Goods> goodsAllList) {
		// Keeps the caller's list by reference and sends no change notification.
		this.goodsList = goodsAllList;
	}

	@Override
	public int getCount() {
		
			return goodsList.size();
		
		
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
	
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			// Only an exact "1:1" ratio picks the _z layout. A null config or ratio throws here.
			if (app.getGlobalConfigData().getImg_aspect_ratio().equals("1:1")) {
				convertView = layoutInflater.inflate(R.layout.item_mylottery_z, null);
			} else {
				convertView = layoutInflater.inflate(R.layout.item_mylottery, null);
			}
			
			holder.goodsIv = (ImageView) convertView.findViewById(R.id.iv_jinxuan_logo);
			holder.goodsNameTv = (TextView) convertView.findViewById(R.id.textView_name);
			holder.tv_score=(TextView)convertView.findViewById(R.id.textview_0);
			holder.tv_status=(TextView)convertView.findViewById(R.id.imageView_status);
			holder.tv_wincode=(TextView)convertView.findViewById(R.id.tv_wincode);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Sets the image background back to the proxy1 drawable on every bind, before the image
		// load below.
		holder.goodsIv.setBackgroundResource((R.drawable.proxy1));
		
		String titlw="[0元抽奖]"+goodsList.get(position).getTitle();
		holder.goodsNameTv.setText(titlw);
		holder.tv_score.setText("抽奖时间:"+goodsList.get(position).getInserttime());
		holder.tv_wincode.setTextColor(0xffff0000);
		holder.tv_wincode.setText("抽奖号:"+goodsList.get(position).getWincode());
		// Status "1" shows the not-won text in grey, "2" the winning text in red and "3" the
		// not-yet-drawn text in green. Any other value, null included, changes nothing, so a
		// recycled row keeps the previous item's status text and colour.
		String st=goodsList.get(position).getStatus();
		if("1".equals(st))
		{
			holder.tv_status.setText("未中奖");
			holder.tv_status.setTextColor(0xff888888);
		}
		if("2".equals(st))
		{
			holder.tv_status.setText("恭喜你！中奖啦！");
			holder.tv_status.setTextColor(0xffff0000);
		}
		if("3".equals(st))
		{
			holder.tv_status.setText("未开奖");
			holder.tv_status.setTextColor(0xff00ff00);
		}

		// Unlike the favourites adapters, this uses getImg rather than getImg210. setImageFetcher
		// must have been called before this point.
		imageFetcher.loadImage(goodsList.get(position).getImg(), holder.goodsIv, null);

		return convertView;
	}
	
	/**
	 * Caches the row's child views so that findViewById runs only once for each inflated row.
	 */
	class ViewHolder {		
		public ImageView goodsIv;
		public TextView goodsNameTv,tv_wincode;
		public TextView tv_score;
		public TextView tv_status;
		
	}

}
