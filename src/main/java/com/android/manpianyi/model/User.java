/*
 * Plain bean holding a user's profile fields, all strings, each with a getter and a setter that
 * store and return the value unchanged. Every field starts null and nothing here validates, trims
 * or converts. Unlike most models in this package, User does not implement Serializable, so
 * passing one through Java serialization throws NotSerializableException.
 */
package com.android.manpianyi.model;

public class User {

	private String islingqu;
	private String kongjian;
	private String weixin;
	private String zhifubao;
	private String um_check;
	private String invitecode;
	private String gender;
	private String logo_big;
	private String logo_normal;
	/**
	 * logo_big, logo_normal and logo_small are separate strings; setting one leaves the others
	 * untouched, so a reader cannot count on a smaller logo being filled when a larger one is.
	 */
	private String logo_small;
	private String uid;
	private String realname;
	private String nick;
	private String emailstatusnew;
	private String status;
	/**
	 * email and emailstatusnew are independent fields; updating email does not reset or change
	 * emailstatusnew.
	 */
	private String email;
	private String usermobile;
	/**
	 * mobile and usermobile are two distinct fields with no link between them, so code reading one
	 * will not see values written only to the other.
	 */
	private String mobile;
	private String zipcode;
	/**
	 * The three shouhuo_ fields are stored separately and never combined here; a caller that needs
	 * a full address must join them itself and handle any of them being null.
	 */
	private String shouhuo_province;
	private String shouhuo_city;
	private String shouhuo_address;
	private String userlevel;
	/**
	 * credit and userlevel are strings, so ranking or summing them requires parsing by the caller.
	 * A null or non-numeric value passes through these accessors unchanged.
	 */
	private String credit;
	/**
	 * qiandao_time is kept as raw text; this class does not parse or compare it, so its format
	 * depends on whoever sets it.
	 */
	private String qiandao_time;
	private String levelstr;
	private String taouser;
	
	
	public String getIslingqu() {
		return islingqu;
	}
	public void setIslingqu(String islingqu) {
		this.islingqu = islingqu;
	}
	public String getKongjian() {
		return kongjian;
	}
	public void setKongjian(String kongjian) {
		this.kongjian = kongjian;
	}
	public String getWeixin() {
		return weixin;
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	public String getZhifubao() {
		return zhifubao;
	}
	public void setZhifubao(String zhifubao) {
		this.zhifubao = zhifubao;
	}
	public String getUm_check() {
		return um_check;
	}
	public void setUm_check(String um_check) {
		this.um_check = um_check;
	}
	public String getInvitecode() {
		return invitecode;
	}
	public void setInvitecode(String invitecode) {
		this.invitecode = invitecode;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getLogo_big() {
		return logo_big;
	}
	public void setLogo_big(String logo_big) {
		this.logo_big = logo_big;
	}
	public String getLogo_normal() {
		return logo_normal;
	}
	public void setLogo_normal(String logo_normal) {
		this.logo_normal = logo_normal;
	}
	public String getLogo_small() {
		return logo_small;
	}
	public void setLogo_small(String logo_small) {
		this.logo_small = logo_small;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getEmailstatusnew() {
		return emailstatusnew;
	}
	public void setEmailstatusnew(String emailstatusnew) {
		this.emailstatusnew = emailstatusnew;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getUsermobile() {
		return usermobile;
	}
	public void setUsermobile(String usermobile) {
		this.usermobile = usermobile;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getZipcode() {
		return zipcode;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	public String getShouhuo_province() {
		return shouhuo_province;
	}
	public void setShouhuo_province(String shouhuo_province) {
		this.shouhuo_province = shouhuo_province;
	}
	public String getShouhuo_city() {
		return shouhuo_city;
	}
	public void setShouhuo_city(String shouhuo_city) {
		this.shouhuo_city = shouhuo_city;
	}
	public String getShouhuo_address() {
		return shouhuo_address;
	}
	public void setShouhuo_address(String shouhuo_address) {
		this.shouhuo_address = shouhuo_address;
	}
	public String getUserlevel() {
		return userlevel;
	}
	public void setUserlevel(String userlevel) {
		this.userlevel = userlevel;
	}
	public String getCredit() {
		return credit;
	}
	public void setCredit(String credit) {
		this.credit = credit;
	}
	public String getQiandao_time() {
		return qiandao_time;
	}
	public void setQiandao_time(String qiandao_time) {
		this.qiandao_time = qiandao_time;
	}
	public String getLevelstr() {
		return levelstr;
	}
	public void setLevelstr(String levelstr) {
		this.levelstr = levelstr;
	}
	public String getTaouser() {
		return taouser;
	}
	public void setTaouser(String taouser) {
		this.taouser = taouser;
	}
	
	
}
