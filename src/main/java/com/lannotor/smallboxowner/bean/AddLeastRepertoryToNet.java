/*
 * Carries the four values of a set-minimum-stock request in one serializable object. The full
 * constructor fills supplierID, mallID, productID and min in that order, and each field can also
 * be read or replaced directly or through its getter and setter.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/** 设置最低库存 */
public class AddLeastRepertoryToNet implements Serializable{
	public static final long serialVersionUID=1L;
	
	public String supplierID;
	public String mallID;
	public String productID;
	/**
	 * Held as text, so a minimum of 5 is stored as "5", and nothing here checks that it is
	 * numeric.
	 */
	public String min;
	
	public AddLeastRepertoryToNet(){
		
	}
	
	public AddLeastRepertoryToNet(String supplierID,String mallID,String productID,String min){
		this.supplierID=supplierID;
		this.mallID=mallID;
		this.productID=productID;
		this.min=min;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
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

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	
}
