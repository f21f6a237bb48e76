/*
 * Singleton that requests runtime permissions one at a time and dispatches the results. Each
 * supported permission maps to a single-bit request code. requestPermission stores the caller's
 * PermissionResultListener under that code and asks the system. The owning activity must pass its
 * result into onRequestPermissionsResult here, which removes the listener, reports granted or
 * denied, and on a grant also fires static PermissionCallbacks registered for matching codes.
 * showPermissionDialog explains a permission and offers to open the app's system settings page.
 */
package com.melbeza.steel.libutils.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melbeza.roadtrain.R;

import java.util.HashMap;

public class PermissionManager {
    public static final String TAG = "Permissions_" + PermissionManager.class.getSimpleName();
    /**
     * Each code is a separate single bit, so it can be tested against a request code with a
     * bitwise AND, and no two entries share a bit.
     */
    public static final HashMap<String, Integer> PERMISSION_CODES = new HashMap<>();

    /**
     * Static and keyed by request code, so callbacks live for the whole process, and a later
     * registration for the same code replaces the earlier one.
     */
    private static SparseArray<PermissionCallback> permissionCallbacks = new SparseArray<>();

    private static PermissionManager instance;

    static {
        PERMISSION_CODES.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0x01);
        PERMISSION_CODES.put(Manifest.permission.ACCESS_COARSE_LOCATION, 0x04);
        PERMISSION_CODES.put(Manifest.permission.CAMERA, 0x08);
        PERMISSION_CODES.put(Manifest.permission.RECORD_AUDIO, 0x10);
        PERMISSION_CODES.put(Manifest.permission.READ_CONTACTS, 0x20);
        PERMISSION_CODES.put(Manifest.permission.WRITE_CONTACTS, 0x40);
        PERMISSION_CODES.put(Manifest.permission.READ_CALL_LOG, 0x80);
        PERMISSION_CODES.put(Manifest.permission.CALL_PHONE, 0x100);
        PERMISSION_CODES.put(Manifest.permission.ACCESS_FINE_LOCATION, 0x200);
    }

    /**
     * One pending listener per request code: a second request for the same permission before its
     * result arrives replaces the first listener, which is then never called.
     */
    private HashMap<Integer, PermissionResultListener> resultListeners = new HashMap<>();

    private PermissionManager() {
    }


    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public static void registerCallback(int requestCode, PermissionCallback callback) {
        permissionCallbacks.put(requestCode, callback);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package in this URI is fixed, not read from the activity.
        Uri uri = Uri.parse("package:com.melbeza.roadtrain");
        intent.setData(uri);
        activity.startActivity(intent);
    }

    public interface PermissionCallback {
        void onGranted();
    }

    public interface PermissionResultListener {
        void onGranted();

        void onDenied();
    }

    /**
     * 提示用户进入系统应用权限设置界面
     */
    public void showPermissionDialog(final Activity activity, String permission, final PermissionDialogListener listener) {
        SettingsDialog dialog = new SettingsDialog(activity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        String cancelText = activity.getResources().getString(R.string.cancel);
        String permissionText = null;
        // permission must not be null, because a switch on a null String throws
        // NullPointerException. Permissions without a case leave the message null.
        switch (permission) {
            // Storage is the only case that also changes the cancel label, from the generic cancel
            // text to the exit text.
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionText = activity.getString(R.string.storage_permission);
                cancelText = activity.getString(R.string.exit_melbeza);
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                permissionText = activity.getString(R.string.dynamic_permission_location);
                break;
            case Manifest.permission.CAMERA:
                permissionText = activity.getString(R.string.dynamic_permission_camera);
                break;
            case Manifest.permission.RECORD_AUDIO:
                permissionText = activity.getString(R.string.setting_sound);
                break;
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
                permissionText = activity.getString(R.string.contacts_permission);
                break;
            case Manifest.permission.READ_CALL_LOG:
                permissionText = activity.getString(R.string.dynamic_permission_call_log);
                break;
            case Manifest.permission.CALL_PHONE:
                permissionText = activity.getString(R.string.dynamic_permission_phone);
                break;
        }
        dialog.setCancelText(cancelText);
        dialog.setConfirmText(activity.getResources().getString(R.string.go_setting));
        // Button clicks go to SettingsDialogCallback, which opens the settings page on confirm and
        // forwards both outcomes to listener.
        dialog.show(activity.getResources().getString(R.string.setting_title), permissionText, new SettingsDialogCallback(this, activity, listener));

    }


    public interface PermissionDialogListener {
        void onConfirm();

        void onCancel();
    }

    public void requestPermission(Activity activity, String permission, PermissionResultListener listener) {
        try {
            // A permission that is already granted calls onGranted at once, with no system
            // request.
            if (!hasPermission(activity, permission)) {
                Integer requestCode = PERMISSION_CODES.get(permission);

                // A permission missing from PERMISSION_CODES is not requested, and its listener is
                // never called.
                if (requestCode != null) {
                    resultListeners.put(requestCode, listener);
                    ActivityCompat.requestPermissions(activity, new String[]{permission},
                            PERMISSION_CODES.get(permission));
                }
            } else if (listener != null) {
                listener.onGranted();
            }
        } catch (Exception e) {
            Logger.e("dev_log", "查询或者申请权限失败");
        }
    }

    public boolean onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // An empty result array, which the system delivers when a request is interrupted, counts
        // as no result, and the pending listener stays stored.
        if (grantResults == null || grantResults.length == 0) return false;
        boolean granted = true;
        // Every entry must be granted; a single denial makes the whole result denied.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                granted = false;
            }
        }
        // Removing the listener here makes each one fire at most once per request.
        PermissionResultListener listener = resultListeners.remove(new Integer(requestCode));
        if (granted) {
            // Each registered callback whose code shares a bit with requestCode fires. A result
            // for 0x08 (camera) matches only the 0x08 entry, because every code is a single bit.
            for (Integer value : PERMISSION_CODES.values()) {
                if ((value & requestCode) != 0 && permissionCallbacks.get(value) != null) {
                    permissionCallbacks.get(value).onGranted();
                }

            }
            if (listener != null) {
                listener.onGranted();
            }
        } else if (listener != null) {
            listener.onDenied();
        }

        // Returns true only when a listener stored by requestPermission handled this code; false
        // means no pending request matched, even if static callbacks ran.
        if (listener != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * ContextCompat makes the check work on every API level; below Marshmallow, permissions
     * granted at install time report as granted.
     */
    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
