/*
 * Read-only mall entry holding a name and a logo address, with getters only.
 */
package com.android.manpianyi.model;

/**
 * 商城
 */
public class Shop {

	private String shop_stitle;// 商城名称
	private String shop_logo;// 商城图标

	public String getShop_stitle() {
		return shop_stitle;
	}

	public String getShop_logo() {
		return shop_logo;
	}
}
