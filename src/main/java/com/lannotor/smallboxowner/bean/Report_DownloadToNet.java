/*
 * Holds filter values for an off-shelf query: a page number, product and mall IDs as Strings, a
 * start and end time as Long, and a supplier ID. Fields are public, with getters and setters. The
 * full constructor receives onDate and offDate and stores them as onStartDate and offEndDate.
 * Serializable with version 1L.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

public class Report_DownloadToNet implements Serializable {

	public static final long serialVersionUID = 1L;
	public Integer page;
	/**
	 * productID and mallID are Strings while supplierID is an Integer; nothing here parses or
	 * validates their content.
	 */
	public String productID;
	public String mallID;
	/**
	 * Nothing keeps onStartDate at or before offEndDate, and either may be null.
	 */
	public Long onStartDate;
	public Long offEndDate;
	public Integer supplierID;

	public Report_DownloadToNet() {
	}

	/**
	 * Both time arguments are Long and sit next to each other, so passing them in reverse order
	 * compiles without complaint.
	 */
	public Report_DownloadToNet(Integer page, String productID, String mallID,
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
