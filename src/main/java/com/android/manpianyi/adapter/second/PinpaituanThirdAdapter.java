/*
 * Feeds a list view with one row per brand shop: its logo and name, a discount label, and the
 * shop's first two goods side by side with price and discount text. getCount is the shop count,
 * and getGoodsByIndex picks goods 0 or 1 of the row's shop. Clicks on the logo, the name or the
 * whole row start the shop zone activity with the shop's name, cid and logo. The logo click goes
 * through the adapter's own onClick, and the row click is set on the pull-to-refresh list view
 * during every bind. The goods image sizes come from the width given at construction.
 */
package com.android.manpianyi.adapter.second;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.activity.second.PinpaizhuanquActivity;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.model.second.PinpaiShop;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

@SuppressLint("CutPasteId") public class PinpaituanThirdAdapter extends BaseAdapter implements OnClickListener {
	private String TAG = "PinpaituanThirdAdapter";
	private Context mContext;
	private ImageFetcher imageFetcher;
	private ManPianYiApplication app;
	private LayoutInflater layoutInflater;
	private ArrayList<PinpaiShop> mPinpaiShopList = new ArrayList<PinpaiShop>();
	/**
	 * Available width in pixels, used to size the two goods images; it stays 0 unless a
	 * constructor that takes a width is used.
	 */
	private int width;
	/**
	 * Only the five-argument constructor sets this, and getView sets the row click listener on it,
	 * so rows can only be bound with an adapter built that way.
	 */
	private PullToRefreshListView mListViewShopDetail;

	public PinpaituanThirdAdapter(Context context, ImageFetcher imageFetcher,
			ManPianYiApplication app) {
		layoutInflater = LayoutInflater.from(context);
		this.imageFetcher = imageFetcher;
		this.mContext = context;
		this.app = app;

	}

	public PinpaituanThirdAdapter(Context context, ImageFetcher imageFetcher,
			ManPianYiApplication app, int width) {
		layoutInflater = LayoutInflater.from(context);
		this.imageFetcher = imageFetcher;
		this.mContext = context;
		this.app = app;
		this.width = width;
	}

	public PinpaituanThirdAdapter(Context context, ImageFetcher imageFetcher,
			ManPianYiApplication app, int width,
			PullToRefreshListView mListViewShopDetail) {
		layoutInflater = LayoutInflater.from(context);
		this.imageFetcher = imageFetcher;
		this.mContext = context;
		this.app = app;
		this.width = width;
		this.mListViewShopDetail = mListViewShopDetail;
	}

	public void setImageFetcher(ImageFetcher imageFetcher) {
		this.imageFetcher = imageFetcher;
	}

	/**
	 * Kept by reference; getCount calls size() on it directly, so the list passed here must not be
	 * null.
	 */
	public void setData(ArrayList<PinpaiShop> shopList) {
		this.mPinpaiShopList = shopList;
	}

	@Override
	public int getCount() {
		return mPinpaiShopList.size();

	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	// Returns the first (viewFlag 0) or second (viewFlag 1) goods of the shop at index
	private Goods getGoodsByIndex(int index, int viewFlag) {
		Goods goods = null;
		// The loop lowers the index once per shop until it reaches 0, so it returns
		// goods[viewFlag] of shop[index]. viewFlag 1 returns null when that shop has one goods, as
		// does an index at or past the shop count.
		for (int i = 0; i < mPinpaiShopList.size(); i++) {
			// Example: with three shops and index 2, the index drops to 1 at shop 0 and to 0 at
			// shop 1, so the goods is read from shop 2.
			if (index >= 1) {
				index = index - 1;
			} else {
				if (viewFlag == 0) {
					// viewFlag 0 reads goods 0 without a size check, so every shop bound here
					// needs at least one goods.
					goods = mPinpaiShopList.get(i).getShopgoods().get(index);
				} else if (viewFlag == 1
						&& mPinpaiShopList.get(i).getShopgoods().size() > index + 1) {
					goods = mPinpaiShopList.get(i).getShopgoods()
							.get(index + 1);
				}
				break;
			}
		}
		return goods;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			if (app.getGlobalConfigData().getImg_aspect_ratio().equals("1:1")) {
				convertView = layoutInflater.inflate(
						R.layout.item_listview_thirdpinpaituan_z, null);
			} else {
				convertView = layoutInflater.inflate(
						R.layout.item_listview_thirdpinpaituan, null);
			}
			holder.imageview_logo = (ImageView) convertView
					.findViewById(R.id.imageview_logo);
			holder.textView_shopname = (TextView) convertView
					.findViewById(R.id.textView_shopname);
			holder.left_ImageView = (ImageView) convertView
					.findViewById(R.id.left_imageview);
			holder.right_ImageView = (ImageView) convertView
					.findViewById(R.id.right_imageview);
			holder.textView_discount = (TextView) convertView
					.findViewById(R.id.textview_discount);
			holder.textView_number = (TextView) convertView
					.findViewById(R.id.textview_number);
			holder.textView_leftprice = (TextView) convertView
					.findViewById(R.id.textview_price_left);
			holder.textView_left_oldprice = (TextView) convertView
					.findViewById(R.id.textview_oldprice_left);
			holder.textview_rightprice = (TextView) convertView
					.findViewById(R.id.textview_price_right);
			holder.textView_right_oldprice = (TextView) convertView
					.findViewById(R.id.textview_oldprice_right);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position tag is read back in onClick to find the shop behind a logo click.
		holder.imageview_logo.setTag(position);

		if (position < mPinpaiShopList.size()) {
			String logoUrl = mPinpaiShopList.get(position).getShopinfo()
					.getImages();
			imageFetcher.loadImage(logoUrl, holder.imageview_logo, null);
			holder.imageview_logo.setOnClickListener(this);
			holder.textView_shopname.setText(mPinpaiShopList.get(position)
					.getShopinfo().getName());
		}
		// This listener captures the final position directly, unlike the logo, which reads its
		// tag; each bind installs a new listener, so a recycled row gets its current shop.
		holder.textView_shopname.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (position >= 0 && position < mPinpaiShopList.size()) {
					String shop_cid = mPinpaiShopList.get(position)
							.getShopinfo().getZ_cid();
					String shop_name = mPinpaiShopList.get(position)
							.getShopinfo().getName();
					String shopLogo = mPinpaiShopList.get(position)
							.getShopinfo().getImages();
					Intent intent = new Intent(mContext,
							PinpaizhuanquActivity.class);
					intent.putExtra("shopname", shop_name);
					intent.putExtra("shopcid", shop_cid);
					intent.putExtra("shoplog", shopLogo);
					mContext.startActivity(intent);
				}
			}
		});

		// Both placeholders are reset on every bind, before the images for the current shop load.
		holder.left_ImageView.setBackgroundResource(R.drawable.proxy1);
		holder.right_ImageView.setBackgroundResource(R.drawable.proxy1);

		if (position < mPinpaiShopList.size()) {
			final Goods leftGoods = getGoodsByIndex(position, 0);
			final Goods rightGoods = getGoodsByIndex(position, 1);

			holder.textView_leftprice.setText(leftGoods.getPrice());
			// The right column is left blank when the shop has only one goods.
			holder.textview_rightprice.setText(rightGoods == null ? "" : rightGoods.getPrice());
			// A missing or empty sale number shows a fixed default label; otherwise the shop's own
			// number is shown, followed by the same suffix.
			if (mPinpaiShopList.get(position).getShopinfo().getSale_num() == null
					|| "".equals(mPinpaiShopList.get(position).getShopinfo().getSale_num())) {
				holder.textView_discount.setText("5折起");
			} else {
				holder.textView_discount
						.setText(mPinpaiShopList.get(position).getShopinfo()
								.getSale_num()
								+ "折起");
			}
			if (leftGoods.getZhe() != null) {
				holder.textView_left_oldprice.setText(leftGoods.getZhe() + "折");
			} else {
				holder.textView_left_oldprice.setText("");
			}
			if (rightGoods != null && rightGoods.getZhe() != null) {
				holder.textView_right_oldprice.setText(rightGoods.getZhe()
						+ "折");
			} else {
				holder.textView_right_oldprice.setText("");
			}

			// List positions are offset by one because of the pull-to-refresh header
			mListViewShopDetail
					.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The listener is replaced on every bind, and each copy reads
							// mPinpaiShopList at click time, so whichever copy was installed last
							// behaves the same; row 1 maps to shop 0.
							if (position <= mPinpaiShopList.size()) {
								String shop_cid = mPinpaiShopList.get(
										position - 1).getShopinfo().getZ_cid();
								String shop_name = mPinpaiShopList.get(
										position - 1).getShopinfo().getName();
								String shopLogo = mPinpaiShopList.get(
										position - 1).getShopinfo().getImages();
								String discount = mPinpaiShopList.get(
										position - 1).getShopinfo()
										.getSale_num();
								Intent intent = new Intent(mContext,
										PinpaizhuanquActivity.class);
								intent.putExtra("shopname", shop_name);
								intent.putExtra("shopcid", shop_cid);
								intent.putExtra("shoplog", shopLogo);
								intent.putExtra("discount", discount);
								mContext.startActivity(intent);
							}
						}
					});

			RelativeLayout.LayoutParams lpf = (RelativeLayout.LayoutParams) holder.left_ImageView
					.getLayoutParams();
			// Example: a width of 580 gives each image 290 by 190 (580 * 19 / 58); integer
			// division drops fractions, so a width of 100 gives 50 by 32.
			lpf.width = width / 2;
			lpf.height = width * 19 / 58;
			holder.left_ImageView.setLayoutParams(lpf);
			RelativeLayout.LayoutParams lpr = (RelativeLayout.LayoutParams) holder.right_ImageView
					.getLayoutParams();
			lpr.width = width / 2;
			lpr.height = width * 19 / 58;
			holder.right_ImageView.setLayoutParams(lpr);

			imageFetcher.loadImage(leftGoods.getImg160(), holder.left_ImageView,
					null);
			if (rightGoods != null) {
				imageFetcher.loadImage(rightGoods.getImg160(),
						holder.right_ImageView, null);
			} else {
				// Clearing the right image keeps a recycled row from showing the previous shop's
				// second goods.
				holder.right_ImageView.setImageDrawable(null);
			}
		} else {
			// Rows at or past the shop count are hidden.
			convertView.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {

		public ImageView imageview_logo;
		public TextView textView_shopname;

		public ImageView left_ImageView;
		public ImageView right_ImageView;
		public TextView textView_discount;
		public TextView textView_number;

		public TextView textView_leftprice;
		public TextView textView_left_oldprice;
		public TextView textview_rightprice;
		public TextView textView_right_oldprice;
	}

	Handler handlerForFavorite = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		// Only the logo id is handled, since the logo is the only view that registers this adapter
		// as its listener; clicks from any other id do nothing.
		switch (v.getId()) {
		case R.id.imageview_logo:

			int position = (Integer) v.getTag();
			if (position >= 0 && position < mPinpaiShopList.size()) {
				String shop_cid = mPinpaiShopList.get(position).getShopinfo()
						.getZ_cid();
				String shop_name = mPinpaiShopList.get(position).getShopinfo()
						.getName();
				String shopLogo = mPinpaiShopList.get(position).getShopinfo()
						.getImages();
				Intent intent = new Intent(mContext,
						PinpaizhuanquActivity.class);
				intent.putExtra("shopname", shop_name);
				intent.putExtra("shopcid", shop_cid);
				intent.putExtra("shoplog", shopLogo);
				mContext.startActivity(intent);
			}
			break;
		}
	}

}
