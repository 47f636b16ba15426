/*
 * Holds filter values for a sales-amount query: a page, a mall ID as a String, start and end times
 * as Long, and a supplier ID. Fields are public with accessors. The full constructor assigns all
 * five in order. Serializable with version 1L.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

public class Report_SellMoneyToNet implements Serializable {

	public static final long serialVersionUID = 1L;
	public Integer page;
	public String mallID;
	/** 开始时间 */
	public Long startDate;
	/** 结束时间 */
	public Long endDate;
	public Integer supplierID;

	public Report_SellMoneyToNet() {
	}

	/**
	 * Nothing checks that startDate is before endDate or that either is non-null.
	 */
	public Report_SellMoneyToNet(Integer page, String mallID, Long startDate,
			Long endDate, Integer supplierID) {
		super();
		this.page = page;
		this.mallID = mallID;
		this.startDate = startDate;
		this.endDate = endDate;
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

	public String getMallID() {
		return mallID;
	}

	public void setMallID(String mallID) {
		this.mallID = mallID;
	}

	/**
	 * These accessors keep a lowercase letter after get and set. JavaBeans introspection still
	 * derives the properties startDate and endDate from them.
	 */
	public Long getstartDate() {
		return startDate;
	}

	public void setstartDate(Long startDate) {
		this.startDate = startDate;
	}

	public Long getendDate() {
		return endDate;
	}

	public void setendDate(Long endDate) {
		this.endDate = endDate;
	}

	public Integer getSupplierID() {
		return supplierID;
	}

	public void setSupplierID(Integer supplierID) {
		this.supplierID = supplierID;
	}

}
