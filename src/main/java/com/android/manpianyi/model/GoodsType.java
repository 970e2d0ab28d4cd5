/*
 * Read-only category entry with getters only: a display name, an id and an image path, all
 * strings.
 */
package com.android.manpianyi.model;

/**
 * 商品分类
 */
public class GoodsType {

	private String name;// 分类名称
	private String mycid;// 分类id
	private String picpath;// 分类图片

	public String getName() {
		return name;
	}

	public String getMycid() {
		return mycid;
	}

	public String getPicpath() {
		return picpath;
	}
}
