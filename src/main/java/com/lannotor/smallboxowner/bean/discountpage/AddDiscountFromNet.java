/*
 * Result of adding a discount; it declares nothing beyond the inherited result fields.
 */
package com.lannotor.smallboxowner.bean.discountpage;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;

/**
 * 添加折扣，从网上获取到的结果码
 */

public class AddDiscountFromNet extends VideoResultFromNet {
    public AddDiscountFromNet() {
    }
}
