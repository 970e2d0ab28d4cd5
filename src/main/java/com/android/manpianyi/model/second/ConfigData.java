/*
 * Holds app-wide settings as plain strings that are written through setters and read back through
 * getters. The getters for about, help, xieyi and scoreinfo never return null or empty text: when
 * the stored field is null or zero-length, they return a fixed built-in address instead. Most
 * other fields start as empty strings, so their getters give "" rather than null on a fresh
 * object. search_box_url, invitenew_url, invitenew_content, join_qkey and mytaobao_olist have no
 * initializer and read null until set.
 */
package com.android.manpianyi.model.second;

import android.text.TextUtils;

public class ConfigData {
	/**
	 * Kept as raw text and starts empty, so code that turns it into a number must handle "" before
	 * parsing.
	 */
	private String img_aspect_ratio = "";// 图片显示时的比率
	

	private String search_box_url;
	private String invitenew_url;
	private String invitenew_content;
	/**
	 * Starts at the same address that getAbout_url falls back to, so the getter gives that address
	 * whether or not a value was ever set.
	 */
	private String about_url = "http://m.shop.example/cont/75.html";
	/**
	 * With these empty-string defaults the getters return "" on a fresh object; they return null
	 * only after a setter stores null.
	 */
	private String chongzhi_url = "";
	private String invite_url = "";
	private String help_url = "";
	private String xieyi_url = "";
	private String scoreinfo_url = "";
	private String guanzhu_qzone = "";
	private String guanzhu_weixin = "";
	private String appversion = "";
	private String invite_tip = "";
	private String invite_content = "";
	private String shake_tip = "";
	private String reg_send_score = "";
	private String new_reg_score = "";
	/**
	 * Has no initializer, unlike the fields above, so it reads null until set.
	 */
	private String join_qkey;
	private String mytaobao_olist;
	
	public String getMytaobao_olist() {
		return mytaobao_olist;
	}

	public void setMytaobao_olist(String mytaobao_olist) {
		this.mytaobao_olist = mytaobao_olist;
	}

	public String getJoin_qkey() {
		return join_qkey;
	}

	public void setJoin_qkey(String join_qkey) {
		this.join_qkey = join_qkey;
	}

	public String getImg_aspect_ratio() {
		return img_aspect_ratio;
	}

	public void setImg_aspect_ratio(String img_aspect_ratio) {
		this.img_aspect_ratio = img_aspect_ratio;
	}

	public String getSearch_box_url() {
		return search_box_url;
	}

	public void setSearch_box_url(String search_box_url) {
		this.search_box_url = search_box_url;
	}

	public String getInvitenew_url() {
		return invitenew_url;
	}

	public void setInvitenew_url(String invitenew_url) {
		this.invitenew_url = invitenew_url;
	}

	public String getInvitenew_content() {
		return invitenew_content;
	}

	public void setInvitenew_content(String invitenew_content) {
		this.invitenew_content = invitenew_content;
	}

	/**
	 * TextUtils.isEmpty is true for both null and zero length, so after setAbout_url(null) or
	 * setAbout_url("") this returns the built-in address. A single space is not empty and is
	 * returned as is.
	 */
	public String getAbout_url() {
		return TextUtils.isEmpty(about_url) ? "http://m.shop.example/cont/75.html"
				: about_url;
	}

	public void setAbout_url(String about_url) {
		this.about_url = about_url;
	}

	public String getChongzhi_url() {
		return chongzhi_url;
	}

	public void setChongzhi_url(String chongzhi_url) {
		this.chongzhi_url = chongzhi_url;
	}

	public String getInvite_url() {
		return invite_url;
	}

	public void setInvite_url(String invite_url) {
		this.invite_url = invite_url;
	}

	/**
	 * The field starts as "", so a fresh object returns this fallback while the stored field
	 * itself stays empty.
	 */
	public String getHelp_url() {
		return TextUtils.isEmpty(help_url) ? "http://m.shop.example/cont/76.html"
				: help_url;
	}

	public void setHelp_url(String help_url) {
		this.help_url = help_url;
	}

	/**
	 * Uses the same fallback rule as getAbout_url, with its own built-in address.
	 */
	public String getXieyi_url() {
		return TextUtils.isEmpty(xieyi_url) ? "http://m.shop.example/cont/78.html"
				: xieyi_url;
	}

	public void setXieyi_url(String xieyi_url) {
		this.xieyi_url = xieyi_url;
	}

	/**
	 * A null or empty stored value gives the built-in address; any other value is returned
	 * unchanged.
	 */
	public String getScoreinfo_url() {
		return TextUtils.isEmpty(scoreinfo_url) ? "http://m.shop.example/cont/77.html"
				: scoreinfo_url;
	}

	public void setScoreinfo_url(String scoreinfo_url) {
		this.scoreinfo_url = scoreinfo_url;
	}

	public String getGuanzhu_qzone() {
		return guanzhu_qzone;
	}

	public void setGuanzhu_qzone(String guanzhu_qzone) {
		this.guanzhu_qzone = guanzhu_qzone;
	}

	public String getGuanzhu_weixin() {
		return guanzhu_weixin;
	}

	public void setGuanzhu_weixin(String guanzhu_weixin) {
		this.guanzhu_weixin = guanzhu_weixin;
	}

	public String getAppversion() {
		return appversion;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	public String getInvite_tip() {
		return invite_tip;
	}

	public void setInvite_tip(String invite_tip) {
		this.invite_tip = invite_tip;
	}

	public String getInvite_content() {
		return invite_content;
	}

	public void setInvite_content(String invite_content) {
		this.invite_content = invite_content;
	}

	public String getShake_tip() {
		return shake_tip;
	}

	public void setShake_tip(String shake_tip) {
		this.shake_tip = shake_tip;
	}

	public String getReg_send_score() {
		return reg_send_score;
	}

	public void setReg_send_score(String reg_send_score) {
		this.reg_send_score = reg_send_score;
	}

	public String getNew_reg_score() {
		return new_reg_score;
	}

	public void setNew_reg_score(String new_reg_score) {
		this.new_reg_score = new_reg_score;
	}
	/**
	 * Prints the raw fields, not the getters, so an unset help_url shows as empty here even though
	 * getHelp_url returns the fallback. join_qkey and mytaobao_olist are not printed.
	 */
	@Override
	public String toString() {
		return "ConfigData [about_url=" + about_url + ", chongzhi_url="
				+ chongzhi_url + ", invite_url=" + invite_url + ", help_url="
				+ help_url + ", xieyi_url=" + xieyi_url + ", scoreinfo_url="
				+ scoreinfo_url + ", guanzhu_qzone=" + guanzhu_qzone
				+ ", guanzhu_weixin=" + guanzhu_weixin + ", appversion="
				+ appversion + ", invite_tip=" + invite_tip
				+ ", invite_content=" + invite_content + ", shake_tip="
				+ shake_tip + ", reg_send_score=" + reg_send_score
				+ ", new_reg_score=" + new_reg_score + ", invitenew_url="
				+ invitenew_url + ", invitenew_content=" + invitenew_content
				+ ", search_box_url=" + search_box_url+",img_aspect_ratio="+img_aspect_ratio+"]";
	}

}
