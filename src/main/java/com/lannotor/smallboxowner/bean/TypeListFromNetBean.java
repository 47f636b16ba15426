/*
 * Product category reply: the inherited result fields plus a TypeListBean in object, which stays
 * null until set.
 */
package com.lannotor.smallboxowner.bean;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;

/**
 * 商品分类，从网上获取到的结果
 */

public class TypeListFromNetBean extends VideoResultFromNet {
    public TypeListBean object;

    public TypeListFromNetBean() {
    }

    public TypeListBean getObject() {
        return object;
    }

    public void setObject(TypeListBean object) {
        this.object = object;
    }
}
