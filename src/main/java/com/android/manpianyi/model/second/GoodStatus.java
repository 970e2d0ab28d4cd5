/*
 * Read-only pairing of a goods id with its status, both held as text.
 */
package com.android.manpianyi.model.second;

/**
 * 商品状态（防伪码查询）
 */
public class GoodStatus {

	private String id;// 商品id
	private String status;// 商品状态

	public String getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}
}
