/*
 * Describes one entry of the report page: an icon stored as an int and a display name.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 报表页面的一项
 */

public class ReportPage_itemBean implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    /**
     * Primitive int, so it defaults to 0 when the no-argument constructor is used.
     */
    public int icon;
    public String name;

    public ReportPage_itemBean() {
    }

    /**
     * Takes the icon first, then the name.
     */
    public ReportPage_itemBean(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
