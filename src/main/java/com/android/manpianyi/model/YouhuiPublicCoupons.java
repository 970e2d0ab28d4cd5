/*
 * Serializable holder for one coupon address, with a getter only.
 */
package com.android.manpianyi.model;

import java.io.Serializable;

/**
 * 二级优惠券
 */
public class YouhuiPublicCoupons implements Serializable {

	private static final long serialVersionUID = 1L;
	private String url;// 优惠券地址

	public String getUrl() {
		return url;
	}
}
