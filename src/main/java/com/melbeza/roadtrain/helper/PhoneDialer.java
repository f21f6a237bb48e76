/*
 * Places a phone call in two steps: callPhone asks PermissionManager for CALL_PHONE with a
 * CallPermissionHandler, and that handler calls dialNumber once permission is granted.
 */
package com.melbeza.roadtrain.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.melbeza.steel.libutils.utils.PermissionManager;

public class PhoneDialer {
  public static void callPhone(Activity context, String phoneNumber) {
    PermissionManager.getInstance().requestPermission(context,
        Manifest.permission.CALL_PHONE, new CallPermissionHandler(phoneNumber, context));
  }

  static void dialNumber(String phoneNumber, Activity context) {
    // An empty or null number shows a toast instead; otherwise ACTION_CALL with a tel: URI dials
    // directly, which is why CALL_PHONE is needed.
    if (!TextUtils.isEmpty(phoneNumber)) {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_CALL);
      intent.setData(Uri.parse("tel:" + phoneNumber));
      context.startActivity(intent);

    } else {
      Toast.makeText(context, "电话号码有误，请稍后再试", Toast.LENGTH_SHORT).show();
    }
  }
}
