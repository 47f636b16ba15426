/*
 * Result of adding a product; it declares nothing beyond the inherited result fields.
 */
package com.lannotor.smallboxowner.bean;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;

/**
 * 添加商品，从网上获取到的结果码
 */

public class Product_add_resultfromnet extends VideoResultFromNet {
    public Product_add_resultfromnet() {
    }
}
