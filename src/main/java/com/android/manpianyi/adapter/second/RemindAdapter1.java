/*
 * Binds a list of Goods to reminder rows, looking up child views on every getView call instead of
 * caching them. The reminder time comes from kqtime as it is or, failing that, from starttime read
 * as Unix seconds and formatted as a date. The length of that text decides whether a red label
 * shows. A map from position to boolean holds check state and must be filled by configCheckMap
 * after setData, because the constructor runs it on an empty list. remove and getDatas work on the
 * adapter's live list, so callers must call notifyDataSetChanged after changing it.
 */
package com.android.manpianyi.adapter.second;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提醒页
 */
public class RemindAdapter1 extends BaseAdapter{
	private Context mContext;
	private String TAG = "RemindAdapter";
	private ArrayList<Goods> mGoodsList = new ArrayList<Goods>();
	private LayoutInflater layoutInflater;
	private ImageFetcher mImageFetcher;
	
	/**
	 * Keys are the row positions 0 to size-1 as filled by configCheckMap; remove does not shift
	 * these keys, so after a removal the entries stop matching positions until configCheckMap runs
	 * again.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	 private ManPianYiApplication app;
	public RemindAdapter1(Context context, ImageFetcher imageFetcher,ManPianYiApplication app) {
		layoutInflater = LayoutInflater.from(context);
		mImageFetcher = imageFetcher;
		this.app = app;
		// The list is still empty here, so this puts no entries; the map stays empty until
		// configCheckMap is called after setData.
		configCheckMap(false);
	}
	
	/**
	 * Sets every position of the current list to the same value, so a list of 3 gives keys 0, 1
	 * and 2 all true or all false; keys beyond the list size left from earlier calls stay.
	 */
	public void configCheckMap(boolean bool) {
		for(int i = 0; i < mGoodsList.size(); i++) {
			isCheckMap.put(i, bool);
		}
	}
	public void setData(ArrayList<Goods> goodsList) {
		mGoodsList = goodsList;
	}
	@Override
	public int getCount() {
		return mGoodsList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v  = null;
		if (convertView == null) {
			   // The layout is chosen only when inflating, so a recycled view keeps its original
			   // layout.
			   if(app.getGlobalConfigData().getImg_aspect_ratio().equals("1:1")){
				   v = layoutInflater.inflate(R.layout.item_listview_remind1_z, null);
			   }else{
				   v = layoutInflater.inflate(R.layout.item_listview_remind1, null);
			   }
		} else {
			v = (ViewGroup) convertView;
		}
		Goods goods = mGoodsList.get(position);
		goods.isCanRemove();
		
		ImageView goodsImage = (ImageView)v.findViewById(R.id.iv_jinxuan_logo);
		TextView goodsNameTv = (TextView)v.findViewById(R.id.textView_name);
		TextView goodsPrice = (TextView)v.findViewById(R.id.textView_price);
		TextView goodsOldPrice = (TextView)v.findViewById(R.id.textView_old_price);
		TextView goodsRemindTime = (TextView)v.findViewById(R.id.textView_remind_time);
		ImageView goodsBuy = (ImageView)v.findViewById(R.id.imageView_status);
		// Applied on every bind because views are not cached; OR-ing the flag again leaves it
		// unchanged.
		goodsOldPrice.setPaintFlags(goodsOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //加中划线 
		TextView textview_red = (TextView)v.findViewById(R.id.textView_red);
		
		goodsNameTv.setText(mGoodsList.get(position).getTitle());
		
		String value = "￥" + mGoodsList.get(position).getPrice();
		SpannableString ss = new SpannableString(value);
		// Only the "￥" sign, index 0 to 1, is sized at 22 px.
		ss.setSpan(new AbsoluteSizeSpan(22), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		goodsPrice.setText(ss);
		
		goodsOldPrice.setText("￥" + mGoodsList.get(position).getOldprice());
		
		String startTime = "";
		int length = 0;
		startTime = mGoodsList.get(position).getKqtime();
		 // kqtime is shown unchanged, and its length alone decides the red label.
		 if(!TextUtils.isEmpty(startTime)){
			 length = startTime.length();
		   }else{
			   startTime = mGoodsList.get(position).getStarttime();
			   
			   Log.e(TAG, "---startTime--" + startTime);
			   String pattern="yyyy-MM-dd HH:mm:ss";
			   SimpleDateFormat sdf=new SimpleDateFormat(pattern);
			   // starttime must be a numeric string of seconds or Long.valueOf throws
			   // NumberFormatException; 60 becomes 60000 ms and is formatted in the device's
			   // default time zone.
			   long loc_time = Long.valueOf(startTime);
			   startTime = sdf.format(new Date(loc_time * 1000));
			   Log.e(TAG, "--zhuanhua-startTime--" + startTime);
			   length = startTime.length();
		   }
		 
		 // The pattern "yyyy-MM-dd HH:mm:ss" yields 19 characters for four-digit years, so a
		 // converted starttime shows the red label; only an 18-character kqtime hides it.
		 if (length == 18) {
			 textview_red.setVisibility(View.GONE);
			 goodsRemindTime.setText(startTime);
		 }else{
			 goodsRemindTime.setText(startTime);
			 
			 textview_red.setVisibility(View.VISIBLE);
		 }
		// Each of codes 1 to 4 has its own badge here; other values set nothing, so a recycled row
		// keeps its old badge.
		if("1".equals(mGoodsList.get(position).getGoodstatus())){
			goodsBuy.setImageResource(R.drawable.yishouwan_q);
		}else if("2".equals(mGoodsList.get(position).getGoodstatus())){
			goodsBuy.setImageResource(R.drawable.weikaishi_q);
		}else if("3".equals(mGoodsList.get(position).getGoodstatus())){
			goodsBuy.setImageResource(R.drawable.yijieshu_q);
		}else if("4".equals(mGoodsList.get(position).getGoodstatus())){
			goodsBuy.setImageResource(R.drawable.qianggouzhong_q);
		}
		 
		 // Tries the 210 image, then the img field, then the image field, moving on only when the
		 // previous one is empty.
		 String imageUrl =  mGoodsList.get(position).getImg210();
		 Log.e(TAG, "-imageUrl1111-" + imageUrl );
		 if(TextUtils.isEmpty(imageUrl)){
			 imageUrl = mGoodsList.get(position).getImg();
			 Log.e(TAG, "-imageUrl2222-" + imageUrl );
		 }
		 
		 if(TextUtils.isEmpty(imageUrl)){
			 imageUrl = mGoodsList.get(position).getImage();
			 Log.e(TAG, "-imageUrlssss-" + imageUrl );
		 }
		 
		mImageFetcher.loadImage(imageUrl, goodsImage, null);
		return v;
	}
	
	/**
	 * Removes from the live list without notifying observers or updating isCheckMap; call
	 * notifyDataSetChanged afterwards.
	 */
	public void remove(int position) {
		mGoodsList.remove(position);
	}
	
	/**
	 * Returns the map itself, so changes made by callers are seen by the adapter.
	 */
	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<Goods> getDatas() {
		return mGoodsList;
	}
	
	 public static class ViewHolder { 
	        public TextView tvTitle = null; 
	        public CheckBox cbCheck = null; 
	        public Object data = null;
	    } 

}
