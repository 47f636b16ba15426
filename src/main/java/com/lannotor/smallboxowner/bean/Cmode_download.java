/*
 * Bundles a reason text, a user ID and an ArrayList of EpcBean entries for a C-mode off-shelf
 * request. The three-argument constructor stores them in that order without copying the list.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** c模式下架 */
public class Cmode_download implements Serializable{
	public static final long serialVersionUID=1L;
	
	public String offShelfReson;
	public String userId;
	/**
	 * The list reference is kept as given, so adding to it after construction also changes this
	 * request.
	 */
	public ArrayList<EpcBean> epcs;
	
	public Cmode_download(){
		
	}
	
	public Cmode_download(String offShelfReson,String userId,ArrayList<EpcBean> epcs ){
		this.offShelfReson=offShelfReson;
		this.userId=userId;
		this.epcs=epcs;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getOffShelfReson() {
		return offShelfReson;
	}

	public void setOffShelfReson(String offShelfReson) {
		this.offShelfReson = offShelfReson;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public ArrayList<EpcBean> getEpcs() {
		return epcs;
	}

	public void setEpcs(ArrayList<EpcBean> epcs) {
		this.epcs = epcs;
	}

	
}
