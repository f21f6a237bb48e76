/*
 * Lazily created singleton that reports the status bar height. Because isImmersive returns false,
 * getStatusBarHeight as written returns 0.
 */
package com.melbeza.steel.libutils.utils;

import android.content.Context;
import android.os.Handler;

public class StatusBarUtils {

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized StatusBarUtils getInstance() {
        if (instance == null) {
            instance = new StatusBarUtils();
        }
        return instance;
    }

    private static StatusBarUtils instance;

    private Handler handler;

    private StatusBarUtils() {
        // The no-argument Handler binds to the calling thread's Looper, so the first getInstance
        // call must come from a thread that has one.
        handler = new Handler();
    }

    public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        if (isImmersive()) {
            // An id of 0 means the system dimen was not found, and the height stays 0.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    public boolean isImmersive() {
        return false;
    }
}
