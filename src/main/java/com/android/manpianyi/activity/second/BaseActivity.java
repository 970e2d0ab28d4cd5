/*
 * Base class for the app's screens. It provides the application object, an image fetcher with a
 * "thumbs" cache, a header setup helper and two helpers that flag goods. Subclasses call
 * super.onCreate first so that app and imageFetcher exist, then setContentView, then initHeader,
 * which needs the header views from the subclass layout.
 */
package com.android.manpianyi.activity.second;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.android.manpianyi.R;
import com.android.manpianyi.application.ManPianYiApplication;
import com.android.manpianyi.model.Goods;
import com.android.manpianyi.utils.FavoriteUtil;

import java.util.ArrayList;

/**
 * 各界面的父类：提供 application、图片加载，以及收藏、提醒标识的处理
 */
public class BaseActivity extends Activity {

	protected ManPianYiApplication app;
	protected ImageFetcher imageFetcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (ManPianYiApplication) getApplication();
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, "thumbs");
		imageFetcher = new ImageFetcher(this, 0);
		imageFetcher.addImageCache(null, cacheParams);
	}

	/**
	 * 标题栏：显示标题和返回键（点击交给 listener），隐藏右键
	 */
	protected void initHeader(String title, View.OnClickListener listener) {
		((TextView) findViewById(R.id.tv_header_title)).setText(title);
		Button backBtn = (Button) findViewById(R.id.btn_header_left);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setBackgroundResource(R.drawable.top_bar_back_selector);
		backBtn.setOnClickListener(listener);
		// INVISIBLE rather than GONE, so the right button still takes up its layout space.
		findViewById(R.id.btn_header_right).setVisibility(View.INVISIBLE);
	}

	/**
	 * 给在收藏列表中的商品打上收藏标识（按 id 比较）
	 */
	public void processFavoriteData(ArrayList<Goods> srcFavoriteList, ArrayList<Goods> goodsList) {
		FavoriteUtil.setFavoriteFlag(srcFavoriteList, goodsList);
	}

	/**
	 * 给在提醒列表中的商品打上提醒标识（按 id 比较）
	 */
	public void processRemindData(ArrayList<Goods> srcRemindList, ArrayList<Goods> goodsList) {
		// Each goods item is checked against the remind list up to the first id match. Items with
		// no match keep their current flag, which is never reset to false. A null id on a goods
		// item throws at equals.
		for (Goods goods : goodsList) {
			for (Goods remind : srcRemindList) {
				if (goods.getId().equals(remind.getId())) {
					goods.setRemind(true);
					break;
				}
			}
		}
	}
}
