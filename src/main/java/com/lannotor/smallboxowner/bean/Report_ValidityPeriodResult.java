/*
 * Reply for the shelf-life report: the inherited result fields plus a list of
 * Report_ValidityPeriodBean rows in object.
 */
package com.lannotor.smallboxowner.bean;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;
import java.util.ArrayList;

/**
 * 保质期报表，从网上获取到的结果
 */

public class Report_ValidityPeriodResult extends VideoResultFromNet {
    /**
     * Null until set, so check it before iterating.
     */
    public ArrayList<Report_ValidityPeriodBean> object;

    public Report_ValidityPeriodResult() {
    }

    public ArrayList<Report_ValidityPeriodBean> getObject() {
        return object;
    }

    public void setObject(ArrayList<Report_ValidityPeriodBean> object) {
        this.object = object;
    }
}
