/*
 * Models a full product record: identity, supplier, descriptive text, dictionary-backed
 * attributes, weights, dates, shelf life, price and audit fields. Related entities are held as
 * Supplier, Dict and User objects rather than IDs. Serializing a Product therefore also serializes
 * every non-null object it refers to, and each of those types must be serializable. Fields are
 * public and also have getters and setters. The two full constructors differ only in whether
 * productID is supplied.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 商品
 */

public class Product implements Serializable {
    /**
     * Fixed serialization ID for Product; any change stops previously written Product data from
     * reading back.
     */
    public static final long serialVersionUID = 1L;
    /**
     * 商品ID
     */
    public Long productID;

    /**
     * 供货商
     */
    public Supplier supplier;

    /**
     * 商品名称
     */
    public String productName;

    /**
     * 国际编码
     */
    public String barCode;

    /**
     * 商品种类
     */
    public Dict type;

    /**
     * 品牌
     */
    public String brand;

    /**
     * 商品颜色
     */
    public Dict color;

    /**
     * 包装
     */
    public Dict packageDict;

    /**
     * 规格
     */
    public String standard;

    /**
     * 毛重
     */
    public Float grossWeight;

    /**
     * 净重
     */
    public Float netWeight;

    /**
     * 动态计量
     */
    public Dict weight;

    /**
     * 产地
     */
    public String origin;

    /**
     * 生产日期
     */
    public Long productionDate;

    /**
     * 过期日期
     */
    public Long expirationDate;

    /**
     * 商品图片
     */
    public String picture;

    /**
     * 保质期
     */
    public Float shelfLifeNum;

    /**
     * 保质期单位
     */
    public Integer shelfLifeUnit;

    /**
     * 单价
     */
    public float price;

    /**
     * 备注
     */
    public String remark;

    /**
     * 状态
     */
    public String status;

    /**
     * 创建者
     */
    public User createBy;

    /**
     * 创建时间
     */
    public Long createDate;

    /**
     * 删除标记
     */
    public String deleteFlag;

    /**
     * Sets all twenty-four fields from the arguments in declaration order, including productID.
     * Several neighbouring parameters share a type: productName and barCode, color and
     * packageDict, grossWeight and netWeight, productionDate and expirationDate, remark and
     * status. A positional swap in any of these pairs compiles and stores values in the wrong
     * fields. No argument is validated.
     */
    public Product(Long productID, Supplier supplier, String productName, String barCode, Dict type, String brand, Dict color, Dict packageDict, String standard, Float grossWeight, Float netWeight, Dict weight, String origin, Long productionDate, Long expirationDate, String picture, Float shelfLifeNum, Integer shelfLifeUnit, float price, String remark, String status, User createBy, Long createDate, String deleteFlag) {
        this.productID = productID;
        this.supplier = supplier;
        this.productName = productName;
        this.barCode = barCode;
        this.type = type;
        this.brand = brand;
        this.color = color;
        this.packageDict = packageDict;
        this.standard = standard;
        this.grossWeight = grossWeight;
        this.netWeight = netWeight;
        this.weight = weight;
        this.origin = origin;
        this.productionDate = productionDate;
        this.expirationDate = expirationDate;
        this.picture = picture;
        this.shelfLifeNum = shelfLifeNum;
        this.shelfLifeUnit = shelfLifeUnit;
        this.price = price;
        this.remark = remark;
        this.status = status;
        this.createBy = createBy;
        this.createDate = createDate;
        this.deleteFlag = deleteFlag;
    }

    /**
     * Boxed Long, so it is null for a product built with the no-arg constructor or with the
     * constructor that omits the ID.
     */
    public Long getProductID() {
        return productID;
    }

    public void setProductID(Long productID) {
        this.productID = productID;
    }

    /**
     * Leaves every reference field null and price at 0.0, because price is a primitive float.
     */
    public Product() {
    }

    /**
     * Matches the full constructor without productID, which stays null, so it suits a product
     * whose ID is not yet known. The two constructors copy the same fields separately, so a new
     * field has to be added to both.
     */
    public Product(Supplier supplier, String productName, String barCode, Dict type, String brand, Dict color, Dict packageDict, String standard, Float grossWeight, Float netWeight, Dict weight, String origin, Long productionDate, Long expirationDate, String picture, Float shelfLifeNum, Integer shelfLifeUnit, float price, String remark, String status, User createBy, Long createDate, String deleteFlag) {
        this.supplier = supplier;
        this.productName = productName;
        this.barCode = barCode;
        this.type = type;
        this.brand = brand;
        this.color = color;
        this.packageDict = packageDict;
        this.standard = standard;
        this.grossWeight = grossWeight;
        this.netWeight = netWeight;
        this.weight = weight;
        this.origin = origin;
        this.productionDate = productionDate;
        this.expirationDate = expirationDate;
        this.picture = picture;
        this.shelfLifeNum = shelfLifeNum;
        this.shelfLifeUnit = shelfLifeUnit;
        this.price = price;
        this.remark = remark;
        this.status = status;
        this.createBy = createBy;
        this.createDate = createDate;
        this.deleteFlag = deleteFlag;
    }

    /**
     * Static accessor for the fixed serialization ID; it reads the constant and uses no instance
     * state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Returns the held Supplier reference itself, so changes made through it change what this
     * Product carries.
     */
    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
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

    /**
     * type, color, packageDict and weight are held as Dict objects, and their getters return the
     * shared references.
     */
    public Dict getType() {
        return type;
    }

    public void setType(Dict type) {
        this.type = type;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public Dict getColor() {
        return color;
    }

    public void setColor(Dict color) {
        this.color = color;
    }

    public Dict getPackageDict() {
        return packageDict;
    }

    public void setPackageDict(Dict packageDict) {
        this.packageDict = packageDict;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    /**
     * grossWeight and netWeight are independent boxed Floats; nothing checks that net is at most
     * gross or that either is non-null.
     */
    public Float getGrossWeight() {
        return grossWeight;
    }

    public void setGrossWeight(Float grossWeight) {
        this.grossWeight = grossWeight;
    }

    public Float getNetWeight() {
        return netWeight;
    }

    public void setNetWeight(Float netWeight) {
        this.netWeight = netWeight;
    }

    public Dict getWeight() {
        return weight;
    }

    public void setWeight(Dict weight) {
        this.weight = weight;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * Both dates are plain Long numbers with no unit or order check, so an expiration earlier than
     * the production date is accepted.
     */
    public Long getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(Long productionDate) {
        this.productionDate = productionDate;
    }

    public Long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * A Float here, so fractional amounts are allowed; what it measures depends on shelfLifeUnit,
     * an Integer code that this class does not interpret.
     */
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

    /**
     * Returns a primitive float, so an unset price reads as 0.0 rather than null, and callers
     * cannot tell a zero price from a missing one.
     */
    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public User getCreateBy() {
        return createBy;
    }

    public void setCreateBy(User createBy) {
        this.createBy = createBy;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    /**
     * deleteFlag and status are free-form Strings; this class gives their values no meaning.
     */
    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }
}
