/*
 * Describes one row of the tag page: an image, a name, number and num values, the start and end of
 * a range, and a state, all held as text.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 标签页面的一项（演示数据）
 */

public class LabelPageBean implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    public String imgurl;
    public String name;
    public String number;
    public String num;
    /**
     * The start and end of the range are held as text; nothing here checks that the start does not
     * exceed the end.
     */
    public String startnumber;
    public String endnumber;
    /**
     * State is free text rather than an enum, so any value is accepted.
     */
    public String state;

    public LabelPageBean() {
    }

    /**
     * Seven String arguments in the order image, name, number, num, start, end, state. Swapping
     * any two still compiles.
     */
    public LabelPageBean(String imgurl, String name, String number, String num, String startnumber, String endnumber, String state) {
        this.imgurl = imgurl;
        this.name = name;
        this.number = number;
        this.num = num;
        this.startnumber = startnumber;
        this.endnumber = endnumber;
        this.state = state;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getStartnumber() {
        return startnumber;
    }

    public void setStartnumber(String startnumber) {
        this.startnumber = startnumber;
    }

    public String getEndnumber() {
        return endnumber;
    }

    public void setEndnumber(String endnumber) {
        this.endnumber = endnumber;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
