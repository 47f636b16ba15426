/*
 * Holds one off-shelf row: a date as text, a mall name, a product name and a count. Fields are
 * public with matching accessors. Both constructors only assign values, with no checks.
 * Serializable with version 1L.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

public class Report_DownloadBean implements Serializable {

	public static final long serialVersionUID = 1L;
	/**
	 * Kept as a String, while Report_DownloadToNet holds its dates as Long; this class does no
	 * conversion between the two.
	 */
	public String offShelfDate;
	public String mallName;
	public String productName;
	/**
	 * Boxed Integer: null when unset, so unboxing it for arithmetic throws NullPointerException.
	 */
	public Integer offShelfNum;

	public Report_DownloadBean() {
	}

	/**
	 * Order is date, mall, product, count. This differs from Report_UploadBean, which takes the
	 * mall name first.
	 */
	public Report_DownloadBean(String offShelfDate, String mallName,
			String productName, Integer offShelfNum) {
		super();
		this.offShelfDate = offShelfDate;
		this.mallName = mallName;
		this.productName = productName;
		this.offShelfNum = offShelfNum;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getOffShelfDate() {
		return offShelfDate;
	}

	public void setOffShelfDate(String offShelfDate) {
		this.offShelfDate = offShelfDate;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public Integer getOffShelfNum() {
		return offShelfNum;
	}

	public void setOffShelfNum(Integer offShelfNum) {
		this.offShelfNum = offShelfNum;
	}

}
