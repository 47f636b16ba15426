/*
 * Serializable wrapper for a list of AreaBean entries at district and county level, kept in
 * results.
 */
package com.lannotor.smallboxowner.bean.pro_city_area;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 区/县地址的集合
 */

public class Area implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    public ArrayList<AreaBean> results;

    public Area() {
    }

    /**
     * Keeps the passed list reference, whereas results stays null after the no-argument
     * constructor.
     */
    public Area(ArrayList<AreaBean> results) {
        this.results = results;
    }

    public ArrayList<AreaBean> getResults() {
        return results;
    }

    public void setResults(ArrayList<AreaBean> results) {
        this.results = results;
    }
}
