package com.lannotor.smallboxowner.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * <p>功能：打印日志和弹出提示，可以在任意线程调用</p>
 */
public class LogHelper {

    private static final String TAG = "smallboxowner";
    /**
     * logcat截断过长的日志，分段打印
     */
    private static final int MAX_LENGTH = 3000;

    public static void println(String msg) {
        Log.i(TAG, "" + msg);
    }

    public static void println_long(String msg) {
        String s = "" + msg;
        for (int i = 0; i < s.length(); i += MAX_LENGTH) {
            Log.i(TAG, s.substring(i, Math.min(s.length(), i + MAX_LENGTH)));
        }
    }

    /**
     * Nothing is shown when the context is null, as getActivity() is once a fragment has left its
     * activity before a reply arrives.
     */
    public static void showToast(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
