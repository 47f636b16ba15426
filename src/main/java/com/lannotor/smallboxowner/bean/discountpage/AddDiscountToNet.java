/*
 * Carries the parameters for creating a product discount. It is filled either through the full
 * constructor or field by field after the no-arg constructor, then passed along whole as a
 * Serializable object. Every field is public, and each getter or setter only reads or assigns that
 * field, so direct field access and the accessors behave the same.
 */
package com.lannotor.smallboxowner.bean.discountpage;

import java.io.Serializable;

/**
 * 到网络接口，新建[商品折扣]时，需要上传的参数
 * */

public class AddDiscountToNet implements Serializable {

	public static final Long serialVersionUID = 1L;
	
	public Integer supplierID;		//登陆账户,此处是供应商的ID
	public Integer userID;	//当前登陆此账户的用户ID
	/**
	 * A wrapper Float, so it stays null until set, and unboxing getDiscountRate() into a primitive
	 * float while it is unset throws NullPointerException.
	 */
	public Float discountRate;	//折扣率，如这次是 8.58，即是 8.58 折
	public String startDate;	//折扣开始日期
	public String startTime;	//折扣开始时间
	public String endDate;	//折扣结束日期
	public String endTime;	//折扣结束时间
	/**
	 * Each selection is a single String, so several malls or products have to be packed into it by
	 * the caller; nothing in this class parses or checks that value.
	 */
	public String selMallID;	//折扣需要对哪些超市生效（超市ID)
	public String selProductID;	//折扣需要对哪些商品生效（品种ID)
	
	public AddDiscountToNet(){};
	
	/**
	 * 带全部参数的构造
	 * */
	
	public AddDiscountToNet(
			Integer supplierID,	Integer userID,	Float discountRate,	
			String startDate, String startTime,
            String endDate, String endTime,	String selMallID, String selProductID) {
		// Arguments are stored exactly as given, with no validation. The four date and time
		// Strings sit next to each other and share a type, so passing them in the wrong order
		// still compiles.
		super();
		this.supplierID = supplierID;
		this.userID = userID;
		this.discountRate = discountRate;
		this.startDate = startDate;
		this.startTime = startTime;
		this.endDate = endDate;
		this.endTime = endTime;
		this.selMallID = selMallID;
		this.selProductID = selProductID;
	}

	public static Long getSerialVersionUID() {
		return serialVersionUID;
	}

	public Integer getSupplierID() {
		return supplierID;
	}

	public void setSupplierID(Integer supplierID) {
		this.supplierID = supplierID;
	}

	public Integer getUserID() {
		return userID;
	}

	public void setUserID(Integer userID) {
		this.userID = userID;
	}

	public Float getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(Float discountRate) {
		this.discountRate = discountRate;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getSelMallID() {
		return selMallID;
	}

	public void setSelMallID(String selMallID) {
		this.selMallID = selMallID;
	}

	public String getSelProductID() {
		return selProductID;
	}

	public void setSelProductID(String selProductID) {
		this.selProductID = selProductID;
	}
	
	
	
}
