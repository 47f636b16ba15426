/*
 * Reply for the inventory report: the inherited result fields plus a list of Report_RepertoryBean
 * rows in object.
 */
package com.lannotor.smallboxowner.bean;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;
import java.util.ArrayList;

/**
 * 库存报表，从网上获取到的结果
 */

public class Report_RepertoryResult extends VideoResultFromNet {
    /**
     * Null until set, so check it before iterating.
     */
    public ArrayList<Report_RepertoryBean> object;

    public Report_RepertoryResult() {
    }

    public ArrayList<Report_RepertoryBean> getObject() {
        return object;
    }

    public void setObject(ArrayList<Report_RepertoryBean> object) {
        this.object = object;
    }
}
