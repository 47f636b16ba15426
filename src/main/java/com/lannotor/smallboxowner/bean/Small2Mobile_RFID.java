package com.lannotor.smallboxowner.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 窗口向手机发送读取到的RFID
 */


public class Small2Mobile_RFID implements Serializable {


    public static final long serialVersionUID = 1L;

    /**
     * mallid is a String, matching Report_ValidityPeriodToNet but not the Integer in
     * ShopsBean_Checked.
     */
    public String mallid;
    public String userid;
    public String command;
    /**
     * The constructor and getter share this list by reference, so later changes by the caller show
     * up in the message.
     */
    public ArrayList<String> rfids;

    public Small2Mobile_RFID() {
        super();
    }

    public Small2Mobile_RFID(String mallid, String userid, String command, ArrayList<String> rfids) {
        super();
        this.mallid = mallid;
        this.userid = userid;
        this.command = command;
        this.rfids = rfids;
    }




    public static long getSerialVersionUID() {
        return serialVersionUID;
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

    public ArrayList<String> getRfids() {
        return rfids;
    }

    public void setRfids(ArrayList<String> rfids) {
        this.rfids = rfids;
    }
}
