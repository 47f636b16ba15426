/*
 * Serializable holder of three public strings, id, city and parent, each also reachable through a
 * getter and setter, so a city can be passed whole as a Serializable extra.
 */
package com.lannotor.smallboxowner.bean.pro_city_area;

import java.io.Serializable;

/**
 * 市
 */

public class CityBean implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    public String id;
    public String city;
    /**
     * Kept as an opaque string; nothing in this class reads or checks it.
     */
    public String parent;

    public CityBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }
}
