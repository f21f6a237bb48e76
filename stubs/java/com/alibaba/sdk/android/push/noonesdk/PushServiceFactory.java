/*
 * Stand-in for the Alibaba cloud push SDK (not served by any registry here): the factory of the
 * one push service of the process. Called members only.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static final CloudPushService service = new CloudPushService();

    /**
     * Does nothing in this stub, unlike the push SDK, whose init sets up its push service for the
     * app.
     */
    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
