/*
 * Gathers the values shown on a home page into one serializable object: an image address, a shop,
 * four device statuses and three figures. Every field is a String, so counts and amounts come in
 * and go out as text. Each field is public and also has a getter and a setter, so callers can
 * assign it directly and skip the setter.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 首页数据类的集合
 */

public class HomePageBean implements Serializable {
    /**
     * Fixed at 1 for Java serialization; changing it makes data written under the old value fail
     * to read back.
     */
    public static final long serialVersionUID = 1L;
    public String imgurl;//图片地址
    public String shop;//店铺
    public String controlerstatus;//控制器状态
    public String sarkstatus;//测温器状态
    public String monitorstatus;//视频监控状态
    public String ledstatus;//led状态
    public String sellnumlast;//上次最后一次自动售货
    public String uploadnum;//实时数据上传资源量
    public String moneylast;//小金库金额

    /**
     * Leaves every field null until it is set one by one.
     */
    public HomePageBean() {
    }

    /**
     * Takes the nine values in field order. All of them are Strings, so two arguments swapped by
     * position still compile and land in the wrong fields. Nothing is checked or parsed.
     */
    public HomePageBean(String imgurl, String shop, String controlerstatus, String sarkstatus, String monitorstatus, String ledstatus, String sellnumlast, String uploadnum, String moneylast) {
        this.imgurl = imgurl;
        this.shop = shop;
        this.controlerstatus = controlerstatus;
        this.sarkstatus = sarkstatus;
        this.monitorstatus = monitorstatus;
        this.ledstatus = ledstatus;
        this.sellnumlast = sellnumlast;
        this.uploadnum = uploadnum;
        this.moneylast = moneylast;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getShop() {
        return shop;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public String getControlerstatus() {
        return controlerstatus;
    }

    public void setControlerstatus(String controlerstatus) {
        this.controlerstatus = controlerstatus;
    }

    public String getSarkstatus() {
        return sarkstatus;
    }

    public void setSarkstatus(String sarkstatus) {
        this.sarkstatus = sarkstatus;
    }

    public String getMonitorstatus() {
        return monitorstatus;
    }

    public void setMonitorstatus(String monitorstatus) {
        this.monitorstatus = monitorstatus;
    }

    public String getLedstatus() {
        return ledstatus;
    }

    public void setLedstatus(String ledstatus) {
        this.ledstatus = ledstatus;
    }

    public String getSellnumlast() {
        return sellnumlast;
    }

    public void setSellnumlast(String sellnumlast) {
        this.sellnumlast = sellnumlast;
    }

    public String getUploadnum() {
        return uploadnum;
    }

    public void setUploadnum(String uploadnum) {
        this.uploadnum = uploadnum;
    }

    public String getMoneylast() {
        return moneylast;
    }

    public void setMoneylast(String moneylast) {
        this.moneylast = moneylast;
    }
}
