/*
 * Read-only points history entry: an operation, the change and its date, each held as display
 * text.
 */
package com.android.manpianyi.model;

/**
 * 积分明细
 */
public class Score {

	private String caozuo;// 操作
	private String scorestr;// 积分变化
	private String date;// 日期

	public String getCaozuo() {
		return caozuo;
	}

	public String getScorestr() {
		return scorestr;
	}

	public String getDate() {
		return date;
	}
}
