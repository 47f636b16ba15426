/*
 * Request body for looking up a single product. It is keyed by a supplier id and a product id, and
 * both are sent as strings.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 获取单个商品信息时发送到网上的请求
 */

public class GetGoodsInfoBean implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    public String supplierID;
    public String productID;

    public GetGoodsInfoBean() {
    }

    /**
     * The supplier comes first. Both arguments are Strings, so passing them in the wrong order
     * still compiles.
     */
    public GetGoodsInfoBean(String supplierID, String productID) {
        this.supplierID = supplierID;
        this.productID = productID;
    }

    public String getSupplierID() {
        return supplierID;
    }

    public void setSupplierID(String supplierID) {
        this.supplierID = supplierID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }
}
