/*
 * Read-only gift listing for points exchange. Every count and price is a string, so arithmetic
 * such as total minus exchanged needs parsing first.
 */
package com.android.manpianyi.model;

/**
 * 积分兑换的礼品
 */
public class LiPin {

	private String lipinid;// 礼品id
	private String title;// 名称
	private String img_210;// 图片
	private String needscore;// 所需积分
	private String levelstr;// 等级要求
	private String price;// 价格
	private String allnum;// 总数
	private String duihuannum;// 已兑换数

	public String getLipinid() {
		return lipinid;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_210() {
		return img_210;
	}

	public String getNeedscore() {
		return needscore;
	}

	public String getLevelstr() {
		return levelstr;
	}

	public String getPrice() {
		return price;
	}

	public String getAllnum() {
		return allnum;
	}

	public String getDuihuannum() {
		return duihuannum;
	}
}
