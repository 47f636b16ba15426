/*
 * Adds to the VideoResultFromNet reply a list of Product_Checked_AllJson entries, reachable as a
 * public field or through the getter and setter pair.
 */
package com.lannotor.smallboxowner.bean.goodspage;

import com.lannotor.smallboxowner.bean.Product_Checked_AllJson;
import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;
import java.util.ArrayList;

/**
 * 商品列表，从网上获取到的结果
 */

public class GoodsListResultBean extends VideoResultFromNet {
    /**
     * Null until filled; getObject hands back this same list, so changes to it are seen by every
     * holder.
     */
    public ArrayList<Product_Checked_AllJson> object;

    public GoodsListResultBean() {
    }

    public ArrayList<Product_Checked_AllJson> getObject() {
        return object;
    }

    public void setObject(ArrayList<Product_Checked_AllJson> object) {
        this.object = object;
    }
}
