/*
 * Holds one row of stock-warning data: the current and minimum quantities, the mall and product
 * names, a picture string and a Long minInvID.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/** 库存预警数据 */
public class GetRepertoryBean implements Serializable{
	public static final long serialVersionUID=1L;
	
	/**
	 * inv and minInv are boxed Integers, so either may be null. Comparing them, for example inv 3
	 * against minInv 5, needs null checks first, because unboxing null throws
	 * NullPointerException.
	 */
	public Integer inv;
	public String mallName;
	/**
	 * minInvID is a Long that is distinct from the Integer minInv, so the two are not
	 * interchangeable even though their names are close.
	 */
	public Long minInvID;
	public Integer minInv;
	public String productName;
	
	/**
	 * Stored as the given string, and nothing here loads or checks it.
	 */
	public String picture;
	
	public GetRepertoryBean(){
		
	}
	
	public GetRepertoryBean(Integer inv,String mallName, Long minInvID,Integer minInv,String productName,String picture ){
		this.inv=inv;
		this.mallName=mallName;
		this.minInvID=minInvID;
		this.minInv=minInv;
		this.productName=productName;
		this.picture=picture;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public Integer getInv() {
		return inv;
	}

	public void setInv(Integer inv) {
		this.inv = inv;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public Long getMinInvID() {
		return minInvID;
	}

	public void setMinInvID(Long minInvID) {
		this.minInvID = minInvID;
	}

	public Integer getMinInv() {
		return minInv;
	}

	public void setMinInv(Integer minInv) {
		this.minInv = minInv;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	
}
