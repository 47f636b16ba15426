/*
 * Holds the reply to a C-mode upload: a success flag as text, a list of EPC strings and a reason
 * message. The download result extends it, so any field added here also appears there.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * C模式上架，从网上获取到的结果，response为出错的EPC
 */

public class Cmode_upload_result implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    public String success;
    /**
     * Nothing here initialises the list, so it can be null rather than empty; check it before
     * iterating.
     */
    public ArrayList<String> response;
    /**
     * Free text that is stored as given.
     */
    public String reason;

    public Cmode_upload_result() {
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public ArrayList<String> getResponse() {
        return response;
    }

    public void setResponse(ArrayList<String> response) {
        this.response = response;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
