/*
 * Serializable holder that pairs a topic's goods with its ZTInfo entries; both lists stay null
 * until their setters are called.
 */
package com.android.manpianyi.model;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 专题活动：商品集合和专题信息
 */
public class ActivityZT implements Serializable {

	private static final long serialVersionUID = 1L;
	private LinkedList<Goods> goodsList;// 商品集合
	private LinkedList<ZTInfo> ztinfoList;// 专题信息

	public LinkedList<Goods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(LinkedList<Goods> goodsList) {
		this.goodsList = goodsList;
	}

	public LinkedList<ZTInfo> getZtinfoList() {
		return ztinfoList;
	}

	public void setZtinfoList(LinkedList<ZTInfo> ztinfoList) {
		this.ztinfoList = ztinfoList;
	}
}
