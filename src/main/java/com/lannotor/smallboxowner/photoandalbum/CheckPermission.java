/*
 * A caller subclasses this, supplying the two callbacks, and calls permission with a request code.
 * It keeps the activity for both the permission checks and the explanation dialog.
 */
package com.lannotor.smallboxowner.photoandalbum;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

/**
 * <p>功能：拍照前检查相机和存储权限；已授权时调用permissionSuccess，否则说明原因后申请，
 * 拒绝说明时调用negativeButton</p>
 */
public abstract class CheckPermission {

    /**
     * Both entries must be granted for the success path; one missing entry sends the flow to the
     * dialog.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Activity mActivity;

    public CheckPermission(Activity activity) {
        mActivity = activity;
    }

    public void permission(final int requestCode) {
        // Starts true and is ANDed with each check, so a single denied permission makes it false.
        boolean granted = true;
        for (String permission : PERMISSIONS) {
            granted &= ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            permissionSuccess();
            return;
        }
        // Reached only when at least one permission is missing; the dialog explains the need
        // before the system prompt appears.
        new AlertDialog.Builder(mActivity)
                .setMessage("拍照需要相机和存储权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The system's answer goes to the activity's onRequestPermissionsResult
                        // under requestCode; permissionSuccess is not called from here, so the
                        // grant must be handled there.
                        ActivityCompat.requestPermissions(mActivity, PERMISSIONS, requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Invoked only from the dialog's cancel button, not when the system prompt
                        // is later denied.
                        negativeButton();
                    }
                })
                .show();
    }

    public abstract void permissionSuccess();

    public abstract void negativeButton();
}
