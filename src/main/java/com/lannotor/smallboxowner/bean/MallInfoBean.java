/*
 * Describes one business area by its name, code and numeric ID, as a serializable holder with
 * public fields and matching accessors.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 商圈基本属性
 */

public class MallInfoBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String mallName;//商圈名称
    public String mall_code;//商圈编号
    /**
     * Boxed, so it can be null when unset; unboxing a null into an int throws
     * NullPointerException.
     */
    public Integer mallID;//商圈ID

    public MallInfoBean(){}
    /**
     * Copies the three values as given; mallName and mall_code are both Strings, so swapping them
     * still compiles.
     */
    public MallInfoBean(String mallName, String mall_code, Integer mallID){
        this.mallName = mallName;
        this.mall_code = mall_code;
        this.mallID = mallID;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public String getMall_code() {
        return mall_code;
    }

    public void setMall_code(String mall_code) {
        this.mall_code = mall_code;
    }

    public Integer getMallID() {
        return mallID;
    }

    public void setMallID(Integer mallID) {
        this.mallID = mallID;
    }
}
