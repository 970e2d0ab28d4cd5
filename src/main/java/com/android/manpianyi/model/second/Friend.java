/*
 * Read-only invited friend with a nick and a signup time, built by Gson in
 * InvitedFriendResponseHandler.
 */
package com.android.manpianyi.model.second;

/**
 * 邀请的好友
 */
public class Friend {

	private String nick;// 昵称
	private String inserttime;// 注册时间

	public String getNick() {
		return nick;
	}

	public String getInserttime() {
		return inserttime;
	}
}
