/*
 * Declares no fields of its own, so the reply carries only what VideoResultFromNet declares.
 */
package com.lannotor.smallboxowner.bean.goodspage;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;

/**
 * 商品失效，从网上获取到的结果码
 */

public class UpdateGoodsStatus extends VideoResultFromNet {
    public UpdateGoodsStatus() {
    }
}
