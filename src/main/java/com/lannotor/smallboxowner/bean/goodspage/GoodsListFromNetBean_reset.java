/*
 * Holds one product row of a goods list as delivered in JSON. It carries discount and price,
 * product name and bar code, picture, shelf life as a number plus unit, and origin. Package,
 * weight and type each appear as an identifier beside display text, followed by brand, standard,
 * status and delete flag. The 22-argument constructor fills every field in declaration order,
 * while the no-arg constructor leaves them all null for setters to fill. Each accessor reads or
 * assigns one field with no conversion or check.
 */
package com.lannotor.smallboxowner.bean.goodspage;

import java.io.Serializable;

/**
 * 商品列表的基本json
 * */

public class GoodsListFromNetBean_reset implements Serializable {

	
	public static final long serialVersionUID = 1L;
	
	public Float discount;
	/**
	 * supplierID and packageID are Float while productID, weightID and type are Long, so moving an
	 * ID between this bean and another type needs an explicit conversion, for example floatValue()
	 * or longValue().
	 */
	public Float supplierID;
	public Long productID;
	public String productName;
	public String barCode;
	public Float price;
	public String picture;
	/**
	 * The shelf-life number only has meaning together with shelfLifeUnit; the two are set
	 * separately, and nothing here checks the unit.
	 */
	public Float shelfLifeNum;
	public String shelfLifeUnit;
	public String origin;
	/**
	 * Each identifier here is paired with a display text field that is set on its own, so updating
	 * only the ID leaves the old text in place.
	 */
	public Float packageID;
	public String packageCN;
	public String netWeight;
	public Long weightID;
	public String weightCN;
	public Long type;
	public String typeCN;
	public String remark;
	public String brand;
	public String standard;
	public String status;
	public String deleteFlag;
	
	
	public GoodsListFromNetBean_reset(Float discount, Float supplierID,
			Long productID, String productName, String barCode, Float price,
			String picture, Float shelfLifeNum, String shelfLifeUnit,
			String origin, Float packageID, String packageCN, String netWeight,
			Long weightID, String weightCN, Long type, String typeCN,
			String remark, String brand, String standard, String status,
			String deleteFlag) {
		super();
		// All 22 arguments are stored as given. Many neighbours share a type (Float, Long or
		// String), so arguments passed in the wrong order compile and are kept without any error.
		this.discount = discount;
		this.supplierID = supplierID;
		this.productID = productID;
		this.productName = productName;
		this.barCode = barCode;
		this.price = price;
		this.picture = picture;
		this.shelfLifeNum = shelfLifeNum;
		this.shelfLifeUnit = shelfLifeUnit;
		this.origin = origin;
		this.packageID = packageID;
		this.packageCN = packageCN;
		this.netWeight = netWeight;
		this.weightID = weightID;
		this.weightCN = weightCN;
		this.type = type;
		this.typeCN = typeCN;
		this.remark = remark;
		this.brand = brand;
		this.standard = standard;
		this.status = status;
		this.deleteFlag = deleteFlag;
	}

	public GoodsListFromNetBean_reset(){};
	
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	/**
	 * Returns a Float that is null when unset; auto-unboxing it to float in that case throws
	 * NullPointerException.
	 */
	public Float getDiscount() {
		return discount;
	}
	/**
	 * The parameter is named discountRate, but the value is stored in the discount field.
	 */
	public void setDiscount(Float discountRate) {
		this.discount = discountRate;
	}
	public Float getSupplierID() {
		return supplierID;
	}
	public void setSupplierID(Float supplierID) {
		this.supplierID = supplierID;
	}
	public Long getProductID() {
		return productID;
	}
	public void setProductID(Long productID) {
		this.productID = productID;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getBarCode() {
		return barCode;
	}
	public void setBarCode(String barCode) {
		this.barCode = barCode;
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
	public Float getShelfLifeNum() {
		return shelfLifeNum;
	}
	public void setShelfLifeNum(Float shelfLifeNum) {
		this.shelfLifeNum = shelfLifeNum;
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
	public String getPackageCN() {
		return packageCN;
	}
	public void setPackageCN(String packageCN) {
		this.packageCN = packageCN;
	}
	public String getNetWeight() {
		return netWeight;
	}
	public void setNetWeight(String netWeight) {
		this.netWeight = netWeight;
	}
	public Long getWeightID() {
		return weightID;
	}
	public void setWeightID(Long weightID) {
		this.weightID = weightID;
	}
	public String getWeightCN() {
		return weightCN;
	}
	public void setWeightCN(String weightCN) {
		this.weightCN = weightCN;
	}
	public Long getType() {
		return type;
	}
	public void setType(Long type) {
		this.type = type;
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
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getStandard() {
		return standard;
	}
	public void setStandard(String standard) {
		this.standard = standard;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDeleteFlag() {
		return deleteFlag;
	}
	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	
}
