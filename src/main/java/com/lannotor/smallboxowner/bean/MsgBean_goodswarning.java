/*
 * Pushed shelf-life warning for one product in one mall. It carries the product's name, its
 * expiration and a unit, and every field is settable.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 推送的商品保质期消息
 */

public class MsgBean_goodswarning implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    /**
     * Both ids are boxed Integers and may be null; unboxing a null value throws
     * NullPointerException.
     */
    public Integer mallID;
    public Integer productID;
    public String productName;
    /**
     * Expiration is text with no fixed format and is read together with unit.
     */
    public String expiration;
    public String unit;

    public MsgBean_goodswarning() {
    }

    public Integer getMallID() {
        return mallID;
    }

    public void setMallID(Integer mallID) {
        this.mallID = mallID;
    }

    public Integer getProductID() {
        return productID;
    }

    public void setProductID(Integer productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
