/*
 * Binds a list of Goods to list rows, showing title, price, a struck-through old price, a rebate
 * badge, a new-item badge, a store label and a favorite toggle, with the image loaded through an
 * ImageFetcher. setData supplies the list, and getView and the click callbacks read it by
 * position. setImageFetcher must be called before any row is drawn, because getView calls
 * loadImage on it. A favorite click reads the stored "uid" preference. With a uid it records the
 * item through the application and DataUtils, marks it and redraws; without one it opens
 * LoginActivity.
 */
package com.android.manpianyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class JingXuanAdapter extends BaseAdapter implements View.OnClickListener {
	private static final String TAG = "JingXuanAdapter";
	
	private Context mContext;
	/**
	 * Starts empty so getCount returns 0 until setData is called.
	 */
	private ArrayList<Goods> goodsList = new ArrayList<Goods>();
	private LayoutInflater layoutInflater;
	private ImageFetcher imageFetcher;
	private PullToRefreshListView listView;
	private ListView listView_1;
	/**
	 * Only the four-argument constructor sets this; with the two-argument form it stays null and
	 * getView skips all button handling.
	 */
	private Button button_gofirstlv;
	private ManPianYiApplication app;

	
	public JingXuanAdapter(Context context,ManPianYiApplication application,PullToRefreshListView listView,Button button_gofirstlv) {
		this.mContext = context;
		this.app=application;
		this.listView = listView;
		this.button_gofirstlv = button_gofirstlv;
		layoutInflater = LayoutInflater.from(context);
	}
	public JingXuanAdapter(Context context,ManPianYiApplication application) {
		this.mContext = context;
		this.app=application;
		layoutInflater = LayoutInflater.from(context);
	}

	public void setImageFetcher(ImageFetcher imageFetcher) {
		this.imageFetcher = imageFetcher;
	}

	/**
	 * Keeps the caller's list reference and does not call notifyDataSetChanged, so the caller must
	 * do that for the rows to redraw.
	 */
	public void setData( ArrayList<Goods> goodsList) {
		this.goodsList = goodsList;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a new row is inflated once and its views are cached in a ViewHolder
		// stored as the tag; reused rows fetch the holder back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_list_jiukuaijiu_z, null);
			holder.goodsIv = (ImageView) convertView.findViewById(R.id.iv_jinxuan_logo);
			holder.goodsNameTv = (TextView) convertView.findViewById(R.id.textView_name);
			holder.goodsPriceTv = (TextView) convertView.findViewById(R.id.textView_price);
			holder.goodsOldPriceTv = (TextView) convertView.findViewById(R.id.textView_old_price);
			holder.goodsOldPriceFuhaoTv = (TextView) convertView.findViewById(R.id.textView_old_price_fuhao);
			// The strike-through flag is set only at inflate time, because the flag stays on the
			// recycled view.
			holder.goodsOldPriceTv.setPaintFlags(holder.goodsOldPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线  
			holder.goodsOldPriceFuhaoTv.setPaintFlags(holder.goodsOldPriceFuhaoTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线  
			
			holder.goodsGoBuy = (TextView) convertView.findViewById(R.id.btn_go_buy);
			holder.goodsReturnJifen = (ImageView) convertView.findViewById(R.id.btn_return_jifen);
			holder.goodsFavorite = (ImageView) convertView.findViewById(R.id.imageView_favorite);
			holder.isNew = (ImageView) convertView.findViewById(R.id.imageView_isNew);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position is stored on the view so the click listener reads the current item even
		// after the row has been reused for another position.
		holder.goodsFavorite.setTag(Integer.valueOf(position));
		holder.goodsIv.setBackgroundResource(R.drawable.proxy1);
		holder.goodsNameTv.setText(goodsList.get(position).getTitle());
		holder.goodsPriceTv.setText(goodsList.get(position).getPrice());
		holder.goodsOldPriceTv.setText(goodsList.get(position).getOldprice());
		// Visibility follows the row bound most recently: binding row 41 shows the button, binding
		// row 40 hides it again.
		if (button_gofirstlv != null) {
			if (position > 40) {
				button_gofirstlv.setVisibility(View.VISIBLE);
				button_gofirstlv.setOnClickListener(this);
			}else {
				button_gofirstlv.setVisibility(View.GONE);
			}
		}
		// Compares the two price strings as text, so "9.9" and "9.90" count as different and both
		// stay shown; INVISIBLE keeps the layout space.
		if (goodsList.get(position).getOldprice().equals(goodsList.get(position).getPrice())) {
			
			holder.goodsOldPriceTv.setVisibility(View.INVISIBLE);
			holder.goodsOldPriceFuhaoTv.setVisibility(View.INVISIBLE);
		}else {
			holder.goodsOldPriceTv.setVisibility(View.VISIBLE);
			holder.goodsOldPriceFuhaoTv.setVisibility(View.VISIBLE);
		}
		
		if ("0".equals(goodsList.get(position).getIsfreight())) {
		} else if ("1".equals(goodsList.get(position).getIsfreight())) {
		}
		
		if ("0".equals(goodsList.get(position).getIsfanli())) {
			holder.goodsReturnJifen.setVisibility(View.INVISIBLE);
		} else if ("1".equals(goodsList.get(position).getIsfanli())) {
			holder.goodsReturnJifen.setVisibility(View.VISIBLE);
		}
		//读取sharedpreferences的值
		String shareType = SharedPreferencesUtils.getSharedPreferences("uid", mContext) ;
		//判断是否显示收藏
		if (goodsList.get(position).isFavorite() && !TextUtils.isEmpty(shareType)) {
			// The filled icon needs both the item flag and a non-empty uid, so a logged-out user
			// sees every item as not favorited.
			holder.goodsFavorite.setImageResource(R.drawable.favorite_yes);
		}else {
			holder.goodsFavorite.setImageResource(R.drawable.favorite_no);				
		}
		holder.goodsFavorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index comes from the tag set during binding, not from the captured position.
				int index = (Integer) v.getTag();
				String uid = SharedPreferencesUtils.getSharedPreferences("uid", mContext) ;
				// An item that is already a favorite only gets a toast; nothing is sent again.
				if (goodsList.get(index).isFavorite() ) {
					Toast.makeText(mContext, R.string.was_favorite, Toast.LENGTH_SHORT).show();
				}else {
					Log.i(TAG, " user id  = "+uid +"  goods id = "+goodsList.get(index).getId());
					if (!TextUtils.isEmpty(uid)) {
						//添加用户收藏到数据库
						app.addFavorite(goodsList.get(index));
						// Order matters: the application copy, then the server request, then the
						// local flag, then notifyDataSetChanged so the redraw switches the icon to
						// favorite_yes.
						DataUtils.doFavoriteGoods(Constants.FAVORITE_ADD, uid, goodsList.get(index).getNumid(), handForFavorite);
						Toast.makeText(mContext, R.string.add_favorite, Toast.LENGTH_SHORT).show();
						goodsList.get(index).setFavorite(true);
						//改变某个商品的收藏状态，更新ui
						notifyDataSetChanged();
					}else {
						// With no stored uid the user is sent to log in and the item stays
						// unmarked.
						Intent intent=new Intent(mContext,LoginActivity.class);
						mContext.startActivity(intent);
					}
				}
			}
		});
		
		// Takes the first non-empty URL in the order Img319, Img160, Img210, Img; for example, an
		// empty Img319 and a set Img160 loads Img160.
		String imgUrl = goodsList.get(position).getImg319();
		if (TextUtils.isEmpty(imgUrl)) {
			imgUrl = goodsList.get(position).getImg160();
		}
		if (TextUtils.isEmpty(imgUrl)) {
			imgUrl = goodsList.get(position).getImg210();
		}
		if (TextUtils.isEmpty(imgUrl)) {
			imgUrl = goodsList.get(position).getImg();
		}
		imageFetcher.loadImage(imgUrl,holder.goodsIv, null);

		// Only the exact value "1" shows the badge; any other value, null included, hides it.
		if ("1".equals(goodsList.get(position).getIs_today())) {
			holder.isNew.setVisibility(View.VISIBLE);
			holder.isNew.setImageResource(R.drawable.xinpin);
		}else {
			holder.isNew.setVisibility(View.GONE);
		}
		// setTextSize(float) uses scaled pixels, so the label follows the user's font scale.
		holder.goodsGoBuy.setTextSize(12);
		// The label depends only on whether getIstmall() equals "2".
		if ("2".equals(goodsList.get(position).getIstmall())) {
			holder.goodsGoBuy.setText("去天猫");
		}else {
			holder.goodsGoBuy.setText("去淘宝");
		}
		return convertView;
	}
	
	Handler handForFavorite = new Handler(){
		public void handleMessage(Message msg) {
			
		};
	};
	
	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	class ViewHolder {
		public ImageView goodsFavorite;
		public ImageView goodsReturnJifen;
		public TextView goodsGoBuy;
		public TextView goodsOldPriceTv;
		public TextView goodsOldPriceFuhaoTv;
		public TextView goodsPriceTv;
		public TextView goodsNameTv;
		public ImageView goodsIv;
		

		public ImageView isNew;

	}

	/**
	 * Only the scroll-to-top button is handled: it selects position 1 of the list inside the
	 * pull-to-refresh wrapper.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gofirstlv:
			listView.getRefreshableView().setSelection(1);
			break;
		default:
			break;
		}
	}
}
