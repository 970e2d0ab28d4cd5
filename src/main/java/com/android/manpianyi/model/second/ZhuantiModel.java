/*
 * Holds two LinkedLists of Goods, goodslist and lingyuanlist, and both start null. Each getter
 * returns the stored list itself and each setter keeps the caller's reference, so a list is shared
 * between this model and its callers.
 */
package com.android.manpianyi.model.second;

import com.android.manpianyi.model.Goods;

import java.util.LinkedList;

/**
 * 专题model
 *
 */
public class ZhuantiModel {
	private LinkedList<Goods> goodslist;
	private LinkedList<Goods> lingyuanlist;
	
	public LinkedList<Goods> getGoodslist() {
		return goodslist;
	}
	public void setGoodslist(LinkedList<Goods> goodslist) {
		this.goodslist = goodslist;
	}
	public LinkedList<Goods> getLingyuanlist() {
		return lingyuanlist;
	}
	public void setLingyuanlist(LinkedList<Goods> lingyuanlist) {
		this.lingyuanlist = lingyuanlist;
	}
	
}
