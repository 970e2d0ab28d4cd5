/*
 * Read-only record of one order and the points it returns. Amounts, the date and the trade id all
 * arrive as strings for display or for parsing by callers.
 */
package com.android.manpianyi.model;

/**
 * 订单返积分记录
 */
public class Order {

	private String item_title;// 商品名称
	private String seller_nick;// 卖家掌柜
	private String pay_price;// 付款金额
	private String pay_time;// 付款日期
	private String trade_id;// 订单编号
	private String score;// 返还积分
	private String img210;// 商品图片

	public String getItem_title() {
		return item_title;
	}

	public String getSeller_nick() {
		return seller_nick;
	}

	public String getPay_price() {
		return pay_price;
	}

	public String getPay_time() {
		return pay_time;
	}

	public String getTrade_id() {
		return trade_id;
	}

	public String getScore() {
		return score;
	}

	public String getImg210() {
		return img210;
	}
}
