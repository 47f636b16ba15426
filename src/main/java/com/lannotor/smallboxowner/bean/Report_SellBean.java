/*
 * Holds one sales row: a sold quantity, a mall name and a product name, as public fields with
 * plain accessors. The empty constructor leaves all three null. Serializable with version 1L.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

public class Report_SellBean implements Serializable {

	public static final long serialVersionUID = 1L;
	/**
	 * Boxed Integer: null if never set, and unboxing it then throws NullPointerException.
	 */
	public Integer salenum;
	public String mallName;
	public String productName;
	
	public Report_SellBean(){
		
	}
	
	/**
	 * Both String arguments are adjacent, so passing the product name before the mall name
	 * compiles but swaps the two fields.
	 */
	public Report_SellBean(Integer salenum, String mallName,
			String productName) {
		super();
		this.salenum = salenum;
		this.mallName = mallName;
		this.productName = productName;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public Integer getSalenum() {
		return salenum;
	}

	public void setSalenum(Integer salenum) {
		this.salenum = salenum;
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
	
}
