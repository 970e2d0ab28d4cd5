/*
 * Plain holder for one coupon list entry, with an id, a title, a price, numid, two image strings,
 * mobileurl and a nested YouhuiPublicCoupons, each behind a pass-through getter and setter. It
 * does not implement Serializable, unlike Goods, which carries a similar set of fields.
 */
package com.android.manpianyi.model;

public class YouhuiList {
	private String id;// 产品id
	private String title;// 标题
	private String price;// 优惠卷价格
	private String numid;
	private String img210;
	private String img319;
	private String mobileurl;// 优惠卷详情
	private YouhuiPublicCoupons publicCoupons;// 二级优惠卷类

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNumid() {
		return numid;
	}

	public void setNumid(String numid) {
		this.numid = numid;
	}

	public String getImg210() {
		return img210;
	}

	public void setImg210(String img210) {
		this.img210 = img210;
	}

	public String getImg319() {
		return img319;
	}

	public void setImg319(String img319) {
		this.img319 = img319;
	}

	public String getMobileurl() {
		return mobileurl;
	}

	public void setMobileurl(String mobileurl) {
		this.mobileurl = mobileurl;
	}

	public YouhuiPublicCoupons getPublicCoupons() {
		return publicCoupons;
	}

	public void setPublicCoupons(YouhuiPublicCoupons publicCoupons) {
		this.publicCoupons = publicCoupons;
	}

	@Override
	public String toString() {
		// Built by string concatenation, so unset fields print as null and publicCoupons
		// contributes the result of its own toString, or null when unset.
		return "YouhuiList [id=" + id + ", title=" + title + ", price=" + price
				+ ", numid=" + numid + ", img210=" + img210 + ", img319="
				+ img319 + ", mobileurl=" + mobileurl + ", publicCoupons="
				+ publicCoupons + "]";
	}

}
