/*
 * Pairs one product's current stock with its minimum alert stock in one business area. It carries
 * both the IDs and the display names of the area and the product. All the numbers are boxed
 * Integers, so any of them can be null, and the fields are public besides their accessors.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 最低警戒库存配置参数
 */

public class MsgBean_leastwarning implements Serializable {
    public static final long serialVersionUID = 1L;
    public Integer mallID;//商圈ID
    public String mallName;//商圈名称
    public Integer productID;//商品ID
    public Integer minInv;//警戒库存
    public String productName;//商品名称
    /**
     * Compare this with minInv to tell whether the product is below its threshold; this class
     * makes no such comparison.
     */
    public Integer num;//目前库存

    /**
     * Arguments follow field order. minInv and num are both Integers with productName between
     * them, so swapping the two counts still compiles and stores them reversed.
     */
    public MsgBean_leastwarning(Integer mallID, String mallName, Integer productID, Integer minInv, String productName, Integer num){
        this.mallID = mallID;
        this.mallName = mallName;
        this.productID = productID;
        this.minInv = minInv;
        this.productName = productName;
        this.num = num;
    }
    public MsgBean_leastwarning(){}

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Integer getMallID() {
        return mallID;
    }

    public void setMallID(Integer mallID) {
        this.mallID = mallID;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public Integer getProductID() {
        return productID;
    }

    public void setProductID(Integer productID) {
        this.productID = productID;
    }

    public Integer getMinInv() {
        return minInv;
    }

    public void setMinInv(Integer minInv) {
        this.minInv = minInv;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }
}
