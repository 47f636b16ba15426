/*
 * Describes one approved mall by name, address, numeric id and picture string. The fields are
 * public as well as wrapped by getters and setters, so code can bypass the accessors.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 检验合格的商家
 */


public class ShopsBean_Checked implements Serializable {

    public static final long serialVersionUID = 1L;
    public String mallName;
    public String address;
    /**
     * An Integer here, while the request and config beans keep the mall id as a String, so values
     * passed between them must be converted.
     */
    public Integer mallID;
    public String picture;



    public ShopsBean_Checked() {
        super();
    }



    public ShopsBean_Checked(String mallName, String address, Integer mallID, String picture) {
        super();
        this.mallName = mallName;
        this.address = address;
        this.mallID = mallID;
        this.picture = picture;
    }



    public String getMallName() {
        return mallName;
    }



    public void setMallName(String mallName) {
        this.mallName = mallName;
    }



    public String getAddress() {
        return address;
    }



    public void setAddress(String address) {
        this.address = address;
    }



    public Integer getMallID() {
        return mallID;
    }



    public void setMallID(Integer mallID) {
        this.mallID = mallID;
    }



    public String getPicture() {
        return picture;
    }



    public void setPicture(String picture) {
        this.picture = picture;
    }


}
