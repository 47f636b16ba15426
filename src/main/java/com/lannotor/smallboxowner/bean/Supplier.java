/*
 * Holds one supplier's record: location, licences, contacts, payment accounts, a delete flag, a
 * string of owning malls and the numeric id. Unlike the other beans here, its fields are private,
 * so every read and write goes through the paired getters and setters, which store and return
 * values unchanged. The eighteen-argument constructor takes the fields in alphabetical order by
 * field name. Seventeen of its arguments are Strings, so two swapped arguments compile without
 * warning.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * supplier 供应商
 */


public class Supplier implements Serializable {

    /**
     * Kept at 1; changing it stops suppliers serialised earlier from reading back.
     */
    public static final long serialVersionUID = 1L;

    private String address;            //供应商地址
    /**
     * Two account fields are kept for each payment kind; nothing here requires the second to be
     * set when the first is.
     */
    private String alipayAccount1;     // 阿里支付帐号1
    private String alipayAccount2;    // 阿里支付帐号2
    private String area;                //地域名
    private String businessLicence;        //营业执照
    private String city;                    //所在城市
    private String contactInfo;            //联系电话方式
    private String contactName;            //联系人
    /**
     * This is a String rather than a boolean, so checks must compare text; the values used are not
     * fixed in this class.
     */
    private String deleteFlag;            // 是否删除
    private String foodHygieneLicense;    //餐饮许可证
    private String legalRepresentative;    //法人
    /**
     * Holds one string rather than a list; any splitting into separate malls happens outside this
     * class.
     */
    private String mallsStr;            //此供应商从属那个超市
    private String province;            //所在省
    private String remark;                //备注
    /**
     * An Integer, matching supplierID in Report_ValidityPeriodToNet, while Version21_upload
     * carries an id noted as the supplier's as the String userId.
     */
    private Integer supplierID;            //供应商ID
    private String supplierName;        //供应商姓名
    private String wechatpayAccount1;    //微信
    private String wechatpayAccount2;    //微信



    /**
     * Leaves all eighteen fields null until the setters fill them.
     */
    public Supplier() {
        super();
    }



    /**
     * Assigns each argument to the field of the same name with no checks, so nulls and empty
     * strings are stored as given.
     */
    public Supplier(String address, String alipayAccount1, String alipayAccount2, String area, String businessLicence, String city, String contactInfo, String contactName, String deleteFlag, String foodHygieneLicense, String legalRepresentative, String mallsStr, String province, String remark, Integer supplierID, String supplierName, String wechatpayAccount1, String wechatpayAccount2) {
        super();
        this.address = address;
        this.alipayAccount1 = alipayAccount1;
        this.alipayAccount2 = alipayAccount2;
        this.area = area;
        this.businessLicence = businessLicence;
        this.city = city;
        this.contactInfo = contactInfo;
        this.contactName = contactName;
        this.deleteFlag = deleteFlag;
        this.foodHygieneLicense = foodHygieneLicense;
        this.legalRepresentative = legalRepresentative;
        this.mallsStr = mallsStr;
        this.province = province;
        this.remark = remark;
        this.supplierID = supplierID;
        this.supplierName = supplierName;
        this.wechatpayAccount1 = wechatpayAccount1;
        this.wechatpayAccount2 = wechatpayAccount2;
    }



    public String getAddress() {
        return address;
    }



    public void setAddress(String address) {
        this.address = address;
    }



    public String getAlipayAccount1() {
        return alipayAccount1;
    }



    public void setAlipayAccount1(String alipayAccount1) {
        this.alipayAccount1 = alipayAccount1;
    }



    public String getAlipayAccount2() {
        return alipayAccount2;
    }



    public void setAlipayAccount2(String alipayAccount2) {
        this.alipayAccount2 = alipayAccount2;
    }



    public String getArea() {
        return area;
    }



    public void setArea(String area) {
        this.area = area;
    }



    public String getBusinessLicence() {
        return businessLicence;
    }



    public void setBusinessLicence(String businessLicence) {
        this.businessLicence = businessLicence;
    }



    public String getCity() {
        return city;
    }



    public void setCity(String city) {
        this.city = city;
    }



    public String getContactInfo() {
        return contactInfo;
    }



    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }



    public String getContactName() {
        return contactName;
    }



    public void setContactName(String contactName) {
        this.contactName = contactName;
    }



    public String getDeleteFlag() {
        return deleteFlag;
    }



    /**
     * Accepts any string, including null; no set of allowed values is enforced.
     */
    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }



    public String getFoodHygieneLicense() {
        return foodHygieneLicense;
    }



    public void setFoodHygieneLicense(String foodHygieneLicense) {
        this.foodHygieneLicense = foodHygieneLicense;
    }



    public String getLegalRepresentative() {
        return legalRepresentative;
    }



    public void setLegalRepresentative(String legalRepresentative) {
        this.legalRepresentative = legalRepresentative;
    }



    public String getMallsStr() {
        return mallsStr;
    }



    public void setMallsStr(String mallsStr) {
        this.mallsStr = mallsStr;
    }



    public String getProvince() {
        return province;
    }



    public void setProvince(String province) {
        this.province = province;
    }



    public String getRemark() {
        return remark;
    }



    public void setRemark(String remark) {
        this.remark = remark;
    }



    /**
     * Returns null, not zero, for a supplier whose id was never set; unboxing it into an int would
     * then throw NullPointerException.
     */
    public Integer getSupplierID() {
        return supplierID;
    }



    public void setSupplierID(Integer supplierID) {
        this.supplierID = supplierID;
    }



    public String getSupplierName() {
        return supplierName;
    }



    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }



    public String getWechatpayAccount1() {
        return wechatpayAccount1;
    }



    public void setWechatpayAccount1(String wechatpayAccount1) {
        this.wechatpayAccount1 = wechatpayAccount1;
    }



    public String getWechatpayAccount2() {
        return wechatpayAccount2;
    }



    public void setWechatpayAccount2(String wechatpayAccount2) {
        this.wechatpayAccount2 = wechatpayAccount2;
    }

}
