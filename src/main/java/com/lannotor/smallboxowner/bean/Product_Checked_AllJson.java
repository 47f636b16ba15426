/*
 * Holds one product record of 27 values as public mutable fields, each mirrored by a plain getter
 * and setter. There are two constructors: an empty one that leaves every field null, and a full
 * one that assigns all 27 in parameter order. Because the fields are public, code can use them
 * directly or through the accessors, and both paths see the same state. No method checks or
 * converts a value, so nulls, negative prices or any text pass through unchanged. The class is
 * Serializable with a fixed version of 1L.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

public class Product_Checked_AllJson implements Serializable {
	/**
	 * Fixed serialization version: a stream written under another value is rejected with
	 * InvalidClassException when it is read back into this class. Being public, it is also
	 * readable as an ordinary constant.
	 */
	public static final long serialVersionUID = 1L;
	/**
	 * Every field is a reference type, so null is always a possible value and means the value was
	 * never set.
	 */
	public String standard;
	public Long productID;
	public String color;
	public String origin;
	/**
	 * Identifier widths are mixed: productID, type and weightID are Long, while packageID,
	 * supplierID and colorID are Integer. An ID beyond the int range can only be held by the Long
	 * ones.
	 */
	public Integer packageID;
	public String remark;
	public Long type;
	public String productName;
	public String deleteFlag;
	public Float price;
	public String advertisement;
	public Long weightID;
	public String brand;
	/**
	 * Stored as a plain Long number; nothing in this class interprets it as a date or fixes its
	 * unit.
	 */
	public Long createDate;
	public Integer supplierID;
	public Integer shelfLifeUnit;
	public Integer colorID;

	public String curNO;
	/**
	 * weight is text, while grossWeight and netWeight are Float and weightID is Long; no method
	 * keeps these four consistent with each other.
	 */
	public String weight;
	public String picture;
	
	public String barCode;
	public Float grossWeight;
	/**
	 * isMonitor and deleteFlag are Strings rather than booleans, so any text is accepted and
	 * callers must agree on the values they compare against.
	 */
	public String isMonitor;
	public Float netWeight;
	public Integer shelfLifeNum;
	public String packageDict;
	public String status;
	/**
	 * Leaves every field null. For example, unboxing getPrice() into a float on a fresh instance
	 * throws NullPointerException.
	 */
	public Product_Checked_AllJson(){
		
	}
	/**
	 * Arguments are positional, and fifteen of them are String. Swapping two String arguments
	 * still compiles and stores each value in the wrong field.
	 */
	public Product_Checked_AllJson(String standard, Long productID,
			String color, String origin, Integer packageID, String remark,
			Long type, String productName, String deleteFlag, Float price,
			String advertisement, Long weightID, String brand,
			Long createDate, Integer supplierID, Integer shelfLifeUnit,
			Integer colorID, String curNO, String weight, String picture,
			String barCode, Float grossWeight, String isMonitor,
			Float netWeight, Integer shelfLifeNum, String packageDict,
			String status) {
		this.standard = standard;
		this.productID = productID;
		this.color = color;
		this.origin = origin;
		this.packageID = packageID;
		this.remark = remark;
		this.type = type;
		this.productName = productName;
		this.deleteFlag = deleteFlag;
		this.price = price;
		this.advertisement = advertisement;
		this.weightID = weightID;
		this.brand = brand;
		this.createDate = createDate;
		this.supplierID = supplierID;
		this.shelfLifeUnit = shelfLifeUnit;
		this.colorID = colorID;
		this.curNO = curNO;
		this.weight = weight;
		this.picture = picture;
		this.barCode = barCode;
		this.grossWeight = grossWeight;
		this.isMonitor = isMonitor;
		this.netWeight = netWeight;
		this.shelfLifeNum = shelfLifeNum;
		this.packageDict = packageDict;
		this.status = status;
	}
	/**
	 * Static, so it returns 1L without needing an instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getStandard() {
		return standard;
	}
	public void setStandard(String standard) {
		this.standard = standard;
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
	public String getOrigin() {
		return origin;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	public Integer getPackageID() {
		return packageID;
	}
	public void setPackageID(Integer packageID) {
		this.packageID = packageID;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public Long getType() {
		return type;
	}
	public void setType(Long type) {
		this.type = type;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getDeleteFlag() {
		return deleteFlag;
	}
	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	public Float getPrice() {
		return price;
	}
	public void setPrice(Float price) {
		this.price = price;
	}
	public String getAdvertisement() {
		return advertisement;
	}
	public void setAdvertisement(String advertisement) {
		this.advertisement = advertisement;
	}
	public Long getWeightID() {
		return weightID;
	}
	public void setWeightID(Long weightID) {
		this.weightID = weightID;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public Long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Long createDate) {
		this.createDate = createDate;
	}
	public Integer getSupplierID() {
		return supplierID;
	}
	public void setSupplierID(Integer supplierID) {
		this.supplierID = supplierID;
	}
	public Integer getShelfLifeUnit() {
		return shelfLifeUnit;
	}
	public void setShelfLifeUnit(Integer shelfLifeUnit) {
		this.shelfLifeUnit = shelfLifeUnit;
	}
	public Integer getColorID() {
		return colorID;
	}
	public void setColorID(Integer colorID) {
		this.colorID = colorID;
	}
	public String getCurNO() {
		return curNO;
	}
	public void setCurNO(String curNO) {
		this.curNO = curNO;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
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
	public Float getGrossWeight() {
		return grossWeight;
	}
	public void setGrossWeight(Float grossWeight) {
		this.grossWeight = grossWeight;
	}
	public String getIsMonitor() {
		return isMonitor;
	}
	public void setIsMonitor(String isMonitor) {
		this.isMonitor = isMonitor;
	}
	public Float getNetWeight() {
		return netWeight;
	}
	public void setNetWeight(Float netWeight) {
		this.netWeight = netWeight;
	}
	public Integer getShelfLifeNum() {
		return shelfLifeNum;
	}
	public void setShelfLifeNum(Integer shelfLifeNum) {
		this.shelfLifeNum = shelfLifeNum;
	}
	public String getPackageDict() {
		return packageDict;
	}
	public void setPackageDict(String packageDict) {
		this.packageDict = packageDict;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
}
