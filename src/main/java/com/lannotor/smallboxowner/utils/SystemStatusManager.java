/*
 * Sets the activity's status bar to the given color resource.
 */
package com.lannotor.smallboxowner.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * <p>功能：状态栏着色</p>
 */
public class SystemStatusManager {

    private Activity mActivity;

    public SystemStatusManager(Activity activity) {
        mActivity = activity;
    }

    public void setTranslucentStatus(int colorRes) {
        // setStatusBarColor exists only from API 21; below that the call is skipped and the bar
        // keeps its color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // colorRes is a color resource id, resolved here to an ARGB value.
            mActivity.getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, colorRes));
        }
    }
}
