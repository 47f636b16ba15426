/*
 * Reply for the sales-record report: the inherited result fields plus a list of
 * Report_SellMoneyTableBean rows in object.
 */
package com.lannotor.smallboxowner.bean;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;
import java.util.ArrayList;

/**
 * 销售记录报表，从网上获取到的结果
 */

public class Report_SellMoneyTableResult extends VideoResultFromNet {
    /**
     * Null until set, so check it before iterating.
     */
    public ArrayList<Report_SellMoneyTableBean> object;

    public Report_SellMoneyTableResult() {
    }

    public ArrayList<Report_SellMoneyTableBean> getObject() {
        return object;
    }

    public void setObject(ArrayList<Report_SellMoneyTableBean> object) {
        this.object = object;
    }
}
