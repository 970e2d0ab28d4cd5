/*
 * Mirrors a nested response, so a JSON mapper can reach the coupon list through data and then
 * list.
 */
package com.android.manpianyi.model;

import java.util.ArrayList;

/**
 * 优惠券列表的返回结果 {"data":{"list":[…]}}
 */
public class YouhuiParent {

	private Data data;

	public Data getData() {
		return data;
	}

	/**
	 * Static, so it can be created on its own, without an enclosing YouhuiParent.
	 */
	public static class Data {

		private ArrayList<YouhuiList> list;// 优惠券集合

		public ArrayList<YouhuiList> getList() {
			return list;
		}
	}
}
