/*
 * Wraps the ID of one minimum-stock entry as a boxed Long, which stays null after the no-arg
 * constructor; the field is public and also has a getter and a setter.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 警戒库存ID
 */

public class MinInvIDBean implements Serializable{
    public static final long serialVersionUID = 1L;
    public Long minInvID;
    public MinInvIDBean(){}
    public MinInvIDBean(Long minInvID){
        this.minInvID = minInvID;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Long getMinInvID() {
        return minInvID;
    }

    public void setMinInvID(Long minInvID) {
        this.minInvID = minInvID;
    }
}
