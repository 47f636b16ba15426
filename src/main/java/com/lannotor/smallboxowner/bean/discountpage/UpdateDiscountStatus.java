/*
 * Declares no fields of its own, so the reply carries only what VideoResultFromNet declares.
 */
package com.lannotor.smallboxowner.bean.discountpage;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;

/**
 * 折扣失效，从网上获取到的结果码
 */

public class UpdateDiscountStatus extends VideoResultFromNet {
    public UpdateDiscountStatus() {
    }
}
