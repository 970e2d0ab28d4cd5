/*
 * Serves a fixed list of prebuilt image views as ViewPager pages and turns a tap on a page into
 * starting an activity chosen from the Focus entry at the same index. instantiateItem adds the
 * view for a position to the container, tags it with that index and attaches the click listener.
 * destroyItem removes the same view again, and since the view itself is the page key,
 * isViewFromObject compares by identity. Both lists are indexed by one position, so focusList
 * needs an entry for every image view that can be tapped.
 */
package com.android.manpianyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.manpianyi.activity.second.MobilePriceActivity;
import com.android.manpianyi.activity.second.NewPersonPrize;
import com.android.manpianyi.activity.second.SpecialDetailActivity;
import com.android.manpianyi.activity.second.TuesdayActivity;
import com.android.manpianyi.activity.second.WebActivity;
import com.android.manpianyi.model.second.Focus;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

	private List<ImageView> imageViews;
	private List<Focus> focusList;
	private Context context;

	public BannerPagerAdapter(List<ImageView> imageViews, List<Focus> focusList,
			Context context) {
		this.imageViews = imageViews;
		this.focusList = focusList;
		this.context = context;
		Log.e("BannerPagerAdapter", "context的值123123123123:" + context);
	}

	@Override
	public int getCount() {
		// The page count comes from the image views alone; focusList is not consulted here.
		return imageViews.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes by position rather than through the passed object, which works because
		// instantiateItem returned that same view.
		container.removeView(imageViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		container.addView(imageViews.get(position));

		ImageView imageView = imageViews.get(position);

		// the page index is read back in the click handler
		imageView.setTag(position);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The index comes from the tag on the tapped view, not from a captured variable.
				int index = (Integer) v.getTag();

				// Type "2" dispatches on the data string: three fixed keywords each open their own
				// screen, and any other value is passed on as a url. Every other type opens the
				// web screen with the data as its url.
				if (focusList.get(index).getType().equals("2")) {
					if (focusList.get(index).getData().equals("zhuanti")) {
						Intent in = new Intent(context,
								SpecialDetailActivity.class);
						context.startActivity(in);
					} else if (focusList.get(index).getData().equals("tuesday")) {
						Intent in = new Intent(context, TuesdayActivity.class);
						context.startActivity(in);
					} else if (focusList.get(index).getData()
							.equals("mobileprice")) {
						Intent in = new Intent(context, MobilePriceActivity.class);
						context.startActivity(in);
					} else {
						Intent in = new Intent(context, NewPersonPrize.class);
						in.putExtra("title", "ceshi");
						in.putExtra("url", focusList.get(index).getData());
						context.startActivity(in);
					}
				} else {
					Focus ff = focusList.get(index);
					
					Intent intent=new Intent(context,WebActivity.class);
					intent.putExtra("title", "商品");
					intent.putExtra("url", ff.getData());
					context.startActivity(intent);
				}
			}
		});
		return imageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matches because instantiateItem returns the view itself as the page key.
		return view == object;
	}
}
