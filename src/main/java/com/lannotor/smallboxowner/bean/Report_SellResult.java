/*
 * Reply for the sales report: the inherited result fields plus a list of Report_SellBean rows in
 * object.
 */
package com.lannotor.smallboxowner.bean;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;
import java.util.ArrayList;

/**
 * 销售报表，从网上获取到的结果
 */

public class Report_SellResult extends VideoResultFromNet {
    /**
     * Null until set, so check it before looping.
     */
    public ArrayList<Report_SellBean> object;

    public Report_SellResult() {
    }

    public ArrayList<Report_SellBean> getObject() {
        return object;
    }

    public void setObject(ArrayList<Report_SellBean> object) {
        this.object = object;
    }
}
