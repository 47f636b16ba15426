/*
 * Command message the phone sends to a window: which mall, which user, and the command text. The
 * config message extends it and adds a config payload on top of these three fields.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 手机向窗口发送的命令
 */

public class Mobile2Small implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    /**
     * mallid is a String, matching Report_ValidityPeriodToNet but not the Integer in
     * ShopsBean_Checked.
     */
    public String mallid;
    public String userid;
    /**
     * Command is free text; this class defines no set of allowed values.
     */
    public String command;

    public Mobile2Small() {
    }

    /**
     * Three Strings in the order mall, user, command, so swapping any two still compiles.
     */
    public Mobile2Small(String mallid, String userid, String command) {
        this.mallid = mallid;
        this.userid = userid;
        this.command = command;
    }

    public String getMallid() {
        return mallid;
    }

    public void setMallid(String mallid) {
        this.mallid = mallid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
