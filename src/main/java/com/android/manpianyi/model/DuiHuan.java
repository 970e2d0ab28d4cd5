/*
 * Read-only record of one gift exchange; every value, numbers included, is kept as a string as
 * received.
 */
package com.android.manpianyi.model;

/**
 * 兑换记录
 */
public class DuiHuan {

	private String title;// 礼品名称
	private String credit;// 花费的积分
	private String express;// 快递公司
	private String express_number;// 快递单号
	/**
	 * Kept as text, so callers compare it with strings, not ints.
	 */
	private String dstatus;// 状态：0 未发货，1 已发货，2 已拒绝
	private String img_210;// 礼品图片

	public String getTitle() {
		return title;
	}

	public String getCredit() {
		return credit;
	}

	public String getExpress() {
		return express;
	}

	public String getExpress_number() {
		return express_number;
	}

	public String getDstatus() {
		return dstatus;
	}

	public String getImg_210() {
		return img_210;
	}
}
