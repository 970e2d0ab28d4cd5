/*
 * Serializable topic info: a title, a banner and three image sizes for different screen widths.
 * Going by the field notes, a 720-pixel-wide screen takes img3 and a 480-pixel one takes img2.
 */
package com.android.manpianyi.model;

import java.io.Serializable;

/**
 * 专题信息
 */
public class ZTInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;// 标题
	private String banner;// 横幅图片
	private String img;// 屏宽大于320时的图片
	private String img2;// 屏宽不小于480时的图片
	private String img3;// 屏宽不小于720时的图片

	public String getTitle() {
		return title;
	}

	public String getBanner() {
		return banner;
	}

	public String getImg() {
		return img;
	}

	public String getImg2() {
		return img2;
	}

	public String getImg3() {
		return img3;
	}
}
