/*
 * Describes the user returned after login: the base user fields plus a role code and a list of
 * MallInfoBean entries.
 */
package com.lannotor.smallboxowner.bean;

import java.util.ArrayList;

/**
 * 登录后从网上获取到的用户信息
 */

public class UserFromNetBean extends User {
    /**
     * Boxed Integer, so it is null if the role was never set.
     */
    public Integer role;
    public ArrayList<MallInfoBean> mallList;

    public UserFromNetBean() {
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public ArrayList<MallInfoBean> getMallList() {
        return mallList;
    }

    public void setMallList(ArrayList<MallInfoBean> mallList) {
        this.mallList = mallList;
    }
}
