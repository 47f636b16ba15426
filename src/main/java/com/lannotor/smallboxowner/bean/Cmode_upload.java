/*
 * Bundles a mall ID, a user ID and an ArrayList of EpcBean entries for a C-mode on-shelf request.
 * It has the same shape as Cmode_download, with mallID in place of the reason text.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** c模式上架 */
public class Cmode_upload implements Serializable{
	public static final long serialVersionUID=1L;
	
	public String mallID;
	public String userId;
	/**
	 * Stored without copying, and an empty list is accepted as is because nothing here checks its
	 * size.
	 */
	public ArrayList<EpcBean> epcs;
	
	public Cmode_upload(){
		
	}
	
	public Cmode_upload(String mallID,String userId,ArrayList<EpcBean> epcs ){
		this.mallID=mallID;
		this.userId=userId;
		this.epcs=epcs;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getMallID() {
		return mallID;
	}

	public void setMallID(String mallID) {
		this.mallID = mallID;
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
