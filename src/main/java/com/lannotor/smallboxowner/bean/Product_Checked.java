/*
 * A flat product record in which related data appears as IDs and text rather than objects.
 * supplierID, type, colorID, packageID and weightID are Integers, while color, weight and
 * packageDict are Strings. Compared with Product, productID and shelfLifeNum are Integers and
 * price is a boxed Float, so converting between the two classes needs explicit narrowing or
 * unboxing. Fields are public and also have accessor pairs.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

public class Product_Checked implements Serializable {
    /**
     * Fixed serialization ID; data written before any change to it will not read back.
     */
    public static final long serialVersionUID = 1L;
    public String standard;
    public Integer productID;//产品ID
    /**
     * Text form of the color, stored apart from colorID; nothing keeps the two consistent.
     */
    public String color;//产品颜色
    public String origin;//产地
    public Integer packageID;//关联字典表ID，表示产品包装单位
    public String remark;//备注
    public Integer type;//关联字典表，字典表存放的是产品的种类
    public String productName;//产品名称：例如：可乐、雪碧
    public String deleteFlag;//删除标记
    /**
     * Boxed Float, unlike the primitive price in Product, so an unset price is null here and
     * unboxing it throws NullPointerException.
     */
    public Float price;//价格
    public String advertisement;//广告
    public Integer weightID;//关联字典表ID，表示产品重量单位
    public String brand;//品牌
    public Long createDate;//创建日期
    public Integer supplierID;//关联供货商ID
    public Integer shelfLifeUnit;//保质期单位
    public Integer colorID;//关联字典表ID，表示产品的颜色
    public String curNO;//货币号
    /**
     * The text weight and the Integer weightID are independent; setting one never updates the
     * other.
     */
    public String weight;//重量
    public String picture;//上传产品图片路径
    public String barCode;//国际编码
    public Float grossWeight;//毛重
    public String isMonitor;//是否视频监控标识
    public Float netWeight;//净重
    /**
     * An Integer here, while Product stores shelfLifeNum as a Float, so a fractional value
     * converted across is truncated, for example 1.5 becomes 1.
     */
    public Integer shelfLifeNum;//保质期数量
    /**
     * Kept apart from packageID; setting one never updates the other.
     */
    public String packageDict;//关联字典表ID，表示产品包装单位
    public String status;//状态

    /**
     * Leaves every field null, since all fields here are reference types.
     */
    public Product_Checked(){}

    /**
     * Takes twenty-seven arguments in declaration order and copies them unchanged. Runs of
     * same-typed parameters mean a misplaced argument still compiles and stores values in the
     * wrong fields. Examples are productName and deleteFlag, shelfLifeUnit and colorID, and the
     * four Strings curNO, weight, picture and barCode.
     */
    public Product_Checked(String standard, Integer productID, String color, String origin, Integer packageID, String remark, Integer type, String productName, String deleteFlag, Float price, String advertisement, Integer weightID, String brand, Long createDate, Integer supplierID, Integer shelfLifeUnit, Integer colorID, String curNO, String weight, String picture, String barCode, Float grossWeight, String isMonitor, Float netWeight, Integer shelfLifeNum, String packageDict, String status) {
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
     * Static accessor for the fixed serialization constant.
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

    /**
     * An Integer, while Product keeps productID as a Long; narrowing a Long above 2147483647 into
     * an int wraps around to a negative number.
     */
    public Integer getProductID() {
        return productID;
    }

    public void setProductID(Integer productID) {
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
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

    public Integer getWeightID() {
        return weightID;
    }

    public void setWeightID(Integer weightID) {
        this.weightID = weightID;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * A Long with no unit fixed here, matching createDate in Product.
     */
    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    /**
     * The numeric reference that Product holds instead as a whole Supplier object.
     */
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

    /**
     * A String flag whose values this class does not interpret, so it is compared as text, not
     * read as a boolean.
     */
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
