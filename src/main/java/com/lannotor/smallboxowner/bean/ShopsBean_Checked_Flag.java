/*
 * Copies the four mall fields of ShopsBean_Checked and adds a selection flag, so a mall can be
 * shown as picked or not. It neither extends nor wraps ShopsBean_Checked, so each field must be
 * copied across by hand. Unlike that class, it is not Serializable.
 */
package com.lannotor.smallboxowner.bean;

/**
 * ShopsBean_Checked 的字段加上选中标志
 */

public class ShopsBean_Checked_Flag {
    public String mallName;
    public String address;
    public Integer mallID;
    public String picture;

    /**
     * Defaults to false when the no-argument constructor is used.
     */
    public boolean ischecked;

    public ShopsBean_Checked_Flag() {
        super();
    }

    /**
     * Stores all five values unchecked; mallID may be null.
     */
    public ShopsBean_Checked_Flag(String mallName, String address, Integer mallID, String picture, boolean ischecked) {
        super();
        this.mallName = mallName;
        this.address = address;
        this.mallID = mallID;
        this.picture = picture;
        this.ischecked = ischecked;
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

    public boolean ischecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
