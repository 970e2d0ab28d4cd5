/*
 * Read-only id and name pair; with no setters, the values come only through direct field access.
 */
package com.android.manpianyi.model;

/**
 * 省份或城市
 */
public class City {

	private String id;// 编号
	private String name;// 名称

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
