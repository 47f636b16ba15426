/*
 * Serializable wrapper holding a list of ContentBean items, so the whole list can be stored and
 * restored as one object.
 */
package com.lannotor.smallboxowner.bean.homepage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用来保存到文件的首页商品API
 *
 */

public class SaveHomePageBean implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;
    public ArrayList<ContentBean> homepage;


    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through here.
     */
    public SaveHomePageBean(ArrayList<ContentBean> homepage) {
        this.homepage = homepage;
    }

    public SaveHomePageBean() {
    }


    public ArrayList<ContentBean> getHomepage() {
        return homepage;
    }

    public void setHomepage(ArrayList<ContentBean> homepage) {
        this.homepage = homepage;
    }
}
