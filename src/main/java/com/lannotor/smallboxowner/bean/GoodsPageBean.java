/*
 * Describes one row of the goods page: an image reference, a name, detail text, the regular and
 * discounted prices as strings, and an active flag.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 商品页面的一项（演示数据）
 */

public class GoodsPageBean implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    public String imgurl;
    public String name;
    public String detail;
    /**
     * Both prices are text, so any arithmetic needs parsing first. The discounted price is stored
     * on its own and is not derived from this one.
     */
    public String money;
    public String discountmoney;
    /**
     * Defaults to false when the no-argument constructor is used.
     */
    public boolean iswork;

    public GoodsPageBean() {
    }

    /**
     * Six positional arguments: image, name, detail, price, discounted price, flag. The first five
     * are Strings, so swapping two of them still compiles.
     */
    public GoodsPageBean(String imgurl, String name, String detail, String money, String discountmoney, boolean iswork) {
        this.imgurl = imgurl;
        this.name = name;
        this.detail = detail;
        this.money = money;
        this.discountmoney = discountmoney;
        this.iswork = iswork;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDiscountmoney() {
        return discountmoney;
    }

    public void setDiscountmoney(String discountmoney) {
        this.discountmoney = discountmoney;
    }

    public boolean getIswork() {
        return iswork;
    }

    public void setIswork(boolean iswork) {
        this.iswork = iswork;
    }
}
