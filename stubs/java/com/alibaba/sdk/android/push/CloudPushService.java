/*
 * Stand-in for the Alibaba cloud push SDK (not served by any registry here). There is no push
 * server: the service keeps the registration and the bound account on this device, and clears
 * the app's notifications for real. Called members only.
 */
package com.alibaba.sdk.android.push;

import android.app.NotificationManager;
import android.content.Context;

import java.util.UUID;

public class CloudPushService {
    private Context context;
    private String deviceId;
    private String account;

    public void register(Context context, CommonCallback callback) {
        this.context = context.getApplicationContext();
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        // The callback runs on the caller's thread before register returns, where the SDK calls
        // back only after its push server has answered.
        callback.onSuccess(deviceId);
    }

    public void bindAccount(String account, CommonCallback callback) {
        if (deviceId == null) {
            callback.onFailed("NOT_REGISTERED", "push service is not registered");
            return;
        }
        this.account = account;
        callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        String old = account;
        account = null;
        callback.onSuccess(old);
    }

    public void clearNotifications() {
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }
}
