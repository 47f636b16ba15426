/*
 * Login reply: the inherited result fields plus, in object, the logged-in user's details,
 * including role and mall list.
 */
package com.lannotor.smallboxowner.bean;

import com.lannotor.smallboxowner.bean.homepage.VideoResultFromNet;

/**
 * 登录，从网上获取到的结果
 */

public class LoginFromNetBean extends VideoResultFromNet {
    public UserFromNetBean object;

    public LoginFromNetBean() {
    }

    public UserFromNetBean getObject() {
        return object;
    }

    public void setObject(UserFromNetBean object) {
        this.object = object;
    }
}
