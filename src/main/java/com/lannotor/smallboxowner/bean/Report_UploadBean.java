/*
 * Holds one on-shelf row: a mall name, a date as text, a product name and a count. Fields are
 * public with plain accessors. Both constructors only assign. Serializable with version 1L.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

public class Report_UploadBean implements Serializable {

	public static final long serialVersionUID = 1L;
	public String mallName;
	public String onShelfDate;
	public String productName;
	/**
	 * Boxed Integer: null when unset rather than 0.
	 */
	public Integer onShelfNum;

	/**
	 * Takes the mall name first, unlike Report_DownloadBean, which starts with the date.
	 */
	public Report_UploadBean(String mallName, String onShelfDate,
			String productName, Integer onShelfNum) {
		super();
		this.mallName = mallName;
		this.onShelfDate = onShelfDate;
		this.productName = productName;
		this.onShelfNum = onShelfNum;
	}

	/**
	 * Leaves every field null.
	 */
	public Report_UploadBean() {
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public String getOnShelfDate() {
		return onShelfDate;
	}

	public void setOnShelfDate(String onShelfDate) {
		this.onShelfDate = onShelfDate;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public Integer getOnShelfNum() {
		return onShelfNum;
	}

	public void setOnShelfNum(Integer onShelfNum) {
		this.onShelfNum = onShelfNum;
	}
}
