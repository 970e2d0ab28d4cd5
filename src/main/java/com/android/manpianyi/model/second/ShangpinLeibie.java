/*
 * Serializable category entry with getters only, so it can travel as an Intent extra.
 */
package com.android.manpianyi.model.second;

import java.io.Serializable;

/**
 * 商品类别
 */
public class ShangpinLeibie implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;// 类别名称
	private String img;// 类别图片
	private String typename;// 类别标识，请求该类商品时传给服务器

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getTypename() {
		return typename;
	}
}
