/*
 * Phone-to-window config message: the three base command fields plus config, carried as a JSON
 * string.
 */
package com.lannotor.smallboxowner.bean;

/**
 * 手机向窗口发送的配置，config为SMALLConfigBean的Json
 */

public class Mobile2Small_SMALLCONFIG extends Mobile2Small {
    public String config;

    public Mobile2Small_SMALLCONFIG() {
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    /**
     * Hands the first three values to the base constructor and stores config itself.
     */
    public Mobile2Small_SMALLCONFIG(String mallid, String userid, String command, String config) {
        super(mallid, userid, command);
        this.config = config;
    }

}
