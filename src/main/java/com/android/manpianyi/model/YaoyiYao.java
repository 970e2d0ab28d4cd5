/*
 * Read-only holder of the single message string returned for a share.
 */
package com.android.manpianyi.model;

/**
 * 摇一摇分享的结果
 */
public class YaoyiYao {

	private String info;// 提示内容

	public String getInfo() {
		return info;
	}
}
