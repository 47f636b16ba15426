/*
 * Wraps the reply to a version check: a success flag kept as text, plus a VersionBean that carries
 * the version, remark and url.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 检查版本，从网上获取到的结果
 */

public class CheckVersionBeanFromNet implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    public String success;
    /**
     * Null until set, so check it before reading the version fields.
     */
    public VersionBean response;

    public CheckVersionBeanFromNet() {
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public VersionBean getResponse() {
        return response;
    }

    public void setResponse(VersionBean response) {
        this.response = response;
    }
}
