/*
 * Bridges SettingsDialog button clicks to a PermissionDialogListener. The negative button only
 * reports onCancel. The positive button first opens the app's system settings page through the
 * PermissionManager singleton and then reports onConfirm. A null listener is allowed on both
 * paths.
 */
package com.melbeza.steel.libutils.utils;

import android.app.Activity;

class SettingsDialogCallback implements SettingsDialog.Callback {
    final PermissionManager manager;
    final Activity activity;
    final PermissionManager.PermissionDialogListener listener;

    SettingsDialogCallback(PermissionManager manager, Activity activity, PermissionManager.PermissionDialogListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onNegativeClick() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onPositiveClick() {
        PermissionManager.getInstance().openAppSettings(activity);
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
