/*
 * Receives screen broadcasts for ForegroundMonitor and records screenOn. Screen off while the app
 * is on top and the monitor is inactive calls resumeTracking. Screen on without the keyguard, or
 * the user unlocking, while the app is on top and the monitor is active calls pauseTracking.
 */
package com.melbeza.steel.libutils.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenStateReceiver extends BroadcastReceiver {
    final ForegroundMonitor monitor;

    ScreenStateReceiver(ForegroundMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        //屏幕锁屏
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            monitor.screenOn = false;
            if (AppUtils.isAppOnTop(monitor.context) && !monitor.active) {
                monitor.resumeTracking();
            }
        }
        //屏幕解锁
        else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // If the screen lights up on the lock screen, nothing changes here; the later
            // USER_PRESENT broadcast handles the unlock.
            if (monitor.keyguardManager.inKeyguardRestrictedInputMode()) {
                return;
            }
            monitor.screenOn = true;
            if (AppUtils.isAppOnTop(monitor.context) && monitor.active) {
                monitor.pauseTracking();
            }

        }

        //屏幕解锁成功
        else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            monitor.screenOn = true;
            if (AppUtils.isAppOnTop(monitor.context) && monitor.active) {
                monitor.pauseTracking();
            }
        }
    }
}
