/*
 * Read-only sign-in group entry holding a join address, a pass phrase and an image, all strings.
 */
package com.android.manpianyi.model.second;

/**
 * 签到群信息
 */
public class SignList {

	private String type_uri;// 加群地址
	private String title;// 口令
	private String img;// 群图片

	public String getType_uri() {
		return type_uri;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}
}
