/*
 * Describes one entry of the discount page: its name, the shops it applies to, start and end dates
 * and times, the discount, the prices after and before it, and an active flag. Every value except
 * the flag is a String, so whoever uses the dates and amounts must parse them first.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 折扣页面的一项（演示数据）
 */

public class DiscountBean implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    public String name;
    public String shops;
    /**
     * Dates and times are held in four separate strings. No format is enforced, and nothing here
     * checks that the start comes before the end.
     */
    public String startdate;
    public String enddate;
    public String startime;
    public String endtime;
    public String discount;
    public String discountedmoney;
    public String undiscountedmoney;
    /**
     * Primitive boolean, so it defaults to false when the no-argument constructor is used.
     */
    public boolean iswork;

    public DiscountBean() {
    }

    /**
     * Arguments are positional: name, shops, start date, end date, start time, end time, discount,
     * discounted amount, undiscounted amount, then the flag. Nine of the ten are Strings, so
     * swapping two neighbours such as startdate and enddate still compiles and silently stores
     * wrong values.
     */
    public DiscountBean(String name, String shops, String startdate, String enddate, String startime, String endtime, String discount, String discountedmoney, String undiscountedmoney, boolean iswork) {
        this.name = name;
        this.shops = shops;
        this.startdate = startdate;
        this.enddate = enddate;
        this.startime = startime;
        this.endtime = endtime;
        this.discount = discount;
        this.discountedmoney = discountedmoney;
        this.undiscountedmoney = undiscountedmoney;
        this.iswork = iswork;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShops() {
        return shops;
    }

    public void setShops(String shops) {
        this.shops = shops;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getStartime() {
        return startime;
    }

    public void setStartime(String startime) {
        this.startime = startime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountedmoney() {
        return discountedmoney;
    }

    public void setDiscountedmoney(String discountedmoney) {
        this.discountedmoney = discountedmoney;
    }

    public String getUndiscountedmoney() {
        return undiscountedmoney;
    }

    public void setUndiscountedmoney(String undiscountedmoney) {
        this.undiscountedmoney = undiscountedmoney;
    }

    /**
     * The boolean getter uses the get prefix, which matches setIswork.
     */
    public boolean getIswork() {
        return iswork;
    }

    public void setIswork(boolean iswork) {
        this.iswork = iswork;
    }
}
