/*
 * Feeds a list view with every goods of every brand shop, flattened into one run of rows: shops in
 * list order, and each shop's goods in order. Counting rows, finding a row's goods and finding its
 * shop all walk mPinpaiShopList the same way. Each walk subtracts each shop's goods count from a
 * flat position until the position falls inside one shop. getView fills a recycled row from that
 * goods and shows a shop header above the first goods of each shop. It also wires clicks that read
 * the row position back from view tags. setData only swaps the list reference, and as with any
 * BaseAdapter the list view redraws after notifyDataSetChanged.
 */
package com.android.manpianyi.adapter.second;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.activity.second.PinpaizhuanquActivity;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.second.PinpaiShop;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PinpaituanAdapter extends BaseAdapter{
	private static final String TAG = "PinpaituanAdapter";
	private Context mContext;
	private ImageFetcher imageFetcher; 	
	private ManPianYiApplication app; 
	private LayoutInflater layoutInflater; 
	/**
	 * Kept by reference from setData, so later changes the caller makes to the same list show up
	 * on the next redraw; it starts empty, so getCount is 0 before data arrives.
	 */
	private ArrayList<PinpaiShop> mPinpaiShopList = new ArrayList<PinpaiShop>();
	public PinpaituanAdapter(Context context, ImageFetcher imageFetcher,ManPianYiApplication app) {
		layoutInflater = LayoutInflater.from(context);
		this.imageFetcher = imageFetcher;
		this.mContext = context;
		this.app = app;
	}
	public void setImageFetcher(ImageFetcher imageFetcher) {
		this.imageFetcher = imageFetcher;
	}
	public void setData(  ArrayList<PinpaiShop> shopList)
	{
		this.mPinpaiShopList = shopList;
	}

	@Override
	public int getCount() {
		// The row count is the sum of all shops' goods counts, not the number of shops; shops of 3
		// and 2 goods give 5 rows, and a shop with no goods adds no row.
		int count = 0;
		if(mPinpaiShopList != null)
		{
			for(int i=0;i<mPinpaiShopList.size();i++)
			{
				count += mPinpaiShopList.get(i).getShopgoods().size();
			}
			return count;
		}else
		{

			return count;
		}
	}

	/**
	 * getItem and getItemId both return the position itself; the goods for a row comes from
	 * getGoodsByIndex instead.
	 */
	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	// Maps a flat list position to the goods inside the owning shop
	private Goods getGoodsByIndex(int index)
	{
		// Example with shops of 3 and 2 goods: index 4 is not below 3, so it becomes 1 and the
		// second shop returns its goods at 1; an index at or past the total leaves the result
		// null.
		Goods temGoods = null;
		for(int i=0;i<mPinpaiShopList.size();i++)
		{
			if(index < mPinpaiShopList.get(i).getShopgoods().size())
			{
				temGoods = mPinpaiShopList.get(i).getShopgoods().get(index);
				break;
			}else
			{
				index = index - mPinpaiShopList.get(i).getShopgoods().size();
			}
		}
		return temGoods;
	}
	
	private int getShopByIndex(int index)
	{
		// Same walk as getGoodsByIndex, but it returns the shop's position; for shops of 3 and 2
		// goods, index 4 gives 1, and an index past the total returns 0 because desIndex starts
		// there.
		int desIndex =0;
		for(int i=0;i<mPinpaiShopList.size();i++)
		{
			if(index < mPinpaiShopList.get(i).getShopgoods().size())
			{
				desIndex = i;
				break;
			}else
			{
				index = index - mPinpaiShopList.get(i).getShopgoods().size();
			}
		}
		return desIndex;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The click listeners below do not reuse this goods; they look it up again from the view
		// tag, so a recycled row acts on its current position.
		final Goods srcGoods = getGoodsByIndex(position);
		if (convertView == null) {
			
			holder = new ViewHolder();
			
			// The aspect ratio only picks the layout when a row is first inflated; a recycled row
			// keeps whichever layout it was built with.
			if(app.getGlobalConfigData().getImg_aspect_ratio().equals("1:1"))
			{
				convertView = layoutInflater.inflate(R.layout.item_listview_pinpaituan_z, null);
			}else
			{
				convertView = layoutInflater.inflate(R.layout.item_listview_pinpaituan, null);
			}
			holder.goodsIv = (ImageView) convertView.findViewById(R.id.iv_jinxuan_logo);
			holder.goodsNameTv = (TextView) convertView.findViewById(R.id.textView_name);
			holder.goodsPriceTv = (TextView) convertView.findViewById(R.id.textView_price);
			holder.goodsOldPriceTv = (TextView) convertView.findViewById(R.id.textView_old_price);
			// Strike-through is set once per inflated row. It is added to the existing paint flags
			// rather than replacing them.
			holder.goodsOldPriceTv.setPaintFlags(holder.goodsOldPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
			holder.goodsOldPriceFuhaoTv = (TextView) convertView.findViewById(R.id.textView_old_price_fuhao);
			holder.goodsOldPriceFuhaoTv.setPaintFlags(holder.goodsOldPriceFuhaoTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.itemHead = (RelativeLayout) convertView.findViewById(R.id.pinpai_item_head);
			holder.mTextViewShopMore = (TextView) convertView.findViewById(R.id.textView_more);
			holder.mTextViewShopName = (TextView) convertView.findViewById(R.id.textView_shopname);
			holder.mImageGoPurch = (ImageView) convertView.findViewById(R.id.imageView_go_pur);
			holder.mImageFavorite = (ImageView) convertView.findViewById(R.id.imageView_favorite);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The placeholder background is set on every bind, before loadImage runs at the end of
		// getView.
		holder.goodsIv.setBackgroundResource(R.drawable.proxy1); 
		holder.goodsNameTv.setText(srcGoods.getTitle());
		holder.goodsPriceTv.setText(srcGoods.getPrice());
		holder.goodsOldPriceTv.setText(srcGoods.getOldprice());
		// Positions are stored as tags so each listener reads the row's current position at click
		// time, not the one from when the row was first made.
		holder.mTextViewShopMore.setTag(position);
		holder.mTextViewShopName.setTag(position);
		holder.mImageFavorite.setTag(position);
		holder.mImageFavorite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer)v.getTag();
				Goods tmpGood = getGoodsByIndex(index);
				// An already favourited goods only gets a toast; otherwise a saved uid is needed,
				// and without one the click opens LoginActivity and marks nothing.
				if(tmpGood.isFavorite())
				{
					Toast.makeText(mContext, R.string.was_favorite, Toast.LENGTH_SHORT).show();
				}else{
					String uid = SharedPreferencesUtils.getSharedPreferences("uid", mContext);
					Log.i(TAG, " user id  = "+uid + "  goods id = "+tmpGood.getId());
					if(!TextUtils.isEmpty(uid))
					{
						// The goods is added to the application's favourites and the request is
						// sent first; then the local flag is set and notifyDataSetChanged redraws
						// the rows so the icon switches.
						app.addFavorite(tmpGood);	
						DataUtils.doFavoriteGoods(Constants.FAVORITE_ADD, uid, tmpGood.getNumid(), handlerForFavorite);
						Toast.makeText(mContext, R.string.add_favorite, Toast.LENGTH_SHORT).show();
						tmpGood.setFavorite(true);
						notifyDataSetChanged();
					}else{
						 Intent intent = new Intent(mContext, LoginActivity.class);  
						 mContext.startActivity(intent);
					}
				}
			}
		});
		String uid = SharedPreferencesUtils.getSharedPreferences("uid", mContext);
		// The filled icon needs both the goods flag and a saved uid, so with no uid every goods
		// shows as not favourite, even if its flag is set.
		if(!srcGoods.isFavorite()||TextUtils.isEmpty(uid))
		{
			holder.mImageFavorite.setImageResource(R.drawable.favorite_no);
		}else{
			holder.mImageFavorite.setImageResource(R.drawable.favorite_yes);
		}
		holder.mTextViewShopMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer)v.getTag();
				// The flat position is turned into a shop index before shop info is read, so the
				// link on any goods row opens the zone of the shop that owns it, with name, cid
				// and logo as extras.
				index = getShopByIndex(index);
				String shop_cid  = mPinpaiShopList.get(index).getShopinfo().getZ_cid();
				String shop_name = mPinpaiShopList.get(index).getShopinfo().getName();
				String shopLogo = mPinpaiShopList.get(index).getShopinfo().getImages();
				Intent intent = new Intent(mContext,PinpaizhuanquActivity.class);
				intent.putExtra("shopname", shop_name);
				intent.putExtra("shopcid", shop_cid);
				intent.putExtra("shoplog", shopLogo);
				mContext.startActivity(intent);
			}
		});
		holder.mTextViewShopName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer)v.getTag();
				index = getShopByIndex(index);
				if(index >= 0 && index < mPinpaiShopList.size())
				{
					String shop_cid  = mPinpaiShopList.get(index).getShopinfo().getZ_cid();
					String shop_name = mPinpaiShopList.get(index).getShopinfo().getName();
					String shopLogo = mPinpaiShopList.get(index).getShopinfo().getImages();
					Intent intent = new Intent(mContext,PinpaizhuanquActivity.class);
					intent.putExtra("shopname", shop_name);
					intent.putExtra("shopcid", shop_cid);
					intent.putExtra("shoplog", shopLogo);
					mContext.startActivity(intent);
				}
			}
		});
		String tataus = srcGoods.getStatus();
		// An empty status falls back to the goods status field; values 1 to 4 each pick a
		// drawable, and any other value leaves whatever image the recycled row already showed.
		if(TextUtils.isEmpty(tataus)) tataus = srcGoods.getGoodstatus();
		if ("1".equals(tataus)) {	
			holder.mImageGoPurch.setImageResource(R.drawable.yijieshu_shouye);
		}else if ("2".equals(tataus)) {
			holder.mImageGoPurch.setImageResource(R.drawable.weikaishi_shouye);
		}else if ("3".equals(tataus)) {
			holder.mImageGoPurch.setImageResource(R.drawable.yijieshu_shouye);
		}else if ("4".equals(tataus)) {
			holder.mImageGoPurch.setImageResource(R.drawable.quqianggou_shouye);
		}
		
		// Prices are compared as strings; when they match, the old price and its symbol become
		// INVISIBLE rather than GONE, so they still keep their space in the layout.
		if(srcGoods.getOldprice().equals(srcGoods.getPrice()))
		{
			holder.goodsOldPriceTv.setVisibility(View.INVISIBLE);
			holder.goodsOldPriceFuhaoTv.setVisibility(View.INVISIBLE);
		}else
		{
			holder.goodsOldPriceTv.setVisibility(View.VISIBLE);
			holder.goodsOldPriceFuhaoTv.setVisibility(View.VISIBLE);
			
			// The ratio is in tenths: price 45 against old price 100 gives 4.5, split into "4" and
			// "5", and a digit above 4 rounds up to "5". The "###.0" pattern prints values under 1
			// as ".5", so a "0" is put in front before splitting again.
			float price = Float.parseFloat(srcGoods.getPrice());
			float oldPrice = Float.parseFloat(srcGoods.getOldprice());
			DecimalFormat df2 = new DecimalFormat("###.0");
			 String discountStr =df2.format((price/oldPrice)*10);
			 String discounts[]= discountStr.split("\\.");
			 if("".equals(discounts[0]))
			 {
				 discountStr = "0"+discountStr;
				 discounts = discountStr.split("\\.");
			 }
			 if(discounts.length == 2)
			 {
				if(Integer.parseInt(discounts[1])>4) discountStr = String.valueOf(Integer.parseInt(discounts[0])+1);
				else discountStr =discounts[0] ;
				if("0".equals(discountStr)) ;
			 }
		}
		if("0".equals(srcGoods.getIsfreight()))
		{
			
		}else
		{
			if("1".equals(srcGoods.getIsfreight()))
			{
			}
		}
		if("0".equals(srcGoods.getIsfanli()))
		{
			
		}else
		{
			if("1".equals(srcGoods.getIsfanli()))
			{
			}
		}

		// The image load comes after the placeholder background was set, and the fetcher puts the
		// picture on the view when it arrives.
		imageFetcher.loadImage(srcGoods.getImg160(), holder.goodsIv, null);
		
		processItemHeader(srcGoods,holder);
			
		return convertView;
	}
	
	// Shows the shop header only above the first goods of each shop
	private void processItemHeader(Goods  aGood,ViewHolder holder)
	{
		// indexOf relies on Goods.equals; the header is shown only where the goods is first in its
		// shop, and every other row sets it to GONE so a recycled header row does not keep it.
		for(int i=0;i<mPinpaiShopList.size();i++)
		{
			int index = mPinpaiShopList.get(i).getShopgoods().indexOf(aGood);
			if(index == 0)
			{
				holder.itemHead.setVisibility(View.VISIBLE);
				holder.mTextViewShopName.setText(mPinpaiShopList.get(i).getShopinfo().getName());
				holder.mTextViewShopMore.setText(R.string.more);
				break;
			}else{
				holder.itemHead.setVisibility(View.GONE);
			}
		}
	}
	
	class ViewHolder {
		public ImageView goodsIv;
		public TextView goodsNameTv;
		public TextView goodsPriceTv;
		public TextView goodsOldPriceTv;
		public TextView goodsOldPriceFuhaoTv;
		
		public RelativeLayout itemHead;
		public TextView mTextViewShopName;
		public TextView mTextViewShopMore;
		public ImageView mImageGoPurch;
		public ImageView mImageFavorite;
	}
	
	/**
	 * Passed to DataUtils.doFavoriteGoods; handleMessage only calls the base Handler, so the reply
	 * to the favourite request changes nothing in this adapter.
	 */
	Handler handlerForFavorite = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

}
