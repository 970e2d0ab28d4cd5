/*
 * Serializable record of a nick, an inserttime and a wincode, all strings stored as given;
 * ChouJiang holds lists of these as userCodeList and winerList.
 */
package com.android.manpianyi.model;

import java.io.Serializable;

public class Winer implements Serializable {

	/**
	 * 获奖者model
	 */
	private static final long serialVersionUID = 1L;

	private String nick;
	private String inserttime;
	private String wincode;
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getInserttime() {
		return inserttime;
	}
	public void setInserttime(String inserttime) {
		this.inserttime = inserttime;
	}
	public String getWincode() {
		return wincode;
	}
	public void setWincode(String wincode) {
		this.wincode = wincode;
	}
	
	
}
