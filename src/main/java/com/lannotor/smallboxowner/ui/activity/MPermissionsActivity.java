/*
 * Base activity that checks a set of runtime permissions and, once all are held, calls the
 * permissionSuccess hook with the caller's request code; subclasses override the hook and branch
 * on that code.
 */
package com.lannotor.smallboxowner.ui.activity;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * <p>功能：申请运行时权限，全部授权后调用permissionSuccess</p>
 */
public class MPermissionsActivity extends AppCompatActivity {

    public void requestPermission(String[] permissions, int requestCode) {
        // When everything is already granted the hook runs at once, with no system prompt.
        if (allGranted(permissions)) {
            permissionSuccess(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the real permission state instead of reading grantResults; if any permission is
        // denied, nothing is called and the denial goes unreported.
        if (allGranted(permissions)) {
            permissionSuccess(requestCode);
        }
    }

    /**
     * 权限全部获得后调用，子类按请求码处理
     */
    public void permissionSuccess(int requestCode) {
    }

    /**
     * Stops at the first permission not granted; an empty array returns true.
     */
    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
