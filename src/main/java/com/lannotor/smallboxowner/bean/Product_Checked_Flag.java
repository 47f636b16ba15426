/*
 * Holds a reduced product record plus a selection mark. Seven fields (productID, color,
 * productName, price, picture, barCode, packageDict) match Product_Checked_AllJson in name and
 * type, and ischecked is added. Fields are public and mirrored by getters and setters. The empty
 * constructor leaves the boxed fields null and ischecked false; the other constructor assigns all
 * eight in order. Serializable with version 1L.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

public class Product_Checked_Flag implements Serializable{
	public static final long serialVersionUID = 1L;
	public Long productID;
	public String color;
	public String productName;
	public Float price;
	public String picture;
	
	public String barCode;
	public String packageDict;
	/**
	 * Primitive boolean, so unlike the boxed fields beside it, it can't be null and starts as
	 * false.
	 */
	public boolean ischecked;

	public Product_Checked_Flag(){
		
	}
	/**
	 * Argument order is productID, color, productName, price, picture, barCode, packageDict,
	 * ischecked; five of these are String, so a swap among them still compiles.
	 */
	public Product_Checked_Flag(Long productID, String color,
			String productName, Float price, String picture, String barCode,
			String packageDict, boolean ischecked) {
		this.productID = productID;
		this.color = color;
		this.productName = productName;
		this.price = price;
		this.picture = picture;
		this.barCode = barCode;
		this.packageDict = packageDict;
		this.ischecked = ischecked;
	}
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public Long getProductID() {
		return productID;
	}
	public void setProductID(Long productID) {
		this.productID = productID;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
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
	public String getBarCode() {
		return barCode;
	}
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}
	public String getPackageDict() {
		return packageDict;
	}
	public void setPackageDict(String packageDict) {
		this.packageDict = packageDict;
	}
	/**
	 * Uses the get prefix on a boolean. JavaBeans introspection still accepts this form and names
	 * the property ischecked.
	 */
	public boolean getIschecked() {
		return ischecked;
	}
	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}
	
}
