/*
 * Reply for the upload report: the inherited result fields plus a list of Report_UploadBean rows
 * in object.
 */
package com.lannotor.smallboxowner.bean;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;
import java.util.ArrayList;

/**
 * 上架报表，从网上获取到的结果
 */

public class Report_UploadResult extends VideoResultFromNet {
    /**
     * Null until set, so check it before iterating.
     */
    public ArrayList<Report_UploadBean> object;

    public Report_UploadResult() {
    }

    public ArrayList<Report_UploadBean> getObject() {
        return object;
    }

    public void setObject(ArrayList<Report_UploadBean> object) {
        this.object = object;
    }
}
