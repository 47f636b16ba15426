/*
 * Serializable record of one product a merchant sells, holding only its id, name and picture. Its
 * public fields are also reachable through getters and setters.
 */
package com.lannotor.smallboxowner.bean.homepage;

import java.io.Serializable;

/**
 *商家售卖的商品定义
 *
 */

public class ShopBean implements Serializable {

    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    public Long mallID;//商品id
    public String mallName;//商品名称
    public String picture;//商品图片

    public ShopBean() {
    }

    /**
     * The no-argument form leaves all three fields null, while this one stores the given values
     * unchanged, nulls included.
     */
    public ShopBean(Long mallID, String mallName, String picture) {
        this.mallID = mallID;
        this.mallName = mallName;
        this.picture = picture;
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

}
