/*
 * Result of editing a product; it declares nothing beyond the inherited result fields.
 */
package com.lannotor.smallboxowner.bean;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;

/**
 * 修改商品，从网上获取到的结果码
 */

public class Product_reset_resultfromnet extends VideoResultFromNet {
    public Product_reset_resultfromnet() {
    }
}
