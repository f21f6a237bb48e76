/*
 * Permission callback that PhoneDialer.callPhone passes when requesting CALL_PHONE. On grant it
 * dials the stored number. On denial, or when dialing still throws SecurityException, it shows the
 * CALL_PHONE permission dialog through the shared PermissionManager.
 */
package com.melbeza.roadtrain.helper;

import android.Manifest;
import android.app.Activity;

import com.melbeza.steel.libutils.utils.PermissionManager;

final class CallPermissionHandler implements PermissionManager.PermissionResultListener {
  final String phoneNumber;
  final Activity activity;

  CallPermissionHandler(String phone, Activity act) {
    phoneNumber = phone;
    activity = act;
  }

  @Override public void onGranted() { try { PhoneDialer.dialNumber(phoneNumber, activity); }
    catch (SecurityException e) { PermissionManager.getInstance().showPermissionDialog(activity,
        Manifest.permission.CALL_PHONE, null);
      e.printStackTrace();}
  }

  @Override public void onDenied() { PermissionManager.getInstance()
      .showPermissionDialog(activity, Manifest.permission.CALL_PHONE, null); }
}
