/*
 * Resumes CameraHelper's camera launch after a runtime CAMERA permission request. On grant it
 * calls launchCamera with the stored activity and request code. On denial it only shows the
 * permission dialog, with no listener attached.
 */
package com.melbeza.steel.photoalbum.avatar;

import android.Manifest;
import android.app.Activity;

import com.melbeza.steel.libutils.utils.PermissionManager;

/**
 * 权限回调
 *
 */
class CameraPermissionCallback implements PermissionManager.PermissionResultListener {

    final Activity activity;
    final int requestCode;
    /**
     * The helper whose launchCamera runs on grant; it is held until the permission result arrives.
     */
    final CameraHelper owner;

    CameraPermissionCallback(CameraHelper owner, Activity activity, int requestCode) {
        this.owner = owner;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onGranted() {
        owner.launchCamera(activity, requestCode);
    }

    @Override
    public void onDenied() {
        PermissionManager.getInstance().showPermissionDialog(
                activity, Manifest.permission.CAMERA, (PermissionManager.PermissionDialogListener) null);
    }

}
