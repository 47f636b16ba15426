/*
 * Carries the product fields sent when a product is edited: ids, the new and old bar codes,
 * supplier and user, descriptive text, price, weight, shelf life, type and status. Every numeric
 * field is boxed, so any of them may be null. Every field is public, so it can be filled through
 * the full constructor, through the setters or by direct assignment.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 修改商品时发送到网上的商品信息
 */

public class Product_reset implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    /**
     * Holds the new bar code. The previous one goes in oldBarCode, and nothing here ties the two
     * values together.
     */
    public String barCode;
    public String oldBarCode;
    public String brand;
    public Integer supplierID;
    public Integer userID;
    /**
     * deleteFlag and status are free strings rather than booleans or enums, so any text is
     * accepted.
     */
    public String deleteFlag;
    /**
     * netWeight is a Float and weightID is a Long; they are set independently.
     */
    public Float netWeight;
    public String origin;
    public String picture;
    public Float price;
    /**
     * productID, typeID and weightID are Long, while supplierID and userID are Integer, so convert
     * carefully when copying ids between beans.
     */
    public Long productID;
    public String productName;
    public String remark;
    /**
     * The shelf life is a number read together with the Integer code in shelfLifeUnit.
     */
    public Float shelfLifeNum;
    public Integer shelfLifeUnit;
    public String standard;
    public String status;
    public Long typeID;
    public Long weightID;

    /**
     * Leaves every field null; set the ones that are needed before sending.
     */
    public Product_reset() {
    }

    /**
     * Nineteen positional arguments in field order: barCode, oldBarCode, brand, supplierID,
     * userID, deleteFlag, netWeight, origin, picture, price, productID, productName, remark,
     * shelfLifeNum, shelfLifeUnit, standard, status, typeID, weightID. Neighbours of the same
     * type, such as barCode and oldBarCode or supplierID and userID, can be swapped without a
     * compile error.
     */
    public Product_reset(String barCode, String oldBarCode, String brand, Integer supplierID, Integer userID, String deleteFlag, Float netWeight, String origin, String picture, Float price, Long productID, String productName, String remark, Float shelfLifeNum, Integer shelfLifeUnit, String standard, String status, Long typeID, Long weightID) {
        this.barCode = barCode;
        this.oldBarCode = oldBarCode;
        this.brand = brand;
        this.supplierID = supplierID;
        this.userID = userID;
        this.deleteFlag = deleteFlag;
        this.netWeight = netWeight;
        this.origin = origin;
        this.picture = picture;
        this.price = price;
        this.productID = productID;
        this.productName = productName;
        this.remark = remark;
        this.shelfLifeNum = shelfLifeNum;
        this.shelfLifeUnit = shelfLifeUnit;
        this.standard = standard;
        this.status = status;
        this.typeID = typeID;
        this.weightID = weightID;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getOldBarCode() {
        return oldBarCode;
    }

    public void setOldBarCode(String oldBarCode) {
        this.oldBarCode = oldBarCode;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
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

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public Float getNetWeight() {
        return netWeight;
    }

    public void setNetWeight(Float netWeight) {
        this.netWeight = netWeight;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Float getShelfLifeNum() {
        return shelfLifeNum;
    }

    public void setShelfLifeNum(Float shelfLifeNum) {
        this.shelfLifeNum = shelfLifeNum;
    }

    public Integer getShelfLifeUnit() {
        return shelfLifeUnit;
    }

    public void setShelfLifeUnit(Integer shelfLifeUnit) {
        this.shelfLifeUnit = shelfLifeUnit;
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

    public Long getTypeID() {
        return typeID;
    }

    public void setTypeID(Long typeID) {
        this.typeID = typeID;
    }

    public Long getWeightID() {
        return weightID;
    }

    public void setWeightID(Long weightID) {
        this.weightID = weightID;
    }
}
