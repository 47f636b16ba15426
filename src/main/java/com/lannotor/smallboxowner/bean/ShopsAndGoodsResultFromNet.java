/*
 * Reply that lists every store and product: the inherited result fields plus a
 * ShopsAndGoodsListFromNet in object.
 */
package com.lannotor.smallboxowner.bean;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;

/**
 * 所有门店和商品，从网上获取到的结果
 */

public class ShopsAndGoodsResultFromNet extends VideoResultFromNet {
    /**
     * Null until set, so check it before reading its contents.
     */
    public ShopsAndGoodsListFromNet object;

    public ShopsAndGoodsResultFromNet() {
    }

    public ShopsAndGoodsListFromNet getObject() {
        return object;
    }

    public void setObject(ShopsAndGoodsListFromNet object) {
        this.object = object;
    }
}
