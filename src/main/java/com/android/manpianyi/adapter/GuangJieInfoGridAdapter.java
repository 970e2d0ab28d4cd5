/*
 * Builds product grid cells for Goods entries, wrapping each inflated item in a RelativeLayout as
 * the plain category grid does. Each cell shows title, current price, a struck-through old price,
 * buyer count and a discount label in tenths. setImageFetcher must come before the first getView,
 * and setData only replaces the list reference.
 */
package com.android.manpianyi.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.model.Goods;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedList;
import java.util.Locale;

public class GuangJieInfoGridAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater layoutInflater;

	private ImageFetcher imageFetcher;

	private LinkedList<Goods> goodsList = new LinkedList<Goods>();

	private int width;
	private int height;

	public GuangJieInfoGridAdapter(Context context, int width, int height) {

		this.context = context;
		this.width = width;
		this.height = height;
		layoutInflater = LayoutInflater.from(context);

	}

	public void setImageFetcher(ImageFetcher imageFetcher) {
		this.imageFetcher = imageFetcher;
	}

	public void setData(LinkedList<Goods> goodsList) {

		this.goodsList = goodsList;

	}

	public int getCount() {

		return goodsList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			RelativeLayout rl = new RelativeLayout(context);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			rl.setLayoutParams(layoutParams);
			// The card background is set on the wrapper, so it covers the fixed-size item inside
			// it.
			rl.setBackgroundResource(R.drawable.shangpin_bg_2);
			convertView = layoutInflater.inflate(
					R.layout.guangjie_info_grid_item, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					width, height);
			// The logo is a square 30 pixels narrower than the cell; a width of 200 gives a
			// 170×170 logo.
			RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
					width - 30, width - 30);
			convertView.setLayoutParams(params);
			holder.jingXuanIv = (ImageView) convertView
					.findViewById(R.id.iv_guangjie_info_logo);
			holder.jingXuanIv.setLayoutParams(logoParams);
			holder.jingXuanTitle = (TextView) convertView
					.findViewById(R.id.tv_guangjie_info_name);
			holder.jingXuanPrice = (TextView) convertView
					.findViewById(R.id.tv_guangjie_info_price);
			holder.jingXuanOldPrice = (TextView) convertView
					.findViewById(R.id.tv_guangjie_info_old_price);
			// Strike-through is added to the existing paint flags.
			holder.jingXuanOldPrice.setPaintFlags(
					holder.jingXuanOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.jingXuanDiscount = (TextView) convertView
					.findViewById(R.id.tv_guangjie_info_discount);
			holder.jingXuanBuyer = (TextView) convertView
					.findViewById(R.id.tv_guangjie_info_people);
			rl.addView(convertView);
			convertView = rl;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.jingXuanIv.setBackgroundResource(R.drawable.proxy1);
		holder.jingXuanTitle.setText(goodsList.get(position).getLtitle());
		holder.jingXuanPrice.setText("￥" + goodsList.get(position).getPrice());
		holder.jingXuanOldPrice.setText("￥"
				+ goodsList.get(position).getOldprice());
		holder.jingXuanBuyer.setText(goodsList.get(position).getBuy1() + "人购买");

		// Prices are compared as strings, so "10" and "10.0" count as different. Visibility is set
		// in both branches because recycled cells keep the previous state.
		if (goodsList.get(position).getOldprice()
				.equals(goodsList.get(position).getPrice())) {
			holder.jingXuanOldPrice.setVisibility(View.GONE);
			holder.jingXuanDiscount.setVisibility(View.GONE);
		}else {
			holder.jingXuanOldPrice.setVisibility(View.VISIBLE);
			holder.jingXuanDiscount.setVisibility(View.VISIBLE);
			float cuPrice = Float.parseFloat(goodsList.get(position).getPrice());
			float yuanPrice=Float.parseFloat(goodsList.get(position).getOldprice());
			DecimalFormat df2=new DecimalFormat("###.0", new DecimalFormatSymbols(Locale.US));
			
			// discount in tenths, rounded to a whole number with a minimum of 1
			String discountString= df2.format(cuPrice / yuanPrice * 10);
			// The dot is escaped because split takes a regular expression.
			String[] dis = discountString.split("\\.");
			
			// The pattern "###.0" has no required integer digit, so 0.2 formats as ".2". Prefixing
			// "0" gives "0.2" and a usable integer part.
			if ("".equals(dis[0])) {
				discountString = "0"+discountString;
				dis = discountString.split("\\.");
			}
			// The format always uses '.' as decimal separator, so the split gives two parts.
			if (dis.length==2) {
				// Only the first decimal digit decides the rounding, so 7.5 rounds up to 8 and 7.4
				// down to 7.
				if (Integer.parseInt(dis[1])>4) {
					discountString=String.valueOf((Integer.parseInt(dis[0])+1));
				}else {
				
				discountString=dis[0];
				}
				
				// Example: price 2 and old price 100 give ".2", then "0.2", then "0". The label is
				// raised to 1, so no cell shows a zero discount.
				if ("0".equals(discountString)) {
					discountString = "1";
				}
				holder.jingXuanDiscount.setText(String.valueOf(discountString) + "折");
			}

		}
		
		// The 160-size image url is loaded into the logo after its placeholder background has been
		// reset.
		imageFetcher.loadImage(goodsList.get(position).getImg160(), holder.jingXuanIv, null);


		return convertView;
	}

	class ViewHolder {
		public ImageView jingXuanIv;
		public TextView jingXuanTitle;
		public TextView jingXuanPrice;
		public TextView jingXuanOldPrice;
		public TextView jingXuanDiscount;
		public TextView jingXuanBuyer;
	}
}
