/*
 * Result of opening the door; it carries only the inherited result fields.
 */
package com.lannotor.smallboxowner.bean;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;

/**
 * 开门，从网上获取到的结果码
 */

public class OpenDoorFromNetBean extends VideoResultFromNet {
    public OpenDoorFromNetBean() {
    }
}
