/*
 * Read-only banner for the topic page: a short title and an image address.
 */
package com.android.manpianyi.model.second;

/**
 * 专题页的 banner
 */
public class SpecialTopicBanner {

	private String shorttitle;// 短标题
	private String banner;// 图片地址

	public String getShorttitle() {
		return shorttitle;
	}

	public String getBanner() {
		return banner;
	}
}
