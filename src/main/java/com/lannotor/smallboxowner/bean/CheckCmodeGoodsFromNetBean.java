/*
 * Holds one tagged item that a C-mode comparison returns: its EPC, a picture reference and a
 * product name, all as plain settable strings.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * C模式比对得到的一个商品标签
 */

public class CheckCmodeGoodsFromNetBean implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    /**
     * The fields are public, so callers can assign them directly as well as through the setters;
     * each stays null until assigned.
     */
    public String epc;
    public String picture;
    public String productName;

    public CheckCmodeGoodsFromNetBean() {
    }

    public String getEpc() {
        return epc;
    }

    public void setEpc(String epc) {
        this.epc = epc;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
