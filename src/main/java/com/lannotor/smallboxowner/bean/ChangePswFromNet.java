/*
 * Result of a password change; it reuses the inherited result fields unchanged.
 */
package com.lannotor.smallboxowner.bean;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;

/**
 * 修改密码，从网上获取到的结果码
 */

public class ChangePswFromNet extends VideoResultFromNet {
    public ChangePswFromNet() {
    }
}
