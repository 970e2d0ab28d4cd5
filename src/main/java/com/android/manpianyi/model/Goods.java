/*
 * Serializable bean for one goods entry: many string fields for titles, prices, shop data, time
 * values, image variants, links and codes, plus a nested YouhuiPublicCoupons. Every getter and
 * setter stores and returns the value unchanged, with no parsing, validation or derived values.
 * The boolean flags canRemove, isRemind and isFavorite and the int alarmRequest sit beside the
 * data fields and are serialized with them. Fields start null except mobileurl and id, which start
 * as empty strings, and the primitive fields.
 */
package com.android.manpianyi.model;

import java.io.Serializable;

public class Goods implements Serializable {

	/**
	 * Fixed at 1 so that serialized Goods stay readable after compatible edits to the class;
	 * changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Serialized along with the Goods. Serializing an instance whose publicCoupons is set
	 * therefore needs YouhuiPublicCoupons to be Serializable as well, or writing throws
	 * NotSerializableException.
	 */
	private YouhuiPublicCoupons publicCoupons;
	private String sales_status;

	/**
	 * endtime, begintime, starttime and their "2" variants, couponstime, couponetime, inserttime
	 * and kqtime are plain strings. This class neither parses nor compares them, so their format
	 * is set only by the code that fills and reads them.
	 */
	private String endtime;
	private String title;
	private String adurl;
	private String titletwo;
	private String apititle;
	private String commission;
	private String begintime2;
	/**
	 * The image fields (bigimg390x256, bigimg, img, img90, img160, img210, img319, images, image,
	 * big_image, img390x256) are independent strings. Setting one never fills another, so a reader
	 * must pick the one that was actually populated.
	 */
	private String bigimg390x256;
	private String bigimg;

	private String isfreight;
	private String pid;
	private String ltitle;
	private String commission_rate;
	private String begintime;
	private String endtime2;
	/**
	 * Starts as "" rather than null, so a fresh instance reads as a non-null empty value;
	 * setMobileurl(null) can still make it null afterwards.
	 */
	private String mobileurl = "";
	private String nick;
	private String buy1;
	private String shareurl;
	private String images;
	private String starttime2;
	private String img210;
	private String wincode;
	private String buy;
	private String couponstime;
	private String img;
	/**
	 * As an int, this defaults to 0, so an instance where it was never set cannot be told apart
	 * from one set to 0.
	 */
	private int overtime;
	private String jid;
	private String img319;

	private String shoptitle;
	/**
	 * Like mobileurl, this starts as "", so getId on a new instance returns an empty string rather
	 * than null.
	 */
	private String id = "";
	private String score;
	private String img90;
	private String num_iid;
	private String shopurl;
	private String zhe;
	private String inserttime;
	private String wincodes;
	private String is_today;
	private String shopid;
	private String img160;
	private String istmall;
	private String isfanli;
	private String credit;
	private String big_image;
	/**
	 * price, oldprice, commission and commission_rate are kept as strings; any arithmetic or
	 * comparison needs the caller to parse them first.
	 */
	private String price;

	private String isad;
	private String couponetime;
	private String starttime;

	public String getSales_status() {
		return sales_status;
	}

	public void setSales_status(String sales_status) {
		this.sales_status = sales_status;
	}

	public String getImg319() {
		return img319;
	}

	public void setImg319(String img319) {
		this.img319 = img319;
	}

	public String getBigimg390x256() {
		return bigimg390x256;
	}

	public void setBigimg390x256(String bigimg390x256) {
		this.bigimg390x256 = bigimg390x256;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	/**
	 * Backs a field separate from bigimg390x256; the two getters never fall back to each other.
	 */
	public String getImg390x256() {
		return img390x256;
	}

	public void setImg390x256(String img390x256) {
		this.img390x256 = img390x256;
	}

	/**
	 * Declared after its accessors; where a field is declared does not change how the class
	 * behaves.
	 */
	private String img390x256;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * content, partakeNum and prizeNum are stored as strings, with no numeric check on the two
	 * counts.
	 */
	private String content;
	private String partakeNum;

	public String getPartakeNum() {
		return partakeNum;
	}

	public void setPartakeNum(String partakeNum) {
		this.partakeNum = partakeNum;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getPrizeNum() {
		return prizeNum;
	}

	public void setPrizeNum(String prizeNum) {
		this.prizeNum = prizeNum;
	}

	private String prizeNum;

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getWincode() {
		return wincode;
	}

	public void setWincode(String wincode) {
		this.wincode = wincode;
	}

	public String getEndtime2() {
		return endtime2;
	}

	public void setEndtime2(String endtime2) {
		this.endtime2 = endtime2;
	}

	public String getBegintime2() {
		return begintime2;
	}

	public void setBegintime2(String begintime2) {
		this.begintime2 = begintime2;
	}

	public String getStarttime2() {
		return starttime2;
	}

	public void setStarttime2(String starttime2) {
		this.starttime2 = starttime2;
	}

	public int getOvertime() {
		return overtime;
	}

	public void setOvertime(int overtime) {
		this.overtime = overtime;
	}

	public String getInserttime() {
		return inserttime;
	}

	public void setInserttime(String inserttime) {
		this.inserttime = inserttime;
	}

	public String getWincodes() {
		return wincodes;
	}

	public void setWincodes(String wincodes) {
		this.wincodes = wincodes;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	private String image;

	public String getBig_image() {
		return big_image;
	}

	public void setBig_image(String big_image) {
		this.big_image = big_image;
	}

	public String getBigimg() {
		return bigimg;
	}

	public void setBigimg(String bigimg) {
		this.bigimg = bigimg;
	}

	public String getZhe() {
		return zhe;
	}

	public void setZhe(String zhe) {
		this.zhe = zhe;
	}

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isCanRemove() {
		return canRemove;
	}

	public void setCanRemove(boolean canRemove) {
		this.canRemove = canRemove;
	}

	/**
	 * Starts true, so every new instance reports isCanRemove() as true until setCanRemove(false)
	 * is called.
	 */
	private boolean canRemove = true;

	public String getIs_today() {
		return is_today;
	}

	public void setIs_today(String is_today) {
		this.is_today = is_today;
	}

	public String getIstmall() {
		return istmall;
	}

	public void setIstmall(String istmall) {
		this.istmall = istmall;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	private String ispg;

	public String getIspg() {
		return ispg;
	}

	public void setIspg(String ispg) {
		this.ispg = ispg;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getNumid() {
		return numid;
	}

	public void setNumid(String numid) {
		this.numid = numid;
	}

	private String numid;
	/**
	 * Defaults to 0; nothing in this class assigns it except setAlarmRequest.
	 */
	private int alarmRequest;

	public int getAlarmRequest() {
		return alarmRequest;
	}

	public void setAlarmRequest(int alarmRequest) {
		this.alarmRequest = alarmRequest;
	}

	/**
	 * Because the getter is named isRemind and the setter setRemind, JavaBeans introspection sees
	 * a boolean property called remind. The same pattern gives favorite and canRemove.
	 */
	public boolean isRemind() {
		return isRemind;
	}

	public void setRemind(boolean isRemind) {
		this.isRemind = isRemind;
	}

	private boolean isRemind = false;

	public String getKqtime() {
		return kqtime;
	}

	public void setKqtime(String kqtime) {
		this.kqtime = kqtime;
	}

	private String kqtime;
	private String goodstatus;

	public String getGoodstatus() {
		return goodstatus;
	}

	public void setGoodstatus(String goodstatus) {
		this.goodstatus = goodstatus;
	}

	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * isFavorite starts false, so a new instance reads false until setFavorite(true) is called.
	 */
	public boolean isFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	private boolean isFavorite = false;

	public String getSoldflag() {
		return soldflag;
	}

	public void setSoldflag(String soldflag) {
		this.soldflag = soldflag;
	}

	private String soldflag;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getLtitle() {
		return ltitle;
	}

	public void setLtitle(String ltitle) {
		this.ltitle = ltitle;
	}

	public String getMobileurl() {
		return mobileurl;
	}

	public void setMobileurl(String mobileurl) {
		this.mobileurl = mobileurl;
	}

	public String getShopurl() {
		return shopurl;
	}

	public void setShopurl(String shopurl) {
		this.shopurl = shopurl;
	}

	public String getShoptitle() {
		return shoptitle;
	}

	public void setShoptitle(String shoptitle) {
		this.shoptitle = shoptitle;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOldprice() {
		return oldprice;
	}

	public void setOldprice(String oldprice) {
		this.oldprice = oldprice;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	private String oldprice;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg210() {
		return img210;
	}

	public void setImg210(String img210) {
		this.img210 = img210;
	}

	public String getImg90() {
		return img90;
	}

	public void setImg90(String img90) {
		this.img90 = img90;
	}

	public String getNum_iid() {
		return num_iid;
	}

	public void setNum_iid(String num_iid) {
		this.num_iid = num_iid;
	}

	public String getBuy() {
		return buy;
	}

	public void setBuy(String buy) {
		this.buy = buy;
	}

	public String getBuy1() {
		return buy1;
	}

	public void setBuy1(String buy1) {
		this.buy1 = buy1;
	}

	public String getCouponstime() {
		return couponstime;
	}

	public void setCouponstime(String couponstime) {
		this.couponstime = couponstime;
	}

	public String getCouponetime() {
		return couponetime;
	}

	public void setCouponetime(String couponetime) {
		this.couponetime = couponetime;
	}

	public String getIsfreight() {
		return isfreight;
	}

	public void setIsfreight(String isfreight) {
		this.isfreight = isfreight;
	}

	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getCommission_rate() {
		return commission_rate;
	}

	public void setCommission_rate(String commission_rate) {
		this.commission_rate = commission_rate;
	}

	public String getCommission_volume() {
		return commission_volume;
	}

	public void setCommission_volume(String commission_volume) {
		this.commission_volume = commission_volume;
	}

	private String commission_volume;

	public String getIsad() {
		return isad;
	}

	public void setIsad(String isad) {
		this.isad = isad;
	}

	public String getAdurl() {
		return adurl;
	}

	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}

	public String getTitletwo() {
		return titletwo;
	}

	public void setTitletwo(String titletwo) {
		this.titletwo = titletwo;
	}

	public String getApititle() {
		return apititle;
	}

	public void setApititle(String apititle) {
		this.apititle = apititle;
	}

	public String getIsfanli() {
		return isfanli;
	}

	public void setIsfanli(String isfanli) {
		this.isfanli = isfanli;
	}

	public String getImg160() {
		return img160;
	}

	public void setImg160(String img160) {
		this.img160 = img160;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns the stored reference itself, so changes made through it are visible to every holder
	 * of this Goods.
	 */
	public YouhuiPublicCoupons getPublicCoupons() {
		return publicCoupons;
	}

	public void setPublicCoupons(YouhuiPublicCoupons publicCoupons) {
		this.publicCoupons = publicCoupons;
	}

}
