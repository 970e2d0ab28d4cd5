/*
 * Feeds a pull-to-refresh list where each row shows two goods side by side, taken in pairs from
 * one flat goods list. getView inflates one of two row layouts, caches its views in a ViewHolder
 * and binds the goods at flat indices 2×position and 2×position+1. It also sets listeners that
 * open the buy or login screen, mark favourites or set reminders. Favourite taps update the shared
 * application object and the goods itself, then call notifyDataSetChanged so the row is drawn
 * again. setImageFetcher and setData must be called before the list first asks for views.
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
import com.android.manpianyi.model.second.ConfigData;
import com.android.manpianyi.model.second.Focus;
import com.android.manpianyi.utils.Constants;
import com.android.manpianyi.utils.DataUtils;
import com.android.manpianyi.utils.SharedPreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Besides being the row adapter, it is the click listener for the go-to-top button that getView
 * shows once the list has scrolled far enough.
 */
public class SpecialAdapter extends BaseAdapter implements OnClickListener {
	private static final String TAG = "SpecialAdapter";

	private Context context;

	/**
	 * These three are static, so every SpecialAdapter instance reads and writes the same values.
	 * switchInterval holds 2 * 1000 = 2000.
	 */
	private static long lastSwitchTime = 0;
	private static int switchInterval = 2 * 1000;
	private static int index = 0;

	private ImageFetcher imageFetcher;

	/**
	 * Flat list read in pairs by getCount and getGoodsByPosition. setData swaps in the caller's
	 * list object.
	 */
	private ArrayList<Goods> goodsList = new ArrayList<Goods>();
	private ArrayList<Focus> focusList = new ArrayList<Focus>();
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	private LayoutInflater layoutInflater;
	private PullToRefreshListView listView;
	private ViewPager viewPager_inner;
	private ManPianYiApplication app;
	private Button btn_goFirstItem;
	/**
	 * A fresh, empty ConfigData owned by this adapter. getView reads the aspect ratio from the
	 * application's config, not from this one.
	 */
	private ConfigData mGlobalConfigData = new ConfigData();
	private int screenWidth;

	/**
	 * Leaves context, app and the inflater null, so getView can only work on an instance built
	 * with the other constructor.
	 */
	public SpecialAdapter() {

	}

	public SpecialAdapter(Context context, ManPianYiApplication app,
			Button btn_goFirstItem, PullToRefreshListView listView,
			int screenWidth) {
		super();
		this.context = context;
		this.app = app;
		this.btn_goFirstItem = btn_goFirstItem;
		this.listView = listView;
		this.screenWidth = screenWidth;
		// The inflater is created once here and reused for every row that getView builds.
		layoutInflater = LayoutInflater.from(context);
	}

	
	public ConfigData getGlobalConfigData() {
		return mGlobalConfigData;
	}

	/**
	 * Must be set before the first getView, because getView calls loadImage on this fetcher for
	 * both thumbnails without a null check.
	 */
	public void setImageFetcher(ImageFetcher imageFetcher) {
		this.imageFetcher = imageFetcher;
	}

	/**
	 * Only stores the reference and does not call notifyDataSetChanged, so the caller has to
	 * trigger the redraw after replacing the data.
	 */
	public void setData(ArrayList<Goods> goodsList) {
		this.goodsList = goodsList;
	}

	/**
	 * Each row holds two goods, and integer division drops an odd last item. For example, 7 goods
	 * give 3 rows, and the goods at index 6 is never shown.
	 */
	@Override
	public int getCount() {
		return goodsList.size() / 2;
	}

	/**
	 * Rows hold two goods, so there is no single item to return. Callers use getGoodsByPosition
	 * with a row position and a side flag instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Flag 0 picks the left goods (even index), and any other value picks the right one (odd
	 * index). For row 3 that means indices 6 and 7.
	 */
	public Goods getGoodsByPosition(int position, int flag) {
		return flag == 0 ? goodsList.get(position * 2) : goodsList.get(position * 2 + 1);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Log.e("position", position + "");
		ViewHolder holder = null;

		// A new row view is inflated only when the list has none to recycle. Its child views are
		// looked up once and kept in the holder attached as the tag.
		if (convertView == null) {

			holder = new ViewHolder();

			// The "1:1" aspect ratio selects the square-image row layout. Any other value uses the
			// default layout. getImg_aspect_ratio must not return null, or equals throws.
			if(app.getGlobalConfigData().getImg_aspect_ratio().equals("1:1")){
				convertView = layoutInflater.inflate(R.layout.item_zhuanti_list_z, null);
			}else{
				convertView = layoutInflater.inflate(R.layout.item_zhuanti_list, null);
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
			holder.goodsStatus_left = (TextView) convertView.findViewById(R.id.button_qugoumai_left);
			holder.goodsStatus_right = (TextView) convertView.findViewById(R.id.button_qugoumai_right);
			holder.isNew_left = (ImageView) convertView.findViewById(R.id.imageView_new_left);
			holder.isNew_right = (ImageView) convertView.findViewById(R.id.imageView_new_right);
			holder.left_container = (LinearLayout) convertView.findViewById(R.id.left_container);
			holder.right_container = (LinearLayout) convertView.findViewById(R.id.right_container);
			convertView.setTag(holder);
		}else{
			// A recycled row keeps its old holder, so every field below is overwritten for the new
			// position. Any field that was skipped would still show the previous goods.
			holder = (ViewHolder) convertView.getTag();
		}

		// Both goods are fetched before the bounds test below and captured as finals, so the click
		// listeners act on this row's goods even after the view is recycled.
		final Goods leftGoods = getGoodsByPosition(position, 0);
		final Goods rightGoods = getGoodsByPosition(position, 1);
		if(position < goodsList.size()/2){
			// Listeners are set again on every bind, replacing those left by the row's previous
			// position.
			holder.left_container.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, BuyActivity.class);
					// The stored uid string is appended directly to the goods' mobile URL.
					intent.putExtra("mobileUrl", leftGoods.getMobileurl()+SharedPreferencesUtils.getSharedPreferences("uid",context));
					if(leftGoods.getIspg() != null){
						intent.putExtra("Ispg", leftGoods.getIspg());
					}
					if(leftGoods.getUrl() != null){
						intent.putExtra("url", leftGoods.getUrl());
					}
					// The share image falls back from img160 to img210 to img when a URL is null
					// or empty. Unlike the thumbnail code further down, it does not try getImage.
					String shareUrl = leftGoods.getImg160();
					if(TextUtils.isEmpty(shareUrl)){
						shareUrl = leftGoods.getImg210();
					}
					if(TextUtils.isEmpty(shareUrl)){
						shareUrl = leftGoods.getImg();
					}
					intent.putExtra("tab","1");
					intent.putExtra("image", shareUrl);
					intent.putExtra(Constants.PRICE_HINT_TAG, leftGoods.getIspg());
					context.startActivity(intent);
				}
			});
			holder.right_container.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, BuyActivity.class);
					intent.putExtra("mobileUrl", rightGoods.getMobileurl()+SharedPreferencesUtils.getSharedPreferences("uid",context));
					if(rightGoods.getIspg() != null){
						intent.putExtra("Ispg", rightGoods.getIspg());
					}
					if(rightGoods.getUrl() != null){
						intent.putExtra("url", rightGoods.getUrl());
					}
					String shareUrl = rightGoods.getImg160();
					if(TextUtils.isEmpty(shareUrl)){
						shareUrl = rightGoods.getImg210();
					}
					if(TextUtils.isEmpty(shareUrl)){
						shareUrl = rightGoods.getImg();
					}
					intent.putExtra("tab","1");
					intent.putExtra("image", shareUrl);
					intent.putExtra(Constants.PRICE_HINT_TAG, rightGoods.getIspg());
					context.startActivity(intent);
				}
			});

			// The shared go-to-top button is shown while rows past index 10 are being bound and
			// hidden for rows 0–10. Its visibility follows whichever row was bound most recently.
			if (btn_goFirstItem != null) {
				if (position > 10) {
					btn_goFirstItem.setVisibility(View.VISIBLE);
					btn_goFirstItem.setOnClickListener(this);
				} else {
					btn_goFirstItem.setVisibility(View.GONE);
				}
			}
			holder.goodsNameTv_left.setText("[包邮]" + leftGoods.getLtitle());
			holder.goodsNameTv_right.setText("[包邮]" + rightGoods.getLtitle());
			// The currency sign is the first character, so a span from 0 to 1 sets only that sign
			// to 22 pixels. For "￥19.9" the span covers just "￥".
			String priceText = "￥" + leftGoods.getPrice();
			SpannableString spannable= new SpannableString(priceText);
			spannable.setSpan(new AbsoluteSizeSpan(22), 0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.goodsPriceTv_left.setText(spannable);
			String priceText1 = "￥" + rightGoods.getPrice();
			SpannableString spannable1 = new SpannableString(priceText1);
			spannable1.setSpan(new AbsoluteSizeSpan(22), 0, 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.goodsPriceTv_right.setText(spannable1);
			// The old price is trimmed, parsed as a double and cut to an int, so "39.90" shows as
			// 39. A null or non-numeric value throws and stops the whole row from binding.
			String oldPriceleft = leftGoods.getOldprice().trim();
			int oldpriceleft =(int)Double.parseDouble(oldPriceleft);
			holder.goodsOldPriceTv_left.setText(oldpriceleft+"");
			String oldPriceright = rightGoods.getOldprice().trim();
			int oldpriceright =(int)Double.parseDouble(oldPriceright);
			holder.goodsOldPriceTv_right.setText(oldpriceright+"");
			// Strike-through is ORed into the existing paint flags, so the other flags on the view
			// are kept.
			holder.goodsOldPriceTv_left.setPaintFlags(
					holder.goodsOldPriceTv_left.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.goodsOldPriceTv_right.setPaintFlags(
					holder.goodsOldPriceTv_right.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.goodsOldPriceFuhaoTv_left.setPaintFlags(
					holder.goodsOldPriceFuhaoTv_left.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.goodsOldPriceFuhaoTv_right.setPaintFlags(
					holder.goodsOldPriceFuhaoTv_right.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// Only is_today equal to "1" shows the new badge. Any other value or null hides it,
			// which also clears a badge left on a recycled row.
			if ("1".equals(leftGoods.getIs_today())) {
				holder.isNew_left.setVisibility(View.VISIBLE);
				holder.isNew_left.setImageResource(R.drawable.xinpin);
			} else {
				holder.isNew_left.setVisibility(View.GONE);
			}
			if ("1".equals(rightGoods.getIs_today())) {
				holder.isNew_right.setVisibility(View.VISIBLE);
				holder.isNew_right.setImageResource(R.drawable.xinpin);
			} else {
				holder.isNew_right.setVisibility(View.GONE);
			}

			String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
			// The filled favourite icon needs both the goods' flag and a non-empty stored uid, so
			// a logged-out user sees every item as not favourited.
			if (leftGoods.isFavorite() && !TextUtils.isEmpty(uid)) {
				holder.goodsDiscountTv_left.setImageResource(R.drawable.favorite_yes);
			} else {
				holder.goodsDiscountTv_left.setImageResource(R.drawable.favorite_no);
			}
			if (rightGoods.isFavorite() && !TextUtils.isEmpty(uid)) {
				holder.goodsDiscountTv_right.setImageResource(R.drawable.favorite_yes);
			} else {
				holder.goodsDiscountTv_right.setImageResource(R.drawable.favorite_no);
			}
			holder.goodsDiscountTv_left
			.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// An item already marked as a favourite only gets a toast. Otherwise the uid
					// is read at click time, not at bind time, so a login made after this row was
					// drawn still counts.
					if (leftGoods.isFavorite()) {
						Toast.makeText(context, R.string.was_favorite,
								Toast.LENGTH_SHORT)
								.show();
						return;
					}
					final String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
					if (!TextUtils.isEmpty(uid)) {
						// Order matters: the app-level list and the server call are updated first,
						// then the local flag is set and notifyDataSetChanged redraws the icon as
						// filled.
						app.addFavorite(leftGoods);
						DataUtils.doFavoriteGoods(Constants.FAVORITE_ADD, uid, leftGoods.getNumid(), handleForFavorite);
						Toast.makeText(context, R.string.add_favorite,
								Toast.LENGTH_SHORT).show();
						leftGoods.setFavorite(true);
						notifyDataSetChanged();
					} else {
						Intent intent = new Intent(context,
								LoginActivity.class);
						context.startActivity(intent);
					}
				}
			});
			holder.goodsStatus_left
			.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The application object is fetched from the context here, which hides the app
					// field. The goods is marked for a reminder, the row is redrawn, and an alarm
					// is set with the constant 2.
					ManPianYiApplication app = (ManPianYiApplication) context.getApplicationContext();
					app.addRemind(leftGoods);
					leftGoods.setRemind(true);
					notifyDataSetChanged();
					app.setAlarm(leftGoods,
							2);
					Toast.makeText(context, "设置成功，系统将提前五分钟通知您",
							Toast.LENGTH_SHORT)
							.show();
				}
			});

			holder.goodsDiscountTv_right
			.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (rightGoods.isFavorite()) {
						Toast.makeText(context, R.string.was_favorite,
								Toast.LENGTH_SHORT)
								.show();
						return;
					}
					final String uid = SharedPreferencesUtils.getSharedPreferences(
							"uid", context);
					if (!TextUtils.isEmpty(uid)) {
						app.addFavorite(rightGoods);
						DataUtils.doFavoriteGoods(Constants.FAVORITE_ADD, uid, rightGoods.getNumid(), handleForFavorite);
						Toast.makeText(context, R.string.add_favorite,
								Toast.LENGTH_SHORT).show();
						rightGoods.setFavorite(true);
						notifyDataSetChanged();
					} else {
						Intent intent = new Intent(context,
								LoginActivity.class);
						context.startActivity(intent);
					}
				}
			});
			holder.goodsStatus_right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ManPianYiApplication app = (ManPianYiApplication) context.getApplicationContext();
					app.addRemind(rightGoods);
					rightGoods.setRemind(true);
					notifyDataSetChanged();
					app.setAlarm(rightGoods,
							2);
					Toast.makeText(context, "设置成功，系统将提前五分钟通知您",
							Toast.LENGTH_SHORT)
							.show();
				}
			});
			// The placeholder background is set before the asynchronous load, so a recycled row
			// does not show the previous goods' picture while the new one arrives.
			holder.goodsIv_left.setBackgroundResource(R.drawable.proxy1);
			holder.goodsIv_right.setBackgroundResource(R.drawable.proxy1);
			// The thumbnail URL tries img160, img210, img and then image, moving on whenever a
			// value is null or empty.
			String url = leftGoods.getImg160();
			if (TextUtils.isEmpty(url)) {
				url = leftGoods.getImg210();
			}
			if (TextUtils.isEmpty(url)) {
				url = leftGoods.getImg();
			}
			if (TextUtils.isEmpty(url)) {
				url = leftGoods.getImage();
			}
			imageFetcher.loadImage(url, holder.goodsIv_left, null);

			String url_right = rightGoods.getImg160();
			if (TextUtils.isEmpty(url_right)) {
				url_right = rightGoods.getImg210();
			}
			if (TextUtils.isEmpty(url_right)) {
				url_right = rightGoods.getImg();
			}
			if (TextUtils.isEmpty(url_right)) {
				url_right = rightGoods.getImage();
			}
			imageFetcher.loadImage(url_right, holder.goodsIv_right, null);
			holder.goodsStatus_left.setTextSize(12);
			// Only istmall "2" picks the first buy label. Any other value, including null, picks
			// the second. The text size is reset each time so recycled rows look the same.
			if ("2".equals(leftGoods.getIstmall())) {
				holder.goodsStatus_left.setText("去天猫购买");
			} else {
				holder.goodsStatus_left.setText("去淘宝购买");
			}
			holder.goodsStatus_right.setTextSize(12);
			if ("2".equals(rightGoods.getIstmall())) {
				holder.goodsStatus_right.setText("去天猫购买");
			} else {
				holder.goodsStatus_right.setText("去淘宝购买");
			}
		}
		
		return convertView;
	}

	/**
	 * Binds one goods to a single-item view. A position at or past the list size makes the view
	 * invisible, so spare grid cells are left blank.
	 */
	private void processView(int position, View view) {
		if (position >= goodsList.size()) {
			view.setVisibility(View.INVISIBLE);
		} else {
			view.setVisibility(View.VISIBLE);
			ImageView goodsIv = (ImageView) view.findViewById(R.id.iv_jingxuan_grid_logo);
			TextView goodsNameTv = (TextView) view.findViewById(R.id.tv_jingxuan_name);
			TextView goodsPriceTv = (TextView) view.findViewById(R.id.tv_jingxuan_price);
			TextView goodsOldPriceTv = (TextView) view.findViewById(R.id.tv_jingxuan_old_price);
			TextView goodsOldPriceFuhaoTv = (TextView) view.findViewById(R.id.tv_jingxuan_old_price_fuhao);
			// Unlike getView, setFlags here replaces all paint flags with strike-through alone.
			goodsOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			goodsOldPriceFuhaoTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			TextView goodsBuyersTv = (TextView) view.findViewById(R.id.tv_jinxuan_buyers);
			ImageView goodsDiscountTv = (ImageView) view.findViewById(R.id.tv_jingxuan_discount);
			ImageView goodsPotIv = (ImageView) view.findViewById(R.id.iv_jinxuan_green_pot);
			TextView goodsPostTv = (TextView) view.findViewById(R.id.tv_jinxuan_post);
			ImageView redPotIv = (ImageView) view.findViewById(R.id.iv_jinxuan_red_pot);
			TextView jifenBackTv = (TextView) view.findViewById(R.id.tv_jinxuan_jifen_back);
			ImageView goodsStatus = (ImageView) view.findViewById(R.id.button_qugoumai);
			ImageView goodsFanjifenFlag = (ImageView) view.findViewById(R.id.fanjifen_flag);
			goodsIv.setBackgroundResource(R.drawable.proxy1);
			goodsBuyersTv.setText(goodsList.get(position).getBuy1() + "人购买");
			// The position is stored as the tag and read back in the listener, so the click acts
			// on the goods at the list index from the most recent bind.
			goodsDiscountTv.setTag(position);
			String uid = SharedPreferencesUtils.getSharedPreferences("uid", context);
			if (goodsList.get(position).isFavorite() && !TextUtils.isEmpty(uid)) {
				goodsDiscountTv.setImageResource(R.drawable.favorite_yes);
			} else {
				goodsDiscountTv.setImageResource(R.drawable.favorite_no);
			}
			goodsDiscountTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					if (goodsList.get(index).isFavorite()) {
						Toast.makeText(context, R.string.was_favorite,
								Toast.LENGTH_SHORT)
								.show();
						return;
					}
					String uid = SharedPreferencesUtils.getSharedPreferences(
							"uid", context);
					Log.i(TAG, " user id  = " + uid + "  goods id = "
							+ goodsList.get(index).getId());
					if (!TextUtils.isEmpty(uid)) {
						app.addFavorite(goodsList.get(index));
						DataUtils.doFavoriteGoods(Constants.FAVORITE_ADD, uid,
								goodsList.get(index).getNumid(), handleForFavorite);
						Toast.makeText(context, R.string.add_favorite,
								Toast.LENGTH_SHORT).show();
						goodsList.get(index).setFavorite(true);
						notifyDataSetChanged();
					} else {
						Intent intent = new Intent(context,
								LoginActivity.class);
						context.startActivity(intent);
					}
				}
			});
			// Isfreight values "0" and "1" both hide the pot icon and its text. Any other value
			// leaves their visibility as it was.
			if ("0".equals(goodsList.get(position).getIsfreight())) {
				goodsPotIv.setVisibility(View.INVISIBLE);
				goodsPostTv.setVisibility(View.INVISIBLE);
			} else if ("1".equals(goodsList.get(position).getIsfreight())) {
				goodsPotIv.setVisibility(View.INVISIBLE);
				goodsPostTv.setVisibility(View.INVISIBLE);
			}
			if ("0".equals(goodsList.get(position).getIsfanli())) {
				goodsFanjifenFlag.setVisibility(View.INVISIBLE);
			} else if ("1".equals(goodsList.get(position).getIsfanli())) {
				goodsFanjifenFlag.setVisibility(View.VISIBLE);
			}
			
			// A goods marked new always shows the new image. Otherwise status is used, falling
			// back to goodstatus when status is empty. Statuses 1 and 3 share one image, and any
			// unmatched value keeps the previous image.
			if ("1".equals(goodsList.get(position).getIs_today())) {
				goodsStatus.setImageResource(R.drawable.isnew);
			} else {

				String tataus = goodsList.get(position).getStatus();

				if (TextUtils.isEmpty(tataus)) {
					tataus = goodsList.get(position).getGoodstatus();
				}
				Log.e(TAG, "第一个状态-----------" + tataus);
				if ("1".equals(tataus)) {// 1-已结束
					goodsStatus.setImageResource(R.drawable.yijieshu_shouye);
				} else if ("2".equals(tataus)) {// 2-未开始
					goodsStatus.setImageResource(R.drawable.weikaishi_shouye);
				} else if ("3".equals(tataus)) {
					goodsStatus.setImageResource(R.drawable.yijieshu_shouye);
				} else if ("4".equals(tataus)) {// 4-抢抢购中
					goodsStatus.setImageResource(R.drawable.quqianggou_shouye);
				}
			}

			String url = goodsList.get(position).getImg160();
			if (TextUtils.isEmpty(url)) {
				url = goodsList.get(position).getImg210();
			}
			if (TextUtils.isEmpty(url)) {
				url = goodsList.get(position).getImg();
			}
			imageFetcher.loadImage(url, goodsIv, null);
		}
	}

	/**
	 * Only the go-to-top button is handled. It selects position 1 of the refreshable inner
	 * ListView.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gofirst:
			listView.getRefreshableView().setSelection(1);
			break;
		default:
			break;
		}
	}

	
	/**
	 * Caches one row's child views so they are looked up only when the row is inflated. The two
	 * price symbol fields are never assigned in getView.
	 */
	class ViewHolder {
		public ImageView goodsIv_left;
		public ImageView	    goodsIv_right;
		public TextView goodsNameTv_left;
		public TextView goodsNameTv_right;
		public TextView goodsPriceTv_left;
		public TextView goodsPriceTv_right;
		public TextView goodsPriceFuhaoTv_left;
		public TextView goodsPriceFuhaoTv_right;
		public TextView goodsOldPriceTv_left;
		public TextView goodsOldPriceTv_right;
		public TextView goodsOldPriceFuhaoTv_left;
		public TextView goodsOldPriceFuhaoTv_right;
		public ImageView goodsDiscountTv_left;
		public ImageView goodsDiscountTv_right;
		public  TextView   goodsStatus_left;
		public  TextView   goodsStatus_right;
		public ImageView   isNew_left;
		public ImageView   isNew_right;
		public LinearLayout left_container;
		public LinearLayout right_container;
		
	}
	
	/**
	 * Created when the adapter is built, so it is bound to that thread's Looper. It receives the
	 * favourite-request results from DataUtils but does nothing with them.
	 */
	Handler handleForFavorite = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
	};
	

}
