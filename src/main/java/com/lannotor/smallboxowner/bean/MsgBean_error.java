/*
 * Pushed store-fault message. It names the mall by an Integer id and the fault by an error code
 * string.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 推送的门店故障消息
 */

public class MsgBean_error implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    /**
     * Boxed Integer, so it may be null, and unboxing a null value throws NullPointerException.
     */
    public Integer mallID;
    public String errorCode;

    public MsgBean_error() {
    }

    public Integer getMallID() {
        return mallID;
    }

    public void setMallID(Integer mallID) {
        this.mallID = mallID;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
