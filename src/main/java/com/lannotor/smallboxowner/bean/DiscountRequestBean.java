/*
 * Carries a page value, a supplier ID and a user ID for the request for the list of discounted
 * goods.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/** 促销商品列表请求 */
public class DiscountRequestBean implements Serializable{
	public static final long serialVersionUID=1L;
	
	/**
	 * page is a String here but an Integer in GetLeastRepertoryToNet, so page 2 is stored as "2",
	 * and nothing checks that the value is numeric.
	 */
	public String page;
	public String supplierID;
	public String userID;
	
	public DiscountRequestBean(){
		
	}
	
	public DiscountRequestBean(String page, String supplierID, String userID ){
		this.page=page;
		this.supplierID=supplierID;
		this.userID=userID;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getSupplierID() {
		return supplierID;
	}

	public void setSupplierID(String supplierID) {
		this.supplierID = supplierID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	
}
