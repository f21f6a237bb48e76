/*
 * Sets up Alibaba Cloud push. initPush initializes the push factory and then registers with the
 * cloud service, logging the outcome; createNotificationChannel adds the CHANNEL_ID channel at
 * high importance on Android 8.0 and later.
 */
package com.melbeza.roadtrain.push;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.melbeza.steel.libutils.utils.Logger;

/**
 * 阿里云推送的初始化与通知渠道
 */
public class PushHelper {
    /**
     * Renaming this id creates a new channel and leaves the old one on the device.
     */
    public static final String CHANNEL_ID = "melbeza_push";

    public static void initPush(Application application) {
        // init has to come before getCloudPushService().register below, which relies on the
        // initialized factory.
        PushServiceFactory.init(application);
        // Registration reports back asynchronously. A failure is only logged, and nothing here
        // retries it.
        getCloudPushService().register(application, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.info("push", "register success: " + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Logger.error("push", "register failed: " + errorCode + " " + errorMessage);
            }
        });
    }

    /**
     * Android 8.0 起通知须属于一个渠道
     */
    public static void createNotificationChannel(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps the importance the user has since
            // set for it.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "消息通知",
                    NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(channel);
        }
    }

    /**
     * 厂商通道(小米、华为等)只在装有其推送 SDK 的包里注册，此包不带
     */
    public static void registerVendorChannels(Application application) {
    }

    /**
     * Meaningful only after initPush has run PushServiceFactory.init.
     */
    public static CloudPushService getCloudPushService() {
        return PushServiceFactory.getCloudPushService();
    }
}
