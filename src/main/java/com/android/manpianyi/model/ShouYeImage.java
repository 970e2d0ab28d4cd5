/*
 * Serializable pair of lists, Focus entries in goodsList and Image entries in imageList, each null
 * until set. The accessors share the list references directly. Serializing a filled instance needs
 * Focus and Image to be Serializable.
 */
package com.android.manpianyi.model;

import com.android.manpianyi.model.second.Focus;

import java.io.Serializable;
import java.util.LinkedList;

public class ShouYeImage implements Serializable {
	/**
	 * 首页图片和焦点图
	 */
	private static final long serialVersionUID = 1L;
	

	LinkedList<Focus> goodsList ;
	public LinkedList<Focus> getGoodsList() {
		return goodsList;
	}
	public void setGoodsList(LinkedList<Focus> goodsList) {
		this.goodsList = goodsList;
	}
	public LinkedList<Image> getImageList() {
		return imageList;
	}
	public void setImageList(LinkedList<Image> imageList) {
		this.imageList = imageList;
	}
	LinkedList<Image> imageList;
	
	

}
