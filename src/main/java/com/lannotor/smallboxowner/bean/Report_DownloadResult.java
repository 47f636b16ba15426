/*
 * Reply for the download report: the inherited result fields plus a list of Report_DownloadBean
 * rows in object.
 */
package com.lannotor.smallboxowner.bean;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;
import java.util.ArrayList;

/**
 * 下架报表，从网上获取到的结果
 */

public class Report_DownloadResult extends VideoResultFromNet {
    /**
     * Can be null rather than empty, so check it before iterating.
     */
    public ArrayList<Report_DownloadBean> object;

    public Report_DownloadResult() {
    }

    public ArrayList<Report_DownloadBean> getObject() {
        return object;
    }

    public void setObject(ArrayList<Report_DownloadBean> object) {
        this.object = object;
    }
}
