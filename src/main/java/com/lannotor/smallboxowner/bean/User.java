/*
 * A user account: an Integer id, a name, a password and the Supplier it belongs to. The logged-in
 * user bean extends it and adds a role and a mall list on top.
 */
package com.lannotor.smallboxowner.bean;

import java.io.Serializable;

/**
 * 用户
 */

public class User implements Serializable {
    //定义序列化ID，防止序列化错误
    public static final long serialVersionUID = 1L;

    /**
     * Boxed Integer, so it stays null until assigned.
     */
    public Integer userID;
    public String userName;
    public String userPwd;
    public Supplier supplier;

    public User() {
    }

    /**
     * The order is id, name, password, supplier. Name and password are both Strings, so swapping
     * them still compiles.
     */
    public User(Integer userID, String userName, String userPwd, Supplier supplier) {
        this.userID = userID;
        this.userName = userName;
        this.userPwd = userPwd;
        this.supplier = supplier;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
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

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }
}
