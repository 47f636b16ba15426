/*
 * Holds the page and supplier ID for a goods request, both kept as text in public fields that also
 * have a getter and a setter.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 获取商品时需要提供的请求内容
 */

public class GoodsRequestBean implements Serializable{
    public static final long serialVersionUID = 1L;
    public String page;//页数
    public String supplierID;//供货商ID

    public GoodsRequestBean() {
    }

    /**
     * Stores both arguments as given, without parsing or null checks, so a page such as "abc" is
     * kept unchanged.
     */
    public GoodsRequestBean(String page, String supplierID) {
        this.page = page;
        this.supplierID = supplierID;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
    }
}
