/*
 * Holds the details of the latest version: a version string, a remark and a url.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 最新版本的信息
 */

public class VersionBean implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    /**
     * Version is text, so comparing it with another version needs parsing; as plain strings,
     * "1.10" sorts before "1.9".
     */
    public String version;
    public String remark;
    public String url;

    public VersionBean() {
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
