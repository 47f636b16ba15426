/*
 * Stand-in for the edu.swu pull-to-refresh swipe-menu list library's RefreshTime (served by no
 * registry): keeps the time of the last refresh in the preferences file "refresh_time".
 */
package edu.swu.pulltorefreshswipemenulistview.library.util;

import android.content.Context;

public class RefreshTime {

    private static final String FILE = "refresh_time";
    private static final String KEY = "refresh_time";

    public static String getRefreshTime(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY, "");
    }

    public static void setRefreshTime(Context context, String time) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(KEY, time).apply();
    }
}
