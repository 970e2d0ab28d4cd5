/*
 * Serializable home-page focus image: a picture address, a type string, and a data string whose
 * meaning depends on that type.
 */
package com.android.manpianyi.model.second;

import java.io.Serializable;

/**
 * 首页焦点图
 */
public class Focus implements Serializable {

	private static final long serialVersionUID = 1L;
	private String images1;// 图片地址
	private String type;// 类型：2 为应用内界面，否则 data 为网页地址
	private String data;// 界面关键字或网页地址

	public String getImages1() {
		return images1;
	}

	public String getType() {
		return type;
	}

	public String getData() {
		return data;
	}
}
