/*
 * Holds a global settings bundle: two nested objects of types Sellout and Forwards, a set of text
 * settings, four int settings and a list of SignList entries. Every getter returns its field
 * unchanged with no fallback, so unset text fields read null and unset int fields read 0. Many
 * names match ConfigData, but guanzhu_qzone, guanzhu_weixin, new_reg_score and reg_send_score are
 * ints here while ConfigData keeps them as strings. Moving values between the two types therefore
 * needs a conversion.
 */
package com.android.manpianyi.model.second;

import java.util.ArrayList;

public class Global {
	/**
	 * sell_out and forward_sale are null until set, and toString leaves both out.
	 */
	private Sellout sell_out;
	private Forwards forward_sale;
	/**
	 * Unlike ConfigData.getAbout_url, the getter here applies no default, so this stays null until
	 * setAbout_url is called.
	 */
	private String about_url;
	private String appversion;
	private String chongzhi_url;
	/**
	 * duihuan_info, jifen_help and lipin_help exist only in this class and have no ConfigData
	 * counterpart.
	 */
	private String duihuan_info;
	private String help_url;
	private String img_aspect_ratio;
	private String invite_content;
	private String invite_tip;
	private String invite_url;
	private String invitenew_content;
	private String invitenew_url;
	private String jifen_help;
	private String join_qkey;
	private String lipin_help;
	private String mytaobao_olist;
	private String scoreinfo_url;
	private String search_box_url;
	private String shake_tip;
	private String xieyi_url;
	/**
	 * Primitive ints default to 0, so a value that was never set cannot be told apart from an
	 * explicit 0.
	 */
	private int guanzhu_qzone;
	private int guanzhu_weixin;
	private int new_reg_score;
	private int reg_send_score;
	/**
	 * Null until setSignlist runs, so callers must check for null before iterating.
	 */
	private ArrayList<SignList> signlist;
	

	public Sellout getSell_out() {
		return sell_out;
	}

	public void setSell_out(Sellout sell_out) {
		this.sell_out = sell_out;
	}

	public Forwards getForward_sale() {
		return forward_sale;
	}

	public void setForward_sale(Forwards forward_sale) {
		this.forward_sale = forward_sale;
	}

	public String getAbout_url() {
		return about_url;
	}

	public void setAbout_url(String about_url) {
		this.about_url = about_url;
	}

	public String getAppversion() {
		return appversion;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	public String getChongzhi_url() {
		return chongzhi_url;
	}

	public void setChongzhi_url(String chongzhi_url) {
		this.chongzhi_url = chongzhi_url;
	}

	public String getDuihuan_info() {
		return duihuan_info;
	}

	public void setDuihuan_info(String duihuan_info) {
		this.duihuan_info = duihuan_info;
	}

	public String getHelp_url() {
		return help_url;
	}

	public void setHelp_url(String help_url) {
		this.help_url = help_url;
	}

	public String getImg_aspect_ratio() {
		return img_aspect_ratio;
	}

	public void setImg_aspect_ratio(String img_aspect_ratio) {
		this.img_aspect_ratio = img_aspect_ratio;
	}

	public String getInvite_content() {
		return invite_content;
	}

	public void setInvite_content(String invite_content) {
		this.invite_content = invite_content;
	}

	public String getInvite_tip() {
		return invite_tip;
	}

	public void setInvite_tip(String invite_tip) {
		this.invite_tip = invite_tip;
	}

	public String getInvite_url() {
		return invite_url;
	}

	public void setInvite_url(String invite_url) {
		this.invite_url = invite_url;
	}

	public String getInvitenew_content() {
		return invitenew_content;
	}

	public void setInvitenew_content(String invitenew_content) {
		this.invitenew_content = invitenew_content;
	}

	public String getInvitenew_url() {
		return invitenew_url;
	}

	public void setInvitenew_url(String invitenew_url) {
		this.invitenew_url = invitenew_url;
	}

	public String getJifen_help() {
		return jifen_help;
	}

	public void setJifen_help(String jifen_help) {
		this.jifen_help = jifen_help;
	}

	public String getJoin_qkey() {
		return join_qkey;
	}

	public void setJoin_qkey(String join_qkey) {
		this.join_qkey = join_qkey;
	}

	public String getLipin_help() {
		return lipin_help;
	}

	public void setLipin_help(String lipin_help) {
		this.lipin_help = lipin_help;
	}

	public String getMytaobao_olist() {
		return mytaobao_olist;
	}

	public void setMytaobao_olist(String mytaobao_olist) {
		this.mytaobao_olist = mytaobao_olist;
	}

	public String getScoreinfo_url() {
		return scoreinfo_url;
	}

	public void setScoreinfo_url(String scoreinfo_url) {
		this.scoreinfo_url = scoreinfo_url;
	}

	public String getSearch_box_url() {
		return search_box_url;
	}

	public void setSearch_box_url(String search_box_url) {
		this.search_box_url = search_box_url;
	}

	public String getShake_tip() {
		return shake_tip;
	}

	public void setShake_tip(String shake_tip) {
		this.shake_tip = shake_tip;
	}

	public String getXieyi_url() {
		return xieyi_url;
	}

	public void setXieyi_url(String xieyi_url) {
		this.xieyi_url = xieyi_url;
	}

	public int getGuanzhu_qzone() {
		return guanzhu_qzone;
	}

	public void setGuanzhu_qzone(int guanzhu_qzone) {
		this.guanzhu_qzone = guanzhu_qzone;
	}

	public int getGuanzhu_weixin() {
		return guanzhu_weixin;
	}

	public void setGuanzhu_weixin(int guanzhu_weixin) {
		this.guanzhu_weixin = guanzhu_weixin;
	}

	public int getNew_reg_score() {
		return new_reg_score;
	}

	public void setNew_reg_score(int new_reg_score) {
		this.new_reg_score = new_reg_score;
	}

	public int getReg_send_score() {
		return reg_send_score;
	}

	public void setReg_send_score(int reg_send_score) {
		this.reg_send_score = reg_send_score;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from the result changes this
	 * object's list.
	 */
	public ArrayList<SignList> getSignlist() {
		return signlist;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show
	 * through getSignlist.
	 */
	public void setSignlist(ArrayList<SignList> signlist) {
		this.signlist = signlist;
	}

	/**
	 * Puts "\r\n" before each field after the first, so a logged instance spreads over many lines.
	 * signlist is rendered by ArrayList.toString, which calls each SignList's toString; a null
	 * list prints as "null".
	 */
	@Override
	public String toString() {
		return "Global [about_url=" + about_url + "\r\n, appversion=" + appversion
				+ "\r\n, chongzhi_url=" + chongzhi_url + "\r\n, duihuan_info="
				+ duihuan_info + "\r\n, help_url=" + help_url
				+ "\r\n, img_aspect_ratio=" + img_aspect_ratio
				+ "\r\n, invite_content=" + invite_content + "\r\n, invite_tip=" + invite_tip
				+ "\r\n, invite_url=" + invite_url + "\r\n, invitenew_content=" + invitenew_content
				+ "\r\n, invitenew_url=" + invitenew_url + "\r\n, jifen_help=" + jifen_help
				+ "\r\n, join_qkey=" + join_qkey + "\r\n, lipin_help=" + lipin_help
				+ "\r\n, mytaobao_olist=" + mytaobao_olist + "\r\n, scoreinfo_url="
				+ scoreinfo_url + "\r\n, search_box_url=" + search_box_url
				+ "\r\n, shake_tip=" + shake_tip + "\r\n, xieyi_url=" + xieyi_url
				+ "\r\n, guanzhu_qzone=" + guanzhu_qzone + "\r\n, guanzhu_weixin="
				+ guanzhu_weixin + "\r\n, new_reg_score=" + new_reg_score
				+ "\r\n, reg_send_score=" + reg_send_score + "\r\n, signlist=" + signlist + "]";
	}

	

}
