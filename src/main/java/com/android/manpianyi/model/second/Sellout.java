/*
 * Read-only group details held as three strings; Forwards extends this class without adding
 * fields.
 */
package com.android.manpianyi.model.second;

/**
 * 售罄提醒群：群号、暗号和加群地址
 */
public class Sellout {

	private String groupnum;// 群号
	private String secret;// 暗号
	private String url;// 加群地址

	public String getGroupnum() {
		return groupnum;
	}

	public String getSecret() {
		return secret;
	}

	public String getUrl() {
		return url;
	}
}
