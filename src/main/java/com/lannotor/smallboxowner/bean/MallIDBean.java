/*
 * Wraps one mall ID as a String, while MallInfoBean keeps the same ID as an Integer, so moving a
 * value between the two needs a conversion.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 提供服务器查询商圈时需要提供的ID内容
 */

public class MallIDBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String mallID;//商圈ID
    public MallIDBean(){}
    public MallIDBean(String mallID){
        this.mallID = mallID;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getMallID() {
        return mallID;
    }

    public void setMallID(String mallID) {
        this.mallID = mallID;
    }
}
