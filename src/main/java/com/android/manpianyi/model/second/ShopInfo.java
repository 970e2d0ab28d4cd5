/*
 * Adds a discount string to the fields inherited from ShopLogo.
 */
package com.android.manpianyi.model.second;

/**
 * 品牌信息：品牌图标加折扣
 */
public class ShopInfo extends ShopLogo {

	private String sale_num;// 折扣

	public String getSale_num() {
		return sale_num;
	}
}
