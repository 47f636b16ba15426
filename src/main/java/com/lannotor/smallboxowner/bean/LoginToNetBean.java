/*
 * Request body for login, holding the user name and password as plain strings.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 登录时发送到网上的用户名和密码
 */

public class LoginToNetBean implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    /**
     * The fields are public, so callers may set them without the setters.
     */
    public String userName;
    public String userPwd;

    public LoginToNetBean() {
    }

    /**
     * The name comes before the password. Both are Strings, so swapping them still compiles.
     */
    public LoginToNetBean(String userName, String userPwd) {
        this.userName = userName;
        this.userPwd = userPwd;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }
}
