/*
 * A variant of the favourites adapter that adds a store button and a removal checkbox to each row.
 * Checkbox states are kept in isCheckMap, keyed by row position. The map is written by
 * configCheckMap, by each checkbox's listener, and by getView the first time a removable row is
 * bound. Callers read the map through getCheckMap, read the list through getDatas and delete rows
 * with remove. Rows are inflated from one of two layouts picked by the global image aspect ratio.
 * Every child view is looked up again on each bind, whether or not the row is recycled.
 */
package com.android.manpianyi.adapter.second;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyFavoriteAdapter1 extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private LinkedList<Goods> favoriteList = new LinkedList<Goods>();
	private ImageFetcher mImageFetcher;
	private ManPianYiApplication app;
	private Context mContext;
	/**
	 * Maps row position to checked state. getView treats a missing key as unchecked for a
	 * removable row.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	  private TextView btn_go_buy;
	public MyFavoriteAdapter1(Context context,ManPianYiApplication application) {
		layoutInflater = LayoutInflater.from(context);
		app=application;
	}
	/**
	 * Sets positions 0 to size-1 to the same value. For example, true on a list of 3 gives
	 * {0:true, 1:true, 2:true}. Keys at or beyond the current size are left as they are.
	 */
	public void configCheckMap(boolean bool){
		for(int i=0;i<favoriteList.size();i++)
			isCheckMap.put(i, bool);
		
	}
	public void setImageFetcher(ImageFetcher imageFetcher) {
		this.mImageFetcher = imageFetcher;
	}
	public void setData(LinkedList<Goods> favorites) {
		this.favoriteList = favorites;
	}
	@Override
	public int getCount() {
		return favoriteList.size();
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
        if (convertView == null) {    
            if (app.getGlobalConfigData().getImg_aspect_ratio().equals("1:1")) {
            
				convertView = layoutInflater.inflate(R.layout.item_listview_favorite1_z, null);
			} else {
				convertView = layoutInflater.inflate(R.layout.item_listview_favorite1, null);
			}
        } else {        
        	ViewGroup cacheView = (ViewGroup) convertView ;
            
        }     
		Goods item=favoriteList.get(position);
		btn_go_buy=(TextView) convertView.findViewById(R.id.btn_go_buys);
		btn_go_buy.setGravity(Gravity.CENTER);
		// Only "2" picks the first label. Any other value, null included, picks the second.
		String st=item.getIstmall();
		if("2".equals(st))
		{
			btn_go_buy.setText("去天猫");
		}else
		{
			btn_go_buy.setText("去淘宝");
		}
		 final boolean canRemove = item.isCanRemove();
		
		 ImageView  goodsIv= (ImageView) convertView.findViewById(R.id.iv_jinxuan_logo);
		  TextView  favoriteNameTv= (TextView) convertView.findViewById(R.id.textView_name);
		  TextView  favoritePriceTv= (TextView) convertView.findViewById(R.id.textView_price);
		  TextView  favoriteOldPriceTv= (TextView) convertView.findViewById(R.id.textView_old_price);
		  favoriteOldPriceTv.setPaintFlags(favoriteOldPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		  TextView  favoriteOldPriceFuhaoTv = (TextView) convertView.findViewById(R.id.textView_old_price_fuhao);
		  favoriteOldPriceFuhaoTv.setPaintFlags(favoriteOldPriceFuhaoTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		  CheckBox cbCheck= (CheckBox) convertView.findViewById(R.id.item_cb);
		  // A new listener bound to this position replaces the one from the row's previous
		  // binding. Because it is attached before the setChecked calls below, those calls also
		  // write to the map whenever they change the box's state.
		  cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
	      	  
	            @Override  
	            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
	                isCheckMap.put(position, isChecked);  
	            }  
	        });  
		  // A row that cannot be removed has its box hidden and cleared. A removable row gets
		  // false the first time its position is seen, and then shows the stored state.
		  if (!canRemove) {
				
              cbCheck.setVisibility(View.GONE);
              cbCheck.setChecked(false);
          } else {
          
              if (isCheckMap.get(position) == null) isCheckMap.put(position, false);

              cbCheck.setVisibility(View.VISIBLE);
              cbCheck.setChecked(isCheckMap.get(position));

              ViewHolder holder = new ViewHolder();
              holder.cbCheck= cbCheck;
          }
		  
		  
		  favoriteNameTv.setText((favoriteList.get(position)).getTitle());
		
		  favoritePriceTv.setText(favoriteList.get(position).getPrice());
		
		  String oldPrice = favoriteList.get(position).getOldprice();
		// A null or empty old price clears the text, so a recycled row drops the previous item's
		// value.
		if (!TextUtils.isEmpty(oldPrice)) {
			favoriteOldPriceTv.setText(favoriteList.get(position).getOldprice());
		} else {
			favoriteOldPriceTv.setText("");
		}
			
		// setImageFetcher must have been called before rows are bound.
		mImageFetcher.loadImage(favoriteList.get(position).getImg210(), goodsIv, null);

		return convertView;
	}
	public void remove(int position) {

        // Removes the entry from the list shared with the caller and sends no change notification.
        favoriteList.remove(position);
    }

    public Map<Integer, Boolean> getCheckMap() {

        // Returns the live map, not a copy, so callers can read and change the checked states.
        return isCheckMap;
    }

    public List<Goods> getDatas() {

    	// Returns the same list the adapter displays.
    	return favoriteList;
    }

    public static class ViewHolder
    {
        public TextView tvTitle = null;

        public CheckBox cbCheck = null;

        public Object data = null;
    }
}
