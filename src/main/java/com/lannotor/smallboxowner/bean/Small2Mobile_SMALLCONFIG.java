/*
 * Window-to-phone config reply that reuses the phone's config message fields unchanged.
 */
package com.lannotor.smallboxowner.bean;

/**
 * 窗口向手机返回的配置，与手机发送的配置同一形式
 */

public class Small2Mobile_SMALLCONFIG extends Mobile2Small_SMALLCONFIG {
    public Small2Mobile_SMALLCONFIG() {
    }
}
