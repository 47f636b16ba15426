/*
 * Serializable holder for the single code string a network reply returns. Since there is only a
 * no-argument constructor, code is null until setCode or a direct assignment fills it.
 */
package com.lannotor.smallboxowner.bean.homepage;

import java.io.Serializable;

/**
 * 视频捕捉，从网上获取到的结果，成功或者失败
 *
 */

public class VideoResultFromNet implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    public String code;

    public VideoResultFromNet() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


}
