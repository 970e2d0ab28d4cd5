package com.android.manpianyi.utils;

import com.android.manpianyi.model.Goods;

import java.util.ArrayList;

/**
 * 收藏工具类
 */
public class FavoriteUtil {

	/**
	 * 给已收藏的商品（按 id 比较）打上收藏标识
	 *
	 * @param srcFavoriteList 收藏列表
	 * @param goodsList       要处理的商品
	 */
	public static void setFavoriteFlag(ArrayList<Goods> srcFavoriteList, ArrayList<Goods> goodsList) {
		for (Goods goods : goodsList) {
			for (Goods favorite : srcFavoriteList) {
				if (goods.getId().equals(favorite.getId())) {
					goods.setFavorite(true);
					break;
				}
			}
		}
	}
}
