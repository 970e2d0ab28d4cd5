/*
 * Read-only mall category holding a name and an image path.
 */
package com.android.manpianyi.model;

/**
 * 商城分类
 */
public class ShopType {

	private String cname;// 分类名称
	private String picpath;// 分类图片

	public String getCname() {
		return cname;
	}

	public String getPicpath() {
		return picpath;
	}
}
