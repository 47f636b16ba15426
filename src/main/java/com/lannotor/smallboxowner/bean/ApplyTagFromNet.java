/*
 * Result type for tag requests; it adds nothing to the inherited result fields.
 */
package com.lannotor.smallboxowner.bean;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;

/**
 * 申请标签等操作，从网上获取到的结果码
 */

public class ApplyTagFromNet extends VideoResultFromNet {
    public ApplyTagFromNet() {
    }
}
