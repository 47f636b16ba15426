/*
 * Carries the details of one UHF read: an error reason as text and the creation date as an
 * unparsed string.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * UHF回波强度及读取时间
 */

public class GetUHFBean implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    public String errorReason;
    /**
     * Kept as the raw string; convert it before comparing or sorting by time.
     */
    public String createDate;

    public GetUHFBean() {
    }

    public String getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
