/*
 * A plain serializable record of one home-page product, holding its identity, name, picture,
 * sales, stock and type figures plus an error flag. Every field is public and also has a getter
 * and setter, so both routes read and write the same value. The boxed types mean any field that
 * was never set reads as null.
 */
package com.lannotor.smallboxowner.bean.homepage;

import java.io.Serializable;

/**
 * 首页的一个商品的信息
 *
 */

public class ContentBean implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    public Long mallID;//商品id
    public Integer sale;//销量
    public Integer invnum;//库存
    public Float sum;//销售额
    public String type;//商品的类型

    public String mallName;//商品名称

    public String picture;//商品图片

    public String errorFlag;

    public Integer inv;

    public ContentBean() {
    }

    /**
     * Parameters come in a different order from the fields, with inv first and type last. Several
     * share a type (three Integer, four String), so a swapped argument still compiles and lands in
     * the wrong field.
     */
    public ContentBean(Integer inv, Long mallID, String mallName, String picture, Integer sale, Integer invnum, Float sum, String errorFlag, String type) {
        this.inv = inv;
        this.mallID = mallID;
        this.mallName = mallName;
        this.picture = picture;
        this.sale = sale;
        this.invnum = invnum;
        this.sum = sum;
        this.errorFlag = errorFlag;
        this.type = type;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Returns null when inv was never set, and unboxing that into an int throws
     * NullPointerException.
     */
    public Integer getInv() {
        return inv;
    }

    public void setInv(Integer inv) {
        this.inv = inv;
    }

    public Long getMallID() {
        return mallID;
    }

    public void setMallID(Long mallID) {
        this.mallID = mallID;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public Integer getSale() {
        return sale;
    }

    public void setSale(Integer sale) {
        this.sale = sale;
    }

    public Integer getInvnum() {
        return invnum;
    }

    public void setInvnum(Integer invnum) {
        this.invnum = invnum;
    }

    public Float getSum() {
        return sum;
    }

    public void setSum(Float sum) {
        this.sum = sum;
    }

    public String getErrorFlag() {
        return errorFlag;
    }

    public void setErrorFlag(String errorFlag) {
        this.errorFlag = errorFlag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
