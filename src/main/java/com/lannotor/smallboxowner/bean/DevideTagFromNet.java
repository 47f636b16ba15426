/*
 * Result of splitting a tag; it adds no fields to the inherited result.
 */
package com.lannotor.smallboxowner.bean;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;

/**
 * 拆分标签，从网上获取到的结果码
 */

public class DevideTagFromNet extends VideoResultFromNet {
    public DevideTagFromNet() {
    }
}
