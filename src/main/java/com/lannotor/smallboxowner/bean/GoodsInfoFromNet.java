/*
 * Holds one product's detail record in twenty-one public fields, filled either one by one or
 * through a single constructor whose parameters follow the field order exactly. The ID fields
 * supplierID, productID, type and weightID are Long. price, packageID and shelfLifeNum are Float,
 * and the remaining fields are strings, including netWeight, deleteFlag and status. Paired fields
 * such as type with typeCN, weightID with weightCN and packageID with packageCN are stored
 * independently, and nothing here keeps them consistent.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/** 商品详情数据 */
public class GoodsInfoFromNet implements Serializable{
	public static final long serialVersionUID=1L;
	
	public String standard;
	/**
	 * All fields use boxed types, so any of them can be null, and unboxing a null Long or Float
	 * into a primitive throws NullPointerException.
	 */
	public Long supplierID;
	public Long productID;
	public String shelfLifeUnit;
	public String origin;
	/**
	 * packageID is a Float while weightID and type are Long, so code that uses it as an ID must
	 * convert it, for example 3.0f to 3 through intValue.
	 */
	public Float packageID;
	public String weightCN;
	public String typeCN;
	public String remark;
	public Long type;
	public String productName;
	public String picture;
	public String barCode;
	public String deleteFlag;
	/**
	 * netWeight is text, unlike price, so a value such as "500" is kept as written and not parsed.
	 */
	public String netWeight;
	/**
	 * price is a binary Float, so 0.1 is stored only approximately, and a sum of many prices can
	 * differ by small amounts from the exact decimal total.
	 */
	public Float price;
	public String packageCN;
	public Long weightID;
	/**
	 * The number is meaningful only together with the separate shelfLifeUnit string, and a
	 * duration of 12 is stored as 12.0f whatever unit text accompanies it.
	 */
	public Float shelfLifeNum;
	public String brand;
	public String status;
	
	public GoodsInfoFromNet(){
		
	}
	
	/**
	 * There are twenty-one parameters with several repeated types, so passing two Strings or two
	 * Longs in swapped order compiles silently. Each assignment below copies one parameter into
	 * the field of the same name.
	 */
	public GoodsInfoFromNet(String standard,Long supplierID,Long productID,String shelfLifeUnit,String origin, Float packageID,String weightCN, String typeCN, 
			String remark,Long type,String productName, String picture, String barCode, String deleteFlag, String netWeight,Float price,
			String packageCN, Long weightID, Float shelfLifeNum, String brand, String status){
		
		this.standard=standard;
		this.supplierID=supplierID;
		this.productID=productID;
		this.shelfLifeUnit=shelfLifeUnit;
		this.origin=origin;
		this.packageID=packageID;
		this.weightCN=weightCN;
		this.typeCN=typeCN;
		this.remark=remark;
		this.type=type;
		this.productName=productName;
		this.picture=picture;
		this.barCode=barCode;
		this.deleteFlag=deleteFlag;
		this.netWeight=netWeight;
		this.price=price;
		this.packageCN=packageCN;
		this.weightID=weightID;
		this.shelfLifeNum=shelfLifeNum;
		this.brand=brand;
		this.status=status;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public Long getSupplierID() {
		return supplierID;
	}

	public void setSupplierID(Long supplierID) {
		this.supplierID = supplierID;
	}

	public Long getProductID() {
		return productID;
	}

	public void setProductID(Long productID) {
		this.productID = productID;
	}

	public String getShelfLifeUnit() {
		return shelfLifeUnit;
	}

	public void setShelfLifeUnit(String shelfLifeUnit) {
		this.shelfLifeUnit = shelfLifeUnit;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public Float getPackageID() {
		return packageID;
	}

	public void setPackageID(Float packageID) {
		this.packageID = packageID;
	}

	public String getWeightCN() {
		return weightCN;
	}

	public void setWeightCN(String weightCN) {
		this.weightCN = weightCN;
	}

	public String getTypeCN() {
		return typeCN;
	}

	public void setTypeCN(String typeCN) {
		this.typeCN = typeCN;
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

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getNetWeight() {
		return netWeight;
	}

	public void setNetWeight(String netWeight) {
		this.netWeight = netWeight;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public String getPackageCN() {
		return packageCN;
	}

	public void setPackageCN(String packageCN) {
		this.packageCN = packageCN;
	}

	public Long getWeightID() {
		return weightID;
	}

	public void setWeightID(Long weightID) {
		this.weightID = weightID;
	}

	public Float getShelfLifeNum() {
		return shelfLifeNum;
	}

	public void setShelfLifeNum(Float shelfLifeNum) {
		this.shelfLifeNum = shelfLifeNum;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	
}
