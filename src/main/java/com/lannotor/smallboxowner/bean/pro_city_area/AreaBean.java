/*
 * Serializable holder of three public strings, id, county and parent, each also reachable through
 * a getter and setter, so instances can be passed whole as a Serializable extra.
 */
package com.lannotor.smallboxowner.bean.pro_city_area;

import java.io.Serializable;

/**
 * 区县
 */

public class AreaBean implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    public String id;
    public String county;
    /**
     * Kept as an opaque string; nothing in this class reads or checks it.
     */
    public String parent;

    public AreaBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }
}
