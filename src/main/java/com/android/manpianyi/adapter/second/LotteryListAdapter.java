/*
 * Shows zero-price lottery Goods in a list. Each row has a prefixed title, a fixed "0元" score in
 * red, a status image and a large picture sized to the screen width. The caller supplies goods
 * with setData and an ImageFetcher with setImageFetcher before display. The application's global
 * config decides, at inflation, which of two row layouts is used, and rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.android.manpianyi.adapter.second;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class LotteryListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<Goods> goodsList = new ArrayList<Goods>();
    private Context mContext;
    private ManPianYiApplication app;
    private PullToRefreshListView listView;
    private ImageFetcher imageFetcher;
    private int screenWidth;
    private final static String TAG = "LotteryListAdapter";
    
    /**
     * Keeps the list view but leaves screenWidth at 0, and getView uses that value for the picture
     * size.
     */
    public LotteryListAdapter(Context context, ManPianYiApplication app,PullToRefreshListView listView,Button button_gofirstlv) {
        this.mContext = context;
        this.app = app;
        this.listView = listView;
        layoutInflater = LayoutInflater.from(context);
    }
    /**
     * Leaves listView null; only screenWidth drives the layout in getView.
     */
    public LotteryListAdapter(Context context, ManPianYiApplication app,int screenWidth) {
        this.mContext = context;
        this.app = app;
        this.screenWidth = screenWidth;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setImageFetcher(ImageFetcher imageFetcher){
        this.imageFetcher = imageFetcher;
    }

    public void setData(ArrayList<Goods> goodsList){
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        return goodsList.size();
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
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // The ratio is read only when a row is inflated, so recycled rows keep the layout they
            // were created with. The comparison needs a non-null config value.
            if(app.getGlobalConfigData().getImg_aspect_ratio().equals("1:1")){
            	convertView = layoutInflater.inflate(R.layout.activity_selectlucky_z, null);
            }else{
            	convertView = layoutInflater.inflate(R.layout.activity_selectlucky, null);
            }
            holder.goodsIv = (ImageView) convertView.findViewById(R.id.iv_jinxuan_logo);
            holder.goodsNameTv = (TextView) convertView.findViewById(R.id.textView_name);
            holder.tv_score = (TextView) convertView.findViewById(R.id.textview_0);
            holder.tv_status = (TextView) convertView.findViewById(R.id.imageView_status);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
      
        holder.goodsIv.setBackgroundResource(R.drawable.proxy1);
        String name = "[0元抽奖]"+goodsList.get(position).getTitle();
        holder.goodsNameTv.setText(name);
        
        holder.tv_score.setText("0元");
        holder.tv_score.setTextColor(Color.RED);
    
       
        // Statuses "1" to "4" each pick a status image. Any other value, including null, leaves
        // the background the recycled row had.
        String status = (goodsList.get(position).getStatus());
        if("1".equals(status)){
        	Log.e(TAG, "----"+status);
        	holder.tv_status.setBackgroundResource(R.drawable.chouqiang_kaiqiangtixiang);
        }else  if("2".equals(status)){
        	Log.e(TAG, "----"+status);
        	holder.tv_status.setBackgroundResource(R.drawable.iwantlottery);
        }else  if("3".equals(status)){
        	Log.e(TAG, "----"+status);
        	holder.tv_status.setBackgroundResource(R.drawable.waitlottery);
        }else if("4".equals(status)){
        	Log.e(TAG, "----"+status);
        	holder.tv_status.setBackgroundResource(R.drawable.lotteryend);
        }
        
        // The log shows the unreduced width, while the layout below subtracts 10 first.
        Log.e(TAG, "wid----------"+screenWidth+"hei----"+(int)(screenWidth/390.0*256));
        
        // Keeps the 390:256 picture ratio. With a screenWidth of 400 the image is 390 by 256; with
        // 1080 it is 1070 by 702, after the int cast truncates 702.36.
        LinearLayout.LayoutParams paramBanner = new LinearLayout.LayoutParams(screenWidth-10,(int)((screenWidth-10)/390.0*256));
        holder.goodsIv.setLayoutParams(paramBanner);
        
        // Loads the 390x256 image variant into the view resized above, replacing the placeholder
        // background set earlier.
        imageFetcher.loadImage(goodsList.get(position).getBigimg390x256(), holder.goodsIv, null);
        
        return convertView;
    }
    class ViewHolder{
    	public ImageView goodsIv;
    	public TextView goodsNameTv;
    	public TextView tv_lotteryTime;
    	public TextView tv_score;
    	public TextView tv_partakeNum;
    	public TextView tv_status;
    }
}
