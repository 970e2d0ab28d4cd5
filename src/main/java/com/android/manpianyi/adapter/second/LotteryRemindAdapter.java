/*
 * Shows lottery-reminder Goods in a list. Each row has a prefixed title, a status image, a time
 * line that depends on the status, and the item's image. The caller provides goods through setData
 * and an ImageFetcher through setImageFetcher before display. The global config's aspect ratio
 * chooses between two row layouts when a row is inflated, and rows are recycled through a
 * ViewHolder stored in the view tag.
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

public class LotteryRemindAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<Goods> goodsList = new ArrayList<Goods>();
    private Context mContext;
    private ManPianYiApplication app;
    private PullToRefreshListView listView;
    private ImageFetcher imageFetcher;
    private final static String TAG = "LotteryListAdapter";
    
    /**
     * Also stores the list view; the two-argument form leaves it null.
     */
    public LotteryRemindAdapter(Context context, ManPianYiApplication app,PullToRefreshListView listView,Button button_gofirstlv) {
        this.mContext = context;
        this.app = app;
        this.listView = listView;
        layoutInflater = LayoutInflater.from(context);
    }
    public LotteryRemindAdapter(Context context, ManPianYiApplication app) {
        this.mContext = context;
        this.app = app;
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
        // Returns the position itself rather than the Goods at it.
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
            // The layout is chosen only at inflation, so recycled rows keep the layout they were
            // built with. The config value must be non-null for the comparison.
            if(app.getGlobalConfigData().getImg_aspect_ratio().equals("1:1")){
            	convertView = layoutInflater.inflate(R.layout.activity_lottery_remind_z, null);
            }else{
            	convertView = layoutInflater.inflate(R.layout.activity_lottery_remind, null);
            }
            holder.goodsIv = (ImageView) convertView.findViewById(R.id.iv_jinxuan_logo);
            holder.goodsNameTv = (TextView) convertView.findViewById(R.id.textView_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.textView_time);
            holder.tv_status = (TextView) convertView.findViewById(R.id.textview_status);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
      
        holder.goodsIv.setBackgroundResource(R.drawable.proxy1);
        String name = "[0元抽奖]"+goodsList.get(position).getTitle();
        holder.goodsNameTv.setText(name);
        

       
        // The four checks are separate ifs, but their values exclude each other, so at most one
        // applies. Status 1 shows the start time, 2 and 3 the draw time from begintime, and 4 the
        // end time. Any other status leaves both the status image and the time text from the
        // recycled row.
        String status = (goodsList.get(position).getStatus());
        if("1".equals(status)){
        	holder.tv_status.setBackgroundResource(R.drawable.lotteryweikaishi);
        	holder.tv_time.setText("开抢时间："+ goodsList.get(position).getStarttime2());
        }
        if("2".equals(status)){
        	holder.tv_status.setBackgroundResource(R.drawable.iwantlottery);
        	holder.tv_time.setText("开奖时间："+ goodsList.get(position).getBegintime());
        }
        if("3".equals(status)){
        	holder.tv_status.setBackgroundResource(R.drawable.waitlottery);
        	holder.tv_time.setText("开奖时间:"+ goodsList.get(position).getBegintime());
        }
        if("4".equals(status)){
        	holder.tv_status.setBackgroundResource(R.drawable.lotteryend);
        	holder.tv_time.setText("结束时间："+ goodsList.get(position).getEndtime2());
        }
        // Unlike the lottery list, this loads the plain img field and does not resize the image
        // view.
        imageFetcher.loadImage(goodsList.get(position).getImg(), holder.goodsIv, null);
        
        return convertView;
    }
    class ViewHolder{
    	public ImageView goodsIv;
    	public TextView goodsNameTv;
    	public TextView tv_time;
    	public TextView tv_status;
    }
}
