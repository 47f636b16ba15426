/*
 * Reply for the sales-amount report: the inherited result fields plus a list of
 * Report_SellMoneyBean rows in object.
 */
package com.lannotor.smallboxowner.bean;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;
import java.util.ArrayList;

/**
 * 销售金额报表，从网上获取到的结果
 */

public class Report_SellMoneyResult extends VideoResultFromNet {
    /**
     * Null until set, so guard it before looping.
     */
    public ArrayList<Report_SellMoneyBean> object;

    public Report_SellMoneyResult() {
    }

    public ArrayList<Report_SellMoneyBean> getObject() {
        return object;
    }

    public void setObject(ArrayList<Report_SellMoneyBean> object) {
        this.object = object;
    }
}
