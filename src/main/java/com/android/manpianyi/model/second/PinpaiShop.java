/*
 * Mutable pair of a brand's goods list and its ShopInfo; the setters let callers assemble it piece
 * by piece.
 */
package com.android.manpianyi.model.second;

import com.android.manpianyi.model.Goods;

import java.util.ArrayList;

/**
 * 品牌团：品牌信息和品牌商品
 */
public class PinpaiShop {

	private ArrayList<Goods> shopgoods;// 品牌商品
	private ShopInfo shopinfo;// 品牌信息

	public ArrayList<Goods> getShopgoods() {
		return shopgoods;
	}

	public void setShopgoods(ArrayList<Goods> shopgoods) {
		this.shopgoods = shopgoods;
	}

	public ShopInfo getShopinfo() {
		return shopinfo;
	}

	public void setShopinfo(ShopInfo shopinfo) {
		this.shopinfo = shopinfo;
	}
}
