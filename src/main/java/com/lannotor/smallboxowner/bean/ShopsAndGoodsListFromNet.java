/*
 * Pairs the list of approved malls with the list of approved products. Both lists are held by
 * reference: the constructor and setters store the list given, so later changes through either
 * reference show in the other. A list that is never set stays null.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 从服务器获取检验合格的商家与商品列表
 */


public class ShopsAndGoodsListFromNet implements Serializable {

    public static final long serialVersionUID = 1L;

    public ArrayList<ShopsBean_Checked> malls;

    public ArrayList<Product_Checked_AllJson> products;

    public ShopsAndGoodsListFromNet() {
        super();
    }

    public ShopsAndGoodsListFromNet(ArrayList<ShopsBean_Checked> malls, ArrayList<Product_Checked_AllJson> products) {
        super();
        this.malls = malls;
        this.products = products;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public ArrayList<ShopsBean_Checked> getMalls() {
        return malls;
    }

    public void setMalls(ArrayList<ShopsBean_Checked> malls) {
        this.malls = malls;
    }

    public ArrayList<Product_Checked_AllJson> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product_Checked_AllJson> products) {
        this.products = products;
    }


}
