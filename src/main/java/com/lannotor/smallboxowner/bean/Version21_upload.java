/*
 * Carries one stock report: the mall, the uploading user, a product code and the list of EpcBean
 * entries counted for it. Ids are Strings here, while mall and supplier ids are Integers in some
 * other beans, so values moving between them need converting.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * SMALL Reader上传库存报告
 */


public class Version21_upload implements Serializable {

    public static final long serialVersionUID = 1L;
    public String mallID;
    public String userId;// 供应商Id
    public String productID;// 产品代码
    /**
     * Stored by reference. An empty list and null are both kept as given, and the class itself
     * treats them no differently.
     */
    public ArrayList<EpcBean> epcs; //库存数组

    public Version21_upload() {
        super();
    }

    public Version21_upload(String mallID, String userId, String productID, ArrayList<EpcBean> epcs) {
        super();
        this.mallID = mallID;
        this.userId = userId;
        this.productID = productID;
        this.epcs = epcs;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getMallID() {
        return mallID;
    }

    public void setMallID(String mallID) {
        this.mallID = mallID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public ArrayList<EpcBean> getEpcs() {
        return epcs;
    }

    public void setEpcs(ArrayList<EpcBean> epcs) {
        this.epcs = epcs;
    }



}
