/*
 * Holds one line of a sales-amount table: a Float amount, a mall name, an order date as text and a
 * product name. Fields are public with plain getters and setters. The empty constructor leaves
 * them all null. Serializable with version 1L.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

public class Report_SellMoneyTableBean implements Serializable {

	public static final long serialVersionUID = 1L;
	/**
	 * Float rather than an integer count, so fractional values are kept but only to about seven
	 * significant digits.
	 */
	public Float streamNum;
	public String mallName;
	public String orderDate;
	public String productName;
	
	public Report_SellMoneyTableBean() {
	}

	/**
	 * Order is amount, mall, date, product; the three Strings can be swapped without a compile
	 * error.
	 */
	public Report_SellMoneyTableBean(Float streamNum, String mallName,
			String orderDate, String productName) {
		super();
		this.streamNum = streamNum;
		this.mallName = mallName;
		this.orderDate = orderDate;
		this.productName = productName;
	}
	
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public Float getStreamNum() {
		return streamNum;
	}

	public void setStreamNum(Float streamNum) {
		this.streamNum = streamNum;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
	
}
