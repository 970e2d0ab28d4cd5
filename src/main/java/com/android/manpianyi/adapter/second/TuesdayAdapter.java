/*
 * Feeds a PullToRefreshListView with goods shown two to a row, reading the goods list in pairs so
 * that row p shows items 2p and 2p+1. The host builds the adapter with the five-argument
 * constructor and injects an ImageFetcher and the goods list. getView then inflates or recycles a
 * row, fills both halves through a ViewHolder and wires their clicks. Clicks open BuyActivity or
 * LoginActivity, add favorites through the application and DataUtils, or set reminders through the
 * application. Each of these changes a Goods flag and calls notifyDataSetChanged so the row
 * redraws from the new state. processView binds a one-item layout on its own, and the adapter
 * itself handles the scroll-to-top button.
 */
package com.android.manpianyi.adapter.second;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.BuyActivity;
import com.android.manpianyi.activity.LoginActivity;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.second.Focus;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Acts as a click listener only for the go-to-first button, which getView registers on it once a
 * far enough row is bound.
 */
public class TuesdayAdapter extends BaseAdapter implements OnClickListener{

	private static final String TAG = "TuesdayAdapter";
	private Context context;
	private ViewPager viewPager_inner;//内部广告
	private LayoutInflater layoutInflater;
	private ArrayList<Goods> goodsList = new ArrayList<Goods>();
	private ArrayList<Focus> focusList = new ArrayList<Focus>();
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	private ManPianYiApplication app;
	private int screenWidth;
	private ImageFetcher imageFetcher;
	/**
	 * May be null; getView checks it before showing or hiding the button.
	 */
	private Button btn_goFirstItem;
	private PullToRefreshListView listView;
	
	private static long lastSwitchTime = 0L;
	private static int switchInterval = 2000;
	
	private static int index = 0;
	
	/**
	 * Leaves context, app and the inflater null, while getView needs all three, so rows can only
	 * be built after the five-argument constructor.
	 */
	public TuesdayAdapter(){
		
	}
	
	// 构造方法
	public TuesdayAdapter(Context context,ManPianYiApplication app,Button btn_goFirstItem,PullToRefreshListView listView,int screenWidth) {
		this.context = context;
		this.app = app;
		this.btn_goFirstItem = btn_goFirstItem;
		this.listView = listView;
		this.screenWidth = screenWidth;
		// 实例化布局装载器
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 注入图片下载工具
	 */
	public void setImageFetcher(ImageFetcher f) {
		// Must be called before the first getView, because both image loads there call loadImage
		// on this field without a null check.
		this.imageFetcher = f;
	}
	
	/**
	 * 注入商品列表数据
	 */
	public void setData(ArrayList<Goods> list) {
		// Stores the caller's list itself rather than a copy, and does not notify. The caller must
		// call notifyDataSetChanged so that getCount's new pair count takes effect.
		this.goodsList = list;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		// Integer division gives two goods per row. For example, 7 goods give 3 rows, and the item
		// at index 6 is never bound; an empty list gives 0 rows.
		return goodsList.size()/2;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Maps a row and a side to a list index: child 0 gives 2p and any other value gives 2p+1. Row
	 * 3 therefore reads indices 6 and 7, and an index past the end throws from ArrayList.get.
	 */
	public Goods getGoodsByPosition(int position, int child){
		if(child == 0){
			return goodsList.get(position*2);
		}else{
			return goodsList.get(position*2 + 1);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		Log.e("position",position+"");
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered. The layout is chosen from the
		// global image aspect ratio at that moment, so a recycled row keeps the layout it was
		// created with.
		if (convertView == null) {
			holder = new ViewHolder();
			if (app.getGlobalConfigData().getImg_aspect_ratio()
					.equals("1:1")) {
				convertView = layoutInflater.inflate(
						R.layout.item_tuesday_list_z, null);// 根据资源ID
			} else {
				convertView = layoutInflater.inflate(
						R.layout.item_tuesday_list, null);// 根据资源ID
			}

			holder.goodsIv_left = (ImageView) convertView.findViewById(R.id.iv_jingxuan_grid_logo_left);
			holder.goodsIv_right = (ImageView) convertView.findViewById(R.id.iv_jingxuan_grid_logo_right);
			holder.goodsNameTv_left = (TextView) convertView.findViewById(R.id.tv_jingxuan_name_left);
			holder.goodsNameTv_right = (TextView) convertView.findViewById(R.id.tv_jingxuan_name_right);
			holder.goodsPriceTv_left = (TextView) convertView.findViewById(R.id.tv_jingxuan_price_left);
			holder.goodsPriceTv_right = (TextView) convertView.findViewById(R.id.tv_jingxuan_price_right);
			holder.goodsOldPriceTv_left = (TextView) convertView.findViewById(R.id.tv_jingxuan_old_price_left);
			holder.goodsOldPriceTv_right = (TextView) convertView.findViewById(R.id.tv_jingxuan_old_price_right);
			holder.goodsOldPriceFuhaoTv_left = (TextView) convertView.findViewById(R.id.tv_jingxuan_old_price_fuhao_left);
			holder.goodsOldPriceFuhaoTv_right = (TextView) convertView.findViewById(R.id.tv_jingxuan_old_price_fuhao_right);
			holder.goodsDiscountTv_left = (ImageView) convertView.findViewById(R.id.tv_jingxuan_discount_left);
			holder.goodsDiscountTv_right = (ImageView) convertView.findViewById(R.id.tv_jingxuan_discount_right);
			holder.goodsStatus_left = (ImageView) convertView.findViewById(R.id.button_qugoumai_left);
			holder.goodsStatus_right = (ImageView) convertView.findViewById(R.id.button_qugoumai_right);
			holder.isNew_left = (ImageView) convertView.findViewById(R.id.imageView_new_left);
			holder.isNew_right = (ImageView) convertView.findViewById(R.id.imageView_new_right);
			
			holder.left_container = (LinearLayout) convertView.findViewById(R.id.left_container);
			holder.right_container = (LinearLayout) convertView.findViewById(R.id.right_container);
			
			
			// The holder is kept in the view's tag so that binding a recycled row can skip every
			// findViewById lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final Goods leftGoods = getGoodsByPosition(position,0);
		final Goods rightGoods = getGoodsByPosition(position,1);

		if(position < goodsList.size()/2){
			// Status "1" disables the whole card. A recycled card keeps its earlier listener, but
			// a disabled view does not fire it. Any other status re-enables the card and replaces
			// the listener with one bound to this row's goods.
			if(leftGoods.getStatus().equals("1")){//未开始
				holder.left_container.setEnabled(false);
			}else{
				holder.left_container.setEnabled(true);
				holder.left_container.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(context,
								BuyActivity.class);
							// The stored uid is appended directly onto the goods URL with no
							// separator, and BuyActivity receives the result as mobileUrl.
							String mobileUrl = leftGoods.getUrl()+ SharedPreferencesUtils.getSharedPreferences("uid", context);
						intent.putExtra("mobileUrl", mobileUrl);
						if (leftGoods.getIspg() != null) {
							intent.putExtra("Ispg",leftGoods.getIspg());
						}
						if (leftGoods.getUrl() != null) {
							intent.putExtra("url",  leftGoods.getUrl());
						}
							// Picks the first non-empty image: img160, then img210, then img. If
							// img160 is empty and img210 is set, img210 is sent as the image
							// extra.
							String imageUrl = leftGoods.getImg160();
							if(TextUtils.isEmpty(imageUrl)){
								imageUrl = leftGoods.getImg210();
							}
							if(TextUtils.isEmpty(imageUrl)){
								imageUrl = leftGoods.getImg();
							}
						intent.putExtra("tab", "1");
						intent.putExtra("image", imageUrl);
						intent.putExtra(Constants.PRICE_HINT_TAG,leftGoods.getIspg());
						context.startActivity(intent);
					};
				});
			}
			
			if(rightGoods.getStatus().equals("1")){//未开始
				holder.right_container.setEnabled(false);
			}else{
				holder.right_container.setEnabled(true);
				holder.right_container.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(context,
								BuyActivity.class);
							String mobileUrl = rightGoods.getUrl()+ SharedPreferencesUtils.getSharedPreferences("uid", context);
						intent.putExtra("mobileUrl", mobileUrl);
						if (rightGoods.getIspg() != null) {
							intent.putExtra(Constants.PRICE_HINT_TAG,rightGoods.getIspg());
						}
						if (rightGoods.getUrl() != null) {
							intent.putExtra("url",  rightGoods.getUrl());
						}
							String imageUrl = rightGoods.getImg160();
							if(TextUtils.isEmpty(imageUrl)){
								imageUrl = rightGoods.getImg210();
							}
							if(TextUtils.isEmpty(imageUrl)){
								imageUrl = rightGoods.getImg();
							}
						intent.putExtra("tab", "1");
						intent.putExtra("image", imageUrl);
						intent.putExtra(Constants.PRICE_HINT_TAG,rightGoods.getIspg());
						context.startActivity(intent);
					};
				});
			}
			
			
			
			if(btn_goFirstItem != null){
				// Binding row 11 or later shows the button, and binding rows 0 to 10 hides it.
				// Since this runs on every bind, the button follows the most recently bound row,
				// so scrolling back up past row 10 hides it again.
				if(position > 10){
					btn_goFirstItem.setVisibility(View.VISIBLE);
					btn_goFirstItem.setOnClickListener(this);
				}else{
					btn_goFirstItem.setVisibility(View.GONE);
				}
			}
			
			holder.goodsNameTv_left.setText("[包邮]"+leftGoods.getTitle());
			holder.goodsNameTv_right.setText("[包邮]"+rightGoods.getTitle());
			
			// Only the leading ￥ (span 0 to 1) gets the 22-pixel size. For a price of 19.9 the
			// text becomes ￥19.9, and the digits keep the TextView's own size.
			String str1 = "￥" + leftGoods.getPrice();  
			SpannableString ss = new SpannableString(str1);  
			//设置第一个参数所表示的绝对像素的文本（相对整个控件）  
			ss.setSpan(new AbsoluteSizeSpan(22), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			holder.goodsPriceTv_left.setText(ss);   
			
			String str2 = "￥" + rightGoods.getPrice();  
			SpannableString ss2 = new SpannableString(str2);  
			//设置第一个参数所表示的绝对像素的文本（相对整个控件）  
			ss2.setSpan(new AbsoluteSizeSpan(22), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			holder.goodsPriceTv_right.setText(ss2); 
			
			// The old price is trimmed, parsed as a double and cast to int, which truncates: "
			// 39.9 " is shown as 39. A null or non-numeric old price throws here and aborts the
			// whole bind.
			String oldPriceleft = leftGoods.getOldprice().trim();
			int  oldpriceleft = (int) Double.parseDouble(oldPriceleft);
			holder.goodsOldPriceTv_left.setText(String.valueOf(oldpriceleft));
			String oldPriceright = rightGoods.getOldprice().trim();
			int  oldpriceright = (int) Double.parseDouble(oldPriceright);
			holder.goodsOldPriceTv_right.setText(String.valueOf(oldpriceright));
			
			// Strike-through is added to the paint flags, keeping any other flags the paint
			// carried.
			holder.goodsOldPriceTv_left.setPaintFlags(holder.goodsOldPriceTv_left.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置原价删除线
			holder.goodsOldPriceTv_right.setPaintFlags(holder.goodsOldPriceTv_right.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置原价删除线
			
			holder.goodsOldPriceFuhaoTv_left.setPaintFlags(holder.goodsOldPriceFuhaoTv_left.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置原价￥删除线
			holder.goodsOldPriceFuhaoTv_right.setPaintFlags(holder.goodsOldPriceFuhaoTv_right.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置原价￥删除线
			
			if("1".equals(leftGoods.getIs_today())){//新品
				holder.isNew_left.setVisibility(View.VISIBLE);
				holder.isNew_left.setImageResource(R.drawable.xinpin);
			}else{
				holder.isNew_left.setVisibility(View.GONE);
			}
			
			if("1".equals(rightGoods.getIs_today())){//新品
				holder.isNew_right.setVisibility(View.VISIBLE);
				holder.isNew_right.setImageResource(R.drawable.xinpin);
			}else{
				holder.isNew_right.setVisibility(View.GONE);
			}
			
			// Read once for both icons. A favorite flag shows as favorite_yes only while a uid is
			// stored, so with no uid every item shows favorite_no.
			String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
			//收藏
			if(leftGoods.isFavorite() && !TextUtils.isEmpty(uid)){
				holder.goodsDiscountTv_left.setImageResource(R.drawable.favorite_yes);
			}else{
				holder.goodsDiscountTv_left.setImageResource(R.drawable.favorite_no);
			}

			
			if(rightGoods.isFavorite() && !TextUtils.isEmpty(uid)){
				holder.goodsDiscountTv_right.setImageResource(R.drawable.favorite_yes);
			}else{
				holder.goodsDiscountTv_right.setImageResource(R.drawable.favorite_no);
			}
			
			// Already-favorite goods only get a toast. Otherwise, with a stored uid, the goods are
			// added in the application, sent to the server through DataUtils, flagged and redrawn;
			// without a uid, LoginActivity is opened instead.
			holder.goodsDiscountTv_left.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(leftGoods.isFavorite()){
						Toast.makeText(context, R.string.was_favorite, Toast.LENGTH_SHORT).show();
					}else{
						String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
						if(!TextUtils.isEmpty(uid)){
							app.addFavorite(leftGoods);
							DataUtils.doFavoriteGoods(Constants.FAVORITE_ADD, uid, leftGoods.getNumid(), handleForFavorite);
							Toast.makeText(context, R.string.add_favorite, Toast.LENGTH_SHORT).show();
							leftGoods.setFavorite(true);
							
							// Rebinding the visible rows turns this icon into favorite_yes, read
							// from the flag set just above.
							notifyDataSetChanged();
						}else{
							Intent intent = new Intent(context,
									LoginActivity.class);
							context.startActivity(intent);
						}
					}
				}
			});
			
			// Only goods with status "1" accept a reminder. The click records it in the
			// application, flags the goods, schedules the alarm and redraws, and the status branch
			// below then shows yishezhi.
			if(leftGoods.getStatus().equals("1")){//未开始
				holder.goodsStatus_left.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ManPianYiApplication app = (ManPianYiApplication) context.getApplicationContext();
						app.addRemind(leftGoods);
						leftGoods.setRemind(true);
						notifyDataSetChanged();
						
						//设置提醒
						app.setAlarm(leftGoods,3);
						Toast.makeText(context, "设置成功，系统将提前五分钟通知您", Toast.LENGTH_SHORT).show();
					}
				});
			}else{
				// setOnClickListener makes a view clickable. A recycled icon that carried a
				// reminder listener therefore has that listener removed and its clickability
				// turned off.
				holder.goodsStatus_left.setOnClickListener(null);
				holder.goodsStatus_left.setClickable(false);
			}
			
			holder.goodsDiscountTv_right.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(rightGoods.isFavorite()){
						Toast.makeText(context, R.string.was_favorite, Toast.LENGTH_SHORT).show();
					}else{
						String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
						if(!TextUtils.isEmpty(uid)){
							app.addFavorite(rightGoods);
							DataUtils.doFavoriteGoods(Constants.FAVORITE_ADD, uid, rightGoods.getNumid(), handleForFavorite);
							Toast.makeText(context, R.string.add_favorite, Toast.LENGTH_SHORT).show();
							rightGoods.setFavorite(true);
							
							notifyDataSetChanged();
						}else{
							Intent intent = new Intent(context,
									LoginActivity.class);
							context.startActivity(intent);
						}
					}
				}
			});
			
			if(rightGoods.getStatus().equals("1")){//未开始
				holder.goodsStatus_right.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ManPianYiApplication app = (ManPianYiApplication) context.getApplicationContext();
						app.addRemind(rightGoods);
						rightGoods.setRemind(true);
						notifyDataSetChanged();
						//设置提醒
						app.setAlarm(rightGoods,3);
						Toast.makeText(context, "设置成功，系统将提前五分钟通知您", Toast.LENGTH_SHORT).show();
					}
				});
			}else{
				holder.goodsStatus_right.setOnClickListener(null);
				holder.goodsStatus_right.setClickable(false);
			}

			// 显示图片的配置
			holder.goodsIv_left.setBackgroundResource(R.drawable.proxy1);
			holder.goodsIv_right.setBackgroundResource(R.drawable.proxy1);
			
				// Uses the same fallback as the click intent plus a fourth step to getImage. The
				// proxy1 background set above remains behind the image view as its placeholder.
				String imageUrlLeft = leftGoods.getImg160();
				if(TextUtils.isEmpty(imageUrlLeft)){
					imageUrlLeft = leftGoods.getImg210();
				}
				if(TextUtils.isEmpty(imageUrlLeft)){
					imageUrlLeft = leftGoods.getImg();
				}
				if(TextUtils.isEmpty(imageUrlLeft)){
					imageUrlLeft = leftGoods.getImage();
				}
				imageFetcher.loadImage(imageUrlLeft, holder.goodsIv_left, null);
				String imageUrlRight = rightGoods.getImg160();
				if(TextUtils.isEmpty(imageUrlRight)){
					imageUrlRight = rightGoods.getImg210();
				}
				if(TextUtils.isEmpty(imageUrlRight)){
					imageUrlRight = rightGoods.getImg();
				}
				if(TextUtils.isEmpty(imageUrlRight)){
					imageUrlRight = rightGoods.getImage();
				}
				imageFetcher.loadImage(imageUrlRight, holder.goodsIv_right, null);
			
			// Status "1" shows yishezhi when reminded and shezhitixing when not. Status "2" shows
			// quqianggou_pinpai. Any other status shows the layout's quqianggou_shouye.
			if(leftGoods.getStatus().equals("1") && leftGoods.isRemind()){
					holder.goodsStatus_left.setImageResource(R.drawable.yishezhi);
				}else if(leftGoods.getStatus().equals("1") && !leftGoods.isRemind()){
					holder.goodsStatus_left.setImageResource(R.drawable.shezhitixing);
				}else if(leftGoods.getStatus().equals("2")){
					holder.goodsStatus_left.setImageResource(R.drawable.quqianggou_pinpai);
				}else{
					holder.goodsStatus_left.setImageResource(R.drawable.quqianggou_shouye);
				}
			
			if(rightGoods.getStatus().equals("1") && rightGoods.isRemind()){
				holder.goodsStatus_right.setImageResource(R.drawable.yishezhi);
			}else if(rightGoods.getStatus().equals("1") && !rightGoods.isRemind()){
				holder.goodsStatus_right.setImageResource(R.drawable.shezhitixing);
			}else if(rightGoods.getStatus().equals("2")){
				holder.goodsStatus_right.setImageResource(R.drawable.quqianggou_pinpai);
			}else{
				holder.goodsStatus_right.setImageResource(R.drawable.quqianggou_shouye);
			}
		}
		return convertView;
	}

	/**
	 * Binds one goods item into a single-cell view; a position at or past the list size hides the
	 * cell and leaves it unbound. Unlike getView, it looks up every child on each call instead of
	 * caching them in a holder.
	 */
	private void processView(int position, View view) {
		if(position >= (goodsList).size()){
			view.setVisibility(View.INVISIBLE);
		}else{
		view.setVisibility(View.VISIBLE);
		
		ImageView goodsIv = (ImageView) view.findViewById(R.id.iv_jingxuan_grid_logo);
		TextView goodsNameTv = (TextView) view.findViewById(R.id.tv_jingxuan_name);
		TextView goodsPriceTv = (TextView) view.findViewById(R.id.tv_jingxuan_price);
		TextView goodsOldPriceTv = (TextView) view.findViewById(R.id.tv_jingxuan_old_price);
		TextView goodsOldPriceFuhaoTv = (TextView) view.findViewById(R.id.tv_jingxuan_old_price_fuhao);
		// setFlags replaces the whole flag set, leaving strike-through as the only paint flag.
		// getView instead ORs the flag into the existing ones.
		goodsOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置原价删除线
		goodsOldPriceFuhaoTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置原价￥删除线
		TextView goodsBuyersTv = (TextView) view.findViewById(R.id.tv_jinxuan_buyers);
		ImageView goodsDiscountTv = (ImageView) view.findViewById(R.id.tv_jingxuan_discount);
		ImageView goodsPotIv = (ImageView) view.findViewById(R.id.iv_jinxuan_green_pot);
		TextView goodsPostTv = (TextView) view.findViewById(R.id.tv_jinxuan_post);
		ImageView goodsRedPotIv = (ImageView) view.findViewById(R.id.iv_jinxuan_red_pot);
		TextView goodsJifenBackTv = (TextView) view.findViewById(R.id.tv_jinxuan_jifen_back);
		ImageView goodsStatus = (ImageView) view.findViewById(R.id.button_qugoumai);
		ImageView goodsFanjifenFlag = (ImageView) view.findViewById(R.id.fanjifen_flag);
		// 显示图片的配置
		goodsIv.setBackgroundResource(R.drawable.proxy1);
		
		goodsBuyersTv.setText(goodsList.get(position).getBuy1()+"人购买");
		// Stores the position so that the shared listener below can read back which goods its view
		// belongs to.
		goodsDiscountTv.setTag(position);
		//收藏
		String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
		if(goodsList.get(position).isFavorite() && !TextUtils.isEmpty(uid)){
			goodsDiscountTv.setImageResource(R.drawable.favorite_yes);
		}else{
			goodsDiscountTv.setImageResource(R.drawable.favorite_no);
		}
		
		goodsDiscountTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position comes from the view's tag, so the click acts on whichever goods the
				// cell was last bound to.
				int index = (Integer) v.getTag();
				if(goodsList.get(index).isFavorite()){
					Toast.makeText(context, R.string.was_favorite, Toast.LENGTH_SHORT).show();
				}else{
					String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
					Log.i(TAG," user id  = "+ uid +"  goods id = "+goodsList.get(index).getId());
					if(!TextUtils.isEmpty(uid)){
						app.addFavorite(goodsList.get(index));
						DataUtils.doFavoriteGoods(Constants.FAVORITE_ADD, uid, goodsList.get(index).getNumid(), handleForFavorite);
						Toast.makeText(context, R.string.add_favorite, Toast.LENGTH_SHORT).show();
						goodsList.get(index).setFavorite(true);

						notifyDataSetChanged();
					}else{
						Intent intent = new Intent(context,
								LoginActivity.class);
						context.startActivity(intent);
					}
				}
			}
		});
		
		//包邮
		if("0".equals(goodsList.get(position).getIsfreight())){
			// Both "0" and "1" hide the post icon and text. Any other value leaves their
			// visibility as the layout or an earlier bind set it.
			goodsPotIv.setVisibility(View.INVISIBLE);
			goodsPostTv.setVisibility(View.INVISIBLE);
		}else if("1".equals(goodsList.get(position).getIsfreight())){
			goodsPotIv.setVisibility(View.INVISIBLE);
			goodsPostTv.setVisibility(View.INVISIBLE);
		}
		//返现
		if("0".equals(goodsList.get(position).getIsfanli())){
			// "1" shows the flag and "0" hides it; any other value leaves the flag's earlier
			// visibility unchanged.
			goodsFanjifenFlag.setVisibility(View.INVISIBLE);
		}else if("1".equals(goodsList.get(position).getIsfanli())){
			goodsFanjifenFlag.setVisibility(View.VISIBLE);
		}
		//status = 1，已结束
		//status = 2，未开始
		//status = 3，已领完
		//status = 4，抢购中
		if("1".equals(goodsList.get(position).getIs_today())){
			// A goods item marked as today's shows isnew in place of any status image, and its
			// status is not read at all.
			goodsStatus.setImageResource(R.drawable.isnew);
		}else{
			// An empty status falls back to goodstatus. A value outside "1" to "4" sets no image,
			// so the cell keeps whatever it showed before.
			String tataus = goodsList.get(position).getStatus();
			if(TextUtils.isEmpty(tataus)){
				tataus = goodsList.get(position).getGoodstatus();
			}
			Log.e(TAG,"第一个状态-----------"+tataus);
			if("1".equals(tataus)){
				goodsStatus.setImageResource(R.drawable.yijieshu_shouye);
			}else if("2".equals(tataus)){
				goodsStatus.setImageResource(R.drawable.weikaishi_shouye);
			}else if("3".equals(tataus)){
				goodsStatus.setImageResource(R.drawable.yijieshu_shouye);
			}else if("4".equals(tataus)){
				goodsStatus.setImageResource(R.drawable.quqianggou_shouye);
			}
		}
		
		// Same fallback order as getView, but with no final step to getImage.
		String imageUrl = goodsList.get(position).getImg160();
		if(TextUtils.isEmpty(imageUrl)){
			imageUrl = goodsList.get(position).getImg210();
		}
		if(TextUtils.isEmpty(imageUrl)){
			imageUrl = goodsList.get(position).getImg();
		}

		imageFetcher.loadImage(imageUrl, goodsIv, null);
		
		}
	}
	
			/**
			 * Receives the replies from DataUtils.doFavoriteGoods. handleMessage is empty, so each
			 * reply is discarded, and the favorite flag has already been set locally before the
			 * request is answered.
			 */
			Handler handleForFavorite= new Handler() {
				public void handleMessage(Message msg) {
				};
			};
			
			/**
			 * Caches each half-row's child views so a recycled row can be refilled without
			 * repeated findViewById calls. getView fills every field except the two
			 * goodsPriceFuhaoTv fields.
			 */
			class ViewHolder {
				public ImageView goodsIv_left;
				public ImageView goodsIv_right;
				public TextView goodsNameTv_left;
				public TextView goodsNameTv_right;
				public TextView goodsPriceFuhaoTv_left;
				public TextView goodsPriceFuhaoTv_right;
				public TextView goodsPriceTv_left;
				public TextView goodsPriceTv_right;
				public TextView goodsOldPriceTv_left;
				public TextView goodsOldPriceTv_right;
				public TextView goodsOldPriceFuhaoTv_left;
				public TextView goodsOldPriceFuhaoTv_right;
				public ImageView goodsDiscountTv_left;
				public ImageView goodsDiscountTv_right;
				public ImageView goodsStatus_left;
				public ImageView goodsStatus_right;
				public ImageView isNew_left;
				public ImageView isNew_right;
				
				public LinearLayout left_container;
				public LinearLayout right_container;
			}

			@Override
			public void onClick(View v) {
			// Only the view with id btn_gofirst is handled, and any other id is ignored. The inner
			// ListView is moved to position 1 rather than 0.
			switch(v.getId()){
			case R.id.btn_gofirst:
				listView.getRefreshableView().setSelection(1);
				break;
			}
			}
}
