/*
 * Exposes a shared BluetoothLeService and device address through static getters, so other classes
 * can read them without a reference to the activity.
 */
package com.lannotor.smallboxowner.version21;

import android.app.Activity;

/**
 * <p>功能：蓝牙版主界面（Android 5.0 版本），保存当前的蓝牙服务和设备地址；只有不再调用的代码使用它</p>
 */
public class Version21MainActivity extends Activity {

    private static BluetoothLeService mBluetoothLeService;
    private static String mDeviceAddress;

    public static BluetoothLeService getBluetoothLeService() {
        return mBluetoothLeService;
    }

    public static String getDeviceAddress() {
        return mDeviceAddress;
    }
}
