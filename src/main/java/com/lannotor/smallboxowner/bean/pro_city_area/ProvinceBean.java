/*
 * Serializable holder of two public strings, id and province, each also reachable through a getter
 * and setter; both stay null until set.
 */
package com.lannotor.smallboxowner.bean.pro_city_area;

import java.io.Serializable;

/**
 * 省
 */

public class ProvinceBean implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    public String id;
    public String province;

    public ProvinceBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
