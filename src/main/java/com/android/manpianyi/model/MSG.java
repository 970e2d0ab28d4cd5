/*
 * Read-only upgrade or push message. Version and date are plain strings, so comparing them
 * compares text unless the caller parses them.
 */
package com.android.manpianyi.model;

/**
 * 升级或推送消息
 */
public class MSG {

	private String version;// 最新版本号
	private String url;// 安装包地址
	private String msg;// 提示内容
	private String flag;// 推送标识
	private String date;// 推送日期 yyyy-MM-dd

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}

	public String getMsg() {
		return msg;
	}

	public String getFlag() {
		return flag;
	}

	public String getDate() {
		return date;
	}
}
