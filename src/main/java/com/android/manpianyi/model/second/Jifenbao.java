/*
 * Read-only result of a shake for points: a message and a type string. toString prints both for
 * logging.
 */
package com.android.manpianyi.model.second;

/**
 * 摇一摇得集分宝的结果
 */
public class Jifenbao {

	private String msg;// 提示内容
	private String type;// 1 为摇中

	public String getMsg() {
		return msg;
	}

	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return "Jifenbao [msg=" + msg + ", type=" + type + "]";
	}
}
