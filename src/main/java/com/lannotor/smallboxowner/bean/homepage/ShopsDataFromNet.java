/*
 * Serializable envelope for a network reply, holding a code and a message alongside a list of
 * ContentBean items in the field named object.
 */
package com.lannotor.smallboxowner.bean.homepage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 从网上获取到的我的商家信息
 *
 */

public class ShopsDataFromNet implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    public String code;
    public String message;
    /**
     * The element type is ContentBean, not ShopBean, so each entry carries sales, stock and type
     * fields as well as id, name and picture. It is null until set.
     */
    public ArrayList<ContentBean> object;

    public ShopsDataFromNet(String code, String message, ArrayList<ContentBean> object) {
        this.code = code;
        this.message = message;
        this.object = object;
    }

    public ShopsDataFromNet() {
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<ContentBean> getObject() {
        return object;
    }

    public void setObject(ArrayList<ContentBean> object) {
        this.object = object;
    }
}
