package com.lannotor.smallboxowner.version21;

import android.app.Activity;

/**
 * <p>功能：搜索蓝牙设备（Android 5.0 版本），只有不再调用的代码启动它</p>
 */
public class SearchBleDeviceActivity extends Activity {
}
