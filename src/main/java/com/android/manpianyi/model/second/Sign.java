/*
 * Holds a sign-in result as five strings, including the credit amounts and the sign-in count,
 * which are kept as text rather than numbers. Getters and setters pass values straight through
 * with no parsing or checks.
 */
package com.android.manpianyi.model.second;

/**
 * 签到
 */
public class Sign {

	/**
	 * Numbers are stored as strings, so callers that do arithmetic must parse them and handle
	 * null, which is each field's value until it is set.
	 */
	private String add_credit;// 签到增加的积分
	private String credit;// 用户积分
	private String isqiandao;// 是否已签到
	private String qdtimes;// 签到次数
	private String result;// 返回的结果

	public String getAdd_credit() {
		return add_credit;
	}

	public void setAdd_credit(String add_credit) {
		this.add_credit = add_credit;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getIsqiandao() {
		return isqiandao;
	}

	public void setIsqiandao(String isqiandao) {
		this.isqiandao = isqiandao;
	}

	public String getQdtimes() {
		return qdtimes;
	}

	public void setQdtimes(String qdtimes) {
		this.qdtimes = qdtimes;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
