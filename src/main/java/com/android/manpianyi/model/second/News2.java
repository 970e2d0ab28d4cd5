/*
 * Carries four text values, androidurl, imgurl, qqgroupnum and title. They are filled either all
 * at once by the four-argument constructor or one by one through the setters, and toString lists
 * all four.
 */
package com.android.manpianyi.model.second;

public class News2 {

	private String androidurl;
	private String imgurl;
	private String qqgroupnum;// QQ群号
	private String title;// 标题

	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public News2() {
		super();
	}

	/**
	 * All four parameters are String, so passing them in the wrong order still compiles. The
	 * expected order is androidurl, imgurl, qqgroupnum, title.
	 */
	public News2(String androidurl, String imgurl, String qqgroupnum,
			String title) {
		super();
		this.androidurl = androidurl;
		this.imgurl = imgurl;
		this.qqgroupnum = qqgroupnum;
		this.title = title;
	}

	@Override
	public String toString() {
		return "News2 [androidurl=" + androidurl + ", imgurl=" + imgurl
				+ ", qqgroupnum=" + qqgroupnum + ", title=" + title + "]";
	}

	public String getAndroidurl() {
		return androidurl;
	}

	public void setAndroidurl(String androidurl) {
		this.androidurl = androidurl;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getQqgroupnum() {
		return qqgroupnum;
	}

	public void setQqgroupnum(String qqgroupnum) {
		this.qqgroupnum = qqgroupnum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
