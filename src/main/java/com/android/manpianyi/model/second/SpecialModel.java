/*
 * Pairs one SpecialTopicBanner with a LinkedList of Goods for a topic page. Both fields are null
 * until set. The getter returns the stored list itself, so changes to the returned list change
 * this model.
 */
package com.android.manpianyi.model.second;

import com.android.manpianyi.model.Goods;

import java.util.LinkedList;

/**
 * 专题页的model
 *
 */
public class SpecialModel {
	private SpecialTopicBanner banner;//专题页banner
	private LinkedList<Goods> linkedList;//商品集合

	public SpecialTopicBanner getBanner() {
		return banner;
	}

	public void setBanner(SpecialTopicBanner banner) {
		this.banner = banner;
	}

	public LinkedList<Goods> getLinkedList() {
		return linkedList;
	}

	public void setLinkedList(LinkedList<Goods> linkedList) {
		this.linkedList = linkedList;
	}
	
	
}
