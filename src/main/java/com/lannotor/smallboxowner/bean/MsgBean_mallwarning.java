/*
 * Pairs a business area's ID and name with one count, in public fields that also have accessors;
 * the Integer fields stay null after the no-arg constructor.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 每个商圈对应最低警戒库存配置信息
 */

public class MsgBean_mallwarning implements Serializable {
    public static final long serialVersionUID = 1L;
    public Integer mallID;//商圈ID
    public String mallName;//商圈名称
    public Integer num;//需配置的最低警戒库存的商品数量

    /**
     * Stores the three values as given; mallID and num are both Integers, so swapping them by
     * position still compiles.
     */
    public MsgBean_mallwarning(Integer mallID, String mallName, Integer num){
        this.mallID = mallID;
        this.mallName = mallName;
        this.num = num;
    }

    public MsgBean_mallwarning(){}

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

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }
}
