/*
 * Builds and posts a system notification with the given title and text, a custom sound, vibration
 * and auto-cancel. The Context is taken from App.instance on the first call and then kept in a
 * static field for later calls. Every call posts under the same notification id, so a new
 * notification replaces the one still showing.
 */
package com.melbeza.roadtrain.push.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.melbeza.roadtrain.R;
import com.melbeza.roadtrain.push.PushHelper;

import app.base.App;

public class NotificationHelper {

    /**
     * Cached across calls, so every notification uses the Context captured by the first call.
     */
    private static Context context;

    public static void show(String title,String content) {

        if (context == null) {
            context = App.instance;
        }

        Notification.Builder builder = new Notification.Builder(context);
        // From Android 8.0 a notification without a channel is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(PushHelper.CHANNEL_ID);
        }
        builder.setSmallIcon(R.drawable.app_statu_icon);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        Uri soundUri = Uri.parse("android.resource://"
                + context.getPackageName() + "/" + R.raw.recive_call);
        builder.setSound(soundUri);
        // Only vibration is taken from the defaults, so the sound set above is not replaced by the
        // default sound.
        builder.setDefaults(Notification.DEFAULT_VIBRATE);

        builder.setContentTitle(title);
        builder.setContentText(content);

        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each call overwrite the previous notification instead of adding
        // another one.
        manager.notify(1, notification);
    }
}
