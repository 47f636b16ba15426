/*
 * Holds one expiry row for a product in a mall: two Integer expiry values, a count, the mall and
 * product names, and an ArrayList of EpcBean items. Fields are public with getters and setters.
 * The constructors and the list accessors pass the list reference through without copying it.
 * Serializable with version 1L.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Report_ValidityPeriodBean implements Serializable {

	public static final long serialVersionUID = 1L;
	/**
	 * expirationDay and expirationTime are separate Integers, and no method derives one from the
	 * other.
	 */
	public Integer expirationDay;
	public Integer expirationTime;
	/**
	 * num is set independently; nothing keeps it equal to foodDetail.size().
	 */
	public Integer num;
	public String mallName;
	public String productName;
	/**
	 * Declared as the concrete ArrayList, so callers must pass an ArrayList, not any List.
	 * Serializing this bean also serializes the list and each element in it.
	 */
	public ArrayList<EpcBean> foodDetail;
	
	public Report_ValidityPeriodBean() {
	}

	/**
	 * Stores the given list reference itself, so later changes the caller makes to that list show
	 * up in this bean.
	 */
	public Report_ValidityPeriodBean(Integer expirationDay,
			Integer expirationTime, Integer num, String mallName,
			String productName, ArrayList<EpcBean> foodDetail) {
		super();
		this.expirationDay = expirationDay;
		this.expirationTime = expirationTime;
		this.num = num;
		this.mallName = mallName;
		this.productName = productName;
		this.foodDetail = foodDetail;
	}
	
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public Integer getExpirationDay() {
		return expirationDay;
	}

	public void setExpirationDay(Integer expirationDay) {
		this.expirationDay = expirationDay;
	}

	public Integer getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(Integer expirationTime) {
		this.expirationTime = expirationTime;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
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

	/**
	 * Returns the stored list, not a copy, so adding or removing items through the result changes
	 * this bean's contents. It is null on an instance made by the empty constructor.
	 */
	public ArrayList<EpcBean> getFoodDetail() {
		return foodDetail;
	}

	public void setFoodDetail(ArrayList<EpcBean> foodDetail) {
		this.foodDetail = foodDetail;
	}
}
