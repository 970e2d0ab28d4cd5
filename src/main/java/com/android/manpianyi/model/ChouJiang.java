/*
 * Serializable holder for three lists kept together: Goods entries in infoList and Winer records
 * in userCodeList and winerList. The accessors hand out and store the list references themselves,
 * so callers share one mutable LinkedList. Each list is null until set.
 */
package com.android.manpianyi.model;

import java.io.Serializable;
import java.util.LinkedList;

public class ChouJiang implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	LinkedList<Goods> infoList; 
	LinkedList<Winer>userCodeList;
	LinkedList<Winer>winerList;
	
	public LinkedList<Goods> getInfoList() {
		return infoList;
	}
	public void setInfoList(LinkedList<Goods> infoList) {
		this.infoList = infoList;
	}
	public LinkedList<Winer> getWinerList() {
		return winerList;
	}
	public void setWinerList(LinkedList<Winer> winerList) {
		this.winerList = winerList;
	}
	public LinkedList<Winer> getUserCodeList() {
		return userCodeList;
	}
	public void setUserCodeList(LinkedList<Winer> userCodeList) {
		this.userCodeList = userCodeList;
	}
	
	
}
