/*
 * Holds filter values for a stock query: product and mall IDs as Strings, a page number and a
 * supplier ID. Fields are public with getters and setters. The constructors only assign values.
 * Serializable with version 1L.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

public class Report_RepertoryToNet implements Serializable{

	public static final long serialVersionUID = 1L;
	
	public String productID;
	public String mallID;
	public Integer page;
	public Integer supplierID;
	
	public Report_RepertoryToNet() {
		
	}
	
	/**
	 * Order here is productID, mallID, page, supplierID. Report_SellToNet instead puts page first,
	 * so the argument lists of these request holders are not interchangeable.
	 */
	public Report_RepertoryToNet(String productID, String mallID, Integer page,
			Integer supplierID) {
		super();
		this.productID = productID;
		this.mallID = mallID;
		this.page = page;
		this.supplierID = supplierID;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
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

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Integer getSupplierID() {
		return supplierID;
	}

	public void setSupplierID(Integer supplierID) {
		this.supplierID = supplierID;
	}
}
