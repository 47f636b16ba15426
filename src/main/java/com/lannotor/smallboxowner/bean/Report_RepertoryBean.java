/*
 * Holds one inventory row: a stock count, a mall name, a product name, a price and a picture
 * string. Fields are public with plain accessors. The empty constructor leaves every field null,
 * and the full one assigns all five in order. Serializable with version 1L.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

public class Report_RepertoryBean implements Serializable {
	
	public static final long serialVersionUID = 1L;
	/**
	 * Boxed Integer, so a missing count reads as null rather than 0.
	 */
	public Integer invNum;
	public String mallName;
	public String productName;
	/**
	 * Float stores the price in binary floating point, so a value such as 0.1 is held only
	 * approximately.
	 */
	public Float price;
	public String picture;
	
	public Report_RepertoryBean() {
		
	}

	/**
	 * Argument order is count, mall, product, price, picture; mall, product and picture are all
	 * String, so a swap among them compiles.
	 */
	public Report_RepertoryBean(Integer invNum, String mallName,
			String productName, Float price, String picture) {
		super();
		this.invNum = invNum;
		this.mallName = mallName;
		this.productName = productName;
		this.price = price;
		this.picture = picture;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public Integer getInvNum() {
		return invNum;
	}

	public void setInvNum(Integer invNum) {
		this.invNum = invNum;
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

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
	
}
