/*
 * Groups the data of a tag application into one serializable object. The ten-argument constructor
 * assigns its parameters to the fields in declaration order. The no-argument constructor leaves
 * every field null, so callers fill them afterwards through the public fields or the setters.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/** 应用标签 */
public class ApplyTagToNet implements Serializable{
	public static final long serialVersionUID=1L;
	
	public String createLong;
	public String deleteFlag;
	public String status;
	/**
	 * supplier and createBy are object references rather than IDs, so Java serialization of this
	 * object also writes those objects, and it throws NotSerializableException if a non-null one
	 * is of a type that is not serializable.
	 */
	public Supplier supplier;
	public User createBy;
	/**
	 * The three sel fields are separate strings and nothing here keeps the name, barcode and ID in
	 * agreement, so a caller that changes one must set the others itself.
	 */
	public String selProduct;
	public String selProductBarcode;
	public String selProductID;
	/**
	 * A boxed Integer, so it is null when unset, and unboxing it into an int at that point throws
	 * NullPointerException.
	 */
	public Integer tagNumber;
	public String version;
	
	public ApplyTagToNet(){
		
	}
	
	public ApplyTagToNet(String createLong,String deleteFlag,String status,Supplier supplier,User createBy,
			String selProduct,String selProductBarcode,String selProductID,Integer tagNumber,String version){
		this.createLong=createLong;
		this.deleteFlag=deleteFlag;
		this.status=status;
		this.supplier=supplier;
		this.createBy=createBy;
		this.selProduct=selProduct;
		this.selProductBarcode=selProductBarcode;
		this.selProductID=selProductID;
		this.tagNumber=tagNumber;
		this.version=version;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getCreateLong() {
		return createLong;
	}

	public void setCreateLong(String createLong) {
		this.createLong = createLong;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Supplier getSupplier() {
		return supplier;
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	public User getCreateBy() {
		return createBy;
	}

	public void setCreateBy(User createBy) {
		this.createBy = createBy;
	}

	public String getSelProduct() {
		return selProduct;
	}

	public void setSelProduct(String selProduct) {
		this.selProduct = selProduct;
	}

	public String getSelProductBarcode() {
		return selProductBarcode;
	}

	public void setSelProductBarcode(String selProductBarcode) {
		this.selProductBarcode = selProductBarcode;
	}

	public String getSelProductID() {
		return selProductID;
	}

	public void setSelProductID(String selProductID) {
		this.selProductID = selProductID;
	}

	public Integer getTagNumber() {
		return tagNumber;
	}

	public void setTagNumber(Integer tagNumber) {
		this.tagNumber = tagNumber;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	
}
