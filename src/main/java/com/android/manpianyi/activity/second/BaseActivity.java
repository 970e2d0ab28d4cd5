package com.android.manpianyi.activity.second;

import android.app.Activity;
import android.os.Bundle;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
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
	 * 给在收藏列表中的商品打上收藏标识（按 id 比较）
	 */
	public void processFavoriteData(ArrayList<Goods> srcFavoriteList, ArrayList<Goods> goodsList) {
		FavoriteUtil.setFavoriteFlag(srcFavoriteList, goodsList);
	}

	/**
	 * 给在提醒列表中的商品打上提醒标识（按 id 比较）
	 */
	public void processRemindData(ArrayList<Goods> srcRemindList, ArrayList<Goods> goodsList) {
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
