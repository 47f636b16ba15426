/*
 * Publishes the application Context through a static field once the app starts.
 */
package com.lannotor.smallboxowner.application;

import android.app.Application;
import android.content.Context;

/**
 * <p>功能：应用入口，保存全局的Context</p>
 */
public class BaseApplication extends Application {

    /**
     * Null until onCreate runs, so reads made before that see null.
     */
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }
}
