/*
 * Holds filter values for a sales query: page, product and mall ID strings, a sale start and end
 * time as Long, and a supplier ID. Fields are public and mirrored by getters and setters. The full
 * constructor assigns all six in order. Serializable with version 1L.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

public class Report_SellToNet implements Serializable {

	public static final long serialVersionUID = 1L;
	
	/**页数 */
	public Integer page;
	/**商品ID 列表*/
	public String productID;
	/**商场ID 列表 */
	public String mallID;
	/**开始时间 */
	public Long saleStartDate;
	/**结束时间*/
	public Long saleEndDate;
	
	/**
	 * Integer, while the product and mall IDs beside it are Strings.
	 */
	public Integer supplierID;

	public Report_SellToNet(){
		
	}
	
	/**
	 * Argument order is page, productID, mallID, start, end, supplierID. The two Long times are
	 * adjacent, so reversing them compiles but produces an inverted range.
	 */
	public Report_SellToNet(Integer page, String productID, String mallID,
			Long saleStartDate, Long saleEndDate, Integer supplierID) {
		super();
		this.page = page;
		this.productID = productID;
		this.mallID = mallID;
		this.saleStartDate = saleStartDate;
		this.saleEndDate = saleEndDate;
		this.supplierID = supplierID;
	}
	
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public Integer getPage() {
		return page;
	}
	public void setPage(Integer page) {
		this.page = page;
	}
	public String getProductID() {
		return productID;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}
	public String getMallID() {
		return mallID;
	}
	public void setMallID(String mallID) {
		this.mallID = mallID;
	}
	
	 public Long getSaleStartDate() {
		 return saleStartDate;
	 }
	 
	 public void setSaleStartDate(Long saleStartDate) {
		 this.saleStartDate = saleStartDate;
	 }
	 
	 public Long getSaleEndDate() {
		 return saleEndDate;
	 }
	 
	 public void setSaleEndDate(Long saleEndDate) {
		 this.saleEndDate = saleEndDate;
	 }

	public Integer getSupplierID() {
		return supplierID;
	}

	public void setSupplierID(Integer supplierID) {
		this.supplierID = supplierID;
	}
	
}
