/*
 * Reports whether the app's notifications are enabled, treating a null context as disabled.
 */
package com.melbeza.roadtrain.helper;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtils {
  public static boolean isNotificationEnabled(Context context) {
    if (context == null) return false;
    return NotificationManagerCompat.from(context).areNotificationsEnabled();
  }
}
