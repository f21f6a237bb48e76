/*
 * Continues the launch flow after the storage permission result arrives, so login checking goes on
 * whether or not the permission is granted.
 */
package com.melbeza.roadtrain.login;

import com.melbeza.steel.libutils.utils.PermissionManager;

class LaunchPermissionCallback implements PermissionManager.PermissionResultListener {

    final LaunchActivity activity;

    LaunchPermissionCallback(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // Only a grant also requests the area version. Both outcomes then check the login state.
        activity.requestAreaVersion();
        activity.checkLoginState();
    }

    @Override
    public void onDenied() {
        activity.checkLoginState();
    }

}
