/*
 * Holds filter values for an on-shelf query. Its fields, types and constructor order are identical
 * to Report_DownloadToNet: page, productID and mallID as Strings, onStartDate and offEndDate as
 * Long, and supplierID. Fields are public with accessors. Serializable with version 1L.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

public class Report_UploadToNet implements Serializable {

	public static final long serialVersionUID = 1L;

	/** 页数 */
	public Integer page;
	/** 商品ID 列表 */
	public String productID;
	/** 商场ID 列表 */
	public String mallID;
	/** 开始时间 */
	public Long onStartDate;
	/** 结束时间 */
	public Long offEndDate;
	public Integer supplierID;

	public Report_UploadToNet() {
	}

	/**
	 * The parameters named onDate and offDate land in onStartDate and offEndDate; both are Long,
	 * so passing them in the wrong order compiles.
	 */
	public Report_UploadToNet(Integer page, String productID, String mallID,
			Long onDate, Long offDate, Integer supplierID) {
		super();
		this.page = page;
		this.productID = productID;
		this.mallID = mallID;
		this.onStartDate = onDate;
		this.offEndDate = offDate;
		this.supplierID = supplierID;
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

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getMallID() {
		return mallID;
	}

	public void setMallID(String mallID) {
		this.mallID = mallID;
	}

	public Long getOnStartDate() {
		return onStartDate;
	}

	public void setOnStartDate(Long onDate) {
		this.onStartDate = onDate;
	}
	
	public Long getOffEndDate() {
		return offEndDate;
	}

	public void setOffEndDate(Long offDate) {
		this.offEndDate = offDate;
	}

	public Integer getSupplierID() {
		return supplierID;
	}

	public void setSupplierID(Integer supplierID) {
		this.supplierID = supplierID;
	}
}
