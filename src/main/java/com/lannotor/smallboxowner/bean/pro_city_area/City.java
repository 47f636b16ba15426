/*
 * Serializable wrapper around one list of CityBean; the no-argument constructor leaves results
 * null, the other stores the list it is given.
 */
package com.lannotor.smallboxowner.bean.pro_city_area;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 市级地址的集合
 */

public class City implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    public ArrayList<CityBean> results;

    public City() {
    }

    public City(ArrayList<CityBean> results) {
        // Keeps the caller's list itself, so later changes to that list show through getResults.
        this.results = results;
    }

    public ArrayList<CityBean> getResults() {
        return results;
    }

    public void setResults(ArrayList<CityBean> results) {
        this.results = results;
    }
}
