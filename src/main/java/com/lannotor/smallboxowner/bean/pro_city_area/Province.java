/*
 * Serializable wrapper for the province-level list of ProvinceBean entries, shaped like Area but
 * one level up.
 */
package com.lannotor.smallboxowner.bean.pro_city_area;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省级地址的集合
 */

public class Province implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    public ArrayList<ProvinceBean> results;

    public Province() {
    }

    /**
     * Holds the caller's list as given, and nothing here sorts, copies or checks it for null.
     */
    public Province(ArrayList<ProvinceBean> results) {
        this.results = results;
    }

    public ArrayList<ProvinceBean> getResults() {
        return results;
    }

    public void setResults(ArrayList<ProvinceBean> results) {
        this.results = results;
    }
}
