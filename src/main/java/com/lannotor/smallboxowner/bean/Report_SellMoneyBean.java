/*
 * Holds one sales-amount row per supplier and mall: names, address, mall ID, a quantity, a total
 * and a date string. Fields are public with matching accessors. Both constructors only assign, and
 * super() adds nothing beyond the implicit call. Serializable with version 1L.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

public class Report_SellMoneyBean implements Serializable {

	public static final long serialVersionUID = 1L;
	public String supplierName;
	public String mallName;
	/** 销售数量 */
	public Integer sale;
	public String address;
	/**
	 * mallID is a Long here, while Report_SellMoneyToNet carries its mallID as a String; no
	 * conversion between them exists in these classes.
	 */
	public Long mallID;
	/** 销售总额 */
	public Float sum;
	/**
	 * The date is text, unlike the Long start and end times of the matching request holder.
	 */
	public String saleDate;

	public Report_SellMoneyBean() {
		super();
	}

	/**
	 * Argument order is supplierName, mallName, sale, address, mallID, sum, saleDate; four String
	 * parameters mean a misordered call can still compile.
	 */
	public Report_SellMoneyBean(String supplierName, String mallName,
			Integer sale, String address, Long mallID, Float sum, String saleDate) {
		super();
		this.supplierName = supplierName;
		this.mallName = mallName;
		this.sale = sale;
		this.address = address;
		this.mallID = mallID;
		this.sum = sum;
		this.saleDate = saleDate;
	}
	
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public Integer getSale() {
		return sale;
	}

	public void setSale(Integer sale) {
		this.sale = sale;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Long getMallID() {
		return mallID;
	}

	public void setMallID(Long mallID) {
		this.mallID = mallID;
	}

	public Float getSum() {
		return sum;
	}

	public void setSum(Float sum) {
		this.sum = sum;
	}

	public String getSaleDate() {
		return saleDate;
	}

	public void setSaleDate(String saleDate) {
		this.saleDate = saleDate;
	}

}
