/*
 * Carries the page, supplier ID and mall ID for requesting the minimum-stock list. It shares
 * supplierID and mallID with AddLeastRepertoryToNet but has no product or threshold.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/** 获取最低库存的列表 */
public class GetLeastRepertoryToNet implements Serializable{
	public static final long serialVersionUID=1L;
	
	/**
	 * A boxed Integer, so an unset page is null rather than 0.
	 */
	public Integer page;
	public String supplierID;
	public String mallID;
	
	public GetLeastRepertoryToNet(){
		
	}
	
	public GetLeastRepertoryToNet(Integer page,String supplierID,String mallID){
		this.page=page;
		this.supplierID=supplierID;
		this.mallID=mallID;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public String getSupplierID() {
		return supplierID;
	}

	public void setSupplierID(String supplierID) {
		this.supplierID = supplierID;
	}

	public String getMallID() {
		return mallID;
	}

	public void setMallID(String mallID) {
		this.mallID = mallID;
	}

	
}
