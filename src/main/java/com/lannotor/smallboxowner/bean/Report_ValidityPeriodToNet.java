/*
 * Holds the four values of one shelf-life report to the server: a page number, a product id, a
 * mall id and a supplier id. All four are public boxed fields, so any of them can be null. The
 * getters and setters read and write those same fields with no checks.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 上传有效期商品信息到服务器
 */
public class Report_ValidityPeriodToNet implements Serializable {


    /**
     * Kept at 1; changing it stops objects serialised earlier from reading back.
     */
    public static final long serialVersionUID = 1L;



    public Integer page;
    public String productID;
    public String mallID;
    public Integer supplierID;



    public Report_ValidityPeriodToNet() {
        super();
    }



    public Report_ValidityPeriodToNet(Integer page, String productID, String mallID, Integer supplierID) {
        super();
        this.page = page;
        this.productID = productID;
        this.mallID = mallID;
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



    public Integer getSupplierID() {
        return supplierID;
    }



    public void setSupplierID(Integer supplierID) {
        this.supplierID = supplierID;
    }





}
