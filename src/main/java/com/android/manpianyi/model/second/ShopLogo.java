/*
 * Holds four text values for one shop icon entry: images, click_mobile, name and z_cid. Each is
 * null until its setter runs, and toString lists all four for logging.
 */
package com.android.manpianyi.model.second;

/**
 * 商城图标
 */
public class ShopLogo {

	private String images;
	private String click_mobile;
	private String name;
	private String z_cid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getZ_cid() {
		return z_cid;
	}

	public void setZ_cid(String z_cid) {
		this.z_cid = z_cid;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getClick_mobile() {
		return click_mobile;
	}

	public void setClick_mobile(String click_mobile) {
		this.click_mobile = click_mobile;
	}

	@Override
	public String toString() {
		return "ShopLogo [images=" + images + ", click_mobile=" + click_mobile + ", name="
				+ name + ", z_cid=" + z_cid + "]";
	}

}
