/*
 * Collects the values of a label-split request into one serializable object. The eight-argument
 * constructor assigns them in declaration order, and every field is also public with a getter and
 * a setter.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/** 提交拆标申请 */
public class DevideLabelBeanToNet implements Serializable{
	public static final long serialVersionUID=1L;
	
	public Long tagID;
	/**
	 * Unlike in ApplyTagToNet, supplier and selProduct here are Long IDs, not a Supplier object or
	 * a product string.
	 */
	public Long supplier;
	public Long selProduct;
	public Long userID;
	/**
	 * serialStartNO, tagNumber and productionDate are all strings, so a count such as 100 is
	 * stored as "100" and the date keeps whatever text format the caller used. Nothing here parses
	 * or validates them.
	 */
	public String serialStartNO;
	public String tagNumber;
	public String productionDate;
	public String version;
	
	public DevideLabelBeanToNet(){
		
	}
	
	/**
	 * The Long parameters are boxed, so null is accepted for any ID and passed through unchanged.
	 */
	public DevideLabelBeanToNet(Long tagID,Long supplier,Long selProduct,Long userID,String serialStartNO,String tagNumber,
			String productionDate,String version ){
		this.tagID=tagID;
		this.supplier=supplier;
		this.selProduct=selProduct;
		this.userID=userID;
		this.serialStartNO=serialStartNO;
		this.tagNumber=tagNumber;
		this.productionDate=productionDate;
		this.version=version;
		
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public Long getTagID() {
		return tagID;
	}

	public void setTagID(Long tagID) {
		this.tagID = tagID;
	}

	public Long getSupplier() {
		return supplier;
	}

	public void setSupplier(Long supplier) {
		this.supplier = supplier;
	}

	public Long getSelProduct() {
		return selProduct;
	}

	public void setSelProduct(Long selProduct) {
		this.selProduct = selProduct;
	}

	public Long getUserID() {
		return userID;
	}

	public void setUserID(Long userID) {
		this.userID = userID;
	}

	public String getSerialStartNO() {
		return serialStartNO;
	}

	public void setSerialStartNO(String serialStartNO) {
		this.serialStartNO = serialStartNO;
	}

	public String getTagNumber() {
		return tagNumber;
	}

	public void setTagNumber(String tagNumber) {
		this.tagNumber = tagNumber;
	}

	public String getProductionDate() {
		return productionDate;
	}

	public void setProductionDate(String productionDate) {
		this.productionDate = productionDate;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	
}
