/*
 * Wraps the reply to a UHF read: a success flag as text and a GetUHFBean with the error reason and
 * date.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 读取UHF回波，从网上获取到的结果
 */

public class GetUHFResult implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    public String success;
    /**
     * Null until set, so check it before reading its fields.
     */
    public GetUHFBean response;

    public GetUHFResult() {
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public GetUHFBean getResponse() {
        return response;
    }

    public void setResponse(GetUHFBean response) {
        this.response = response;
    }
}
