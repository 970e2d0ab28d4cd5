/*
 * Wrapper that exposes a response's data object as a News2.
 */
package com.android.manpianyi.model.second;

/**
 * 抽奖群信息的返回结果 {"data":{…}}
 */
public class News1 {

	private News2 data;

	public News2 getData() {
		return data;
	}
}
