/*
 * Extends Mobile2Small with the list of RFID strings read by the box. Mall id, user id and command
 * go to the parent constructor.
 */
package com.lannotor.smallboxowner.bean;

import java.util.ArrayList;

/**
 * 窗口向手机发送读取到的RFID
 */


public class Small2Mobile_RFID extends Mobile2Small {


    public static final long serialVersionUID = 1L;

    /**
     * Holds the given list by reference; it is null when the object is built with no arguments.
     */
    public ArrayList<String> rfids;

    public Small2Mobile_RFID() {
        super();
    }

    public Small2Mobile_RFID(String mallid, String userid, String command, ArrayList<String> rfids) {
        super(mallid, userid, command);
        this.rfids = rfids;
    }




    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public ArrayList<String> getRfids() {
        return rfids;
    }

    public void setRfids(ArrayList<String> rfids) {
        this.rfids = rfids;
    }
}
