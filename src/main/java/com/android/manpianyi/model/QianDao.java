package com.android.manpianyi.model;

/**
 * 签到记录
 */
public class QianDao {

	private String inserttime;// 签到时间 yyyy-MM-dd HH:mm:ss
	private String add_credit;// 本次签到增加的积分
}
