/*
 * Wraps the reply to a C-mode comparison. It holds a success flag kept as text and a response
 * object of type CheckCmodeGoodsListFromNetBean.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * C模式比对柜内商品，从网上获取到的结果
 */

public class CheckCmodeGoodsResultFromNet implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    /**
     * Kept as a String, so callers compare text instead of testing a boolean; it stays null until
     * set.
     */
    public String success;
    public CheckCmodeGoodsListFromNetBean response;

    public CheckCmodeGoodsResultFromNet() {
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public CheckCmodeGoodsListFromNetBean getResponse() {
        return response;
    }

    public void setResponse(CheckCmodeGoodsListFromNetBean response) {
        this.response = response;
    }
}
