/*
 * Serializable description of one home-screen button: where it sits, what it opens, its picture
 * and a parameter string. Every field is a string, and none has a setter.
 */
package com.android.manpianyi.model;

import java.io.Serializable;

/**
 * 首页按钮图片
 */
public class Image implements Serializable {

	private static final long serialVersionUID = 1L;
	private String position;// 位置：A1…A4、B1…B5、C
	private String activity;// 打开的界面类名，或 jifen / jifenbao
	private String image;// 图片地址
	/**
	 * Raw JSON text; any caller that needs its values parses it itself.
	 */
	private String param;// 参数（JSON 文本）

	public String getPosition() {
		return position;
	}

	public String getActivity() {
		return activity;
	}

	public String getImage() {
		return image;
	}

	public String getParam() {
		return param;
	}
}
