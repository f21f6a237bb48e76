/*
 * Lazily created singleton on the application context that keeps an active flag and registers
 * ScreenStateReceiver for screen off, screen on and user present broadcasts. pauseTracking clears
 * the flag, stamps the current elapsedRealtime and sends BACKGROUND to the app. resumeTracking
 * sets the flag, reports the time since that stamp as an analytics event and sends FOREGROUND.
 * updateState only flips the flag and sends nothing.
 */
package com.melbeza.steel.libutils.utils;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.umeng.analytics.dplus.UMADplus;

import java.util.HashMap;

public class ForegroundMonitor {

    private long foregroundStartTime;
    Context context;
    private static ForegroundMonitor instance;
    private NotificationManager notificationManager;
    private static BroadcastReceiver screenReceiver;
    private HashMap<String, Object> eventParams = new HashMap<>(2);

    KeyguardManager keyguardManager;
    /**
     * Starts true, so a resumeTracking before the first pauseTracking does nothing.
     */
    boolean active = true;
    boolean screenOn = true;

    private ForegroundMonitor(Context context) {
        // The application context is kept so that this long-lived singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
        keyguardManager = (KeyguardManager) this.context
            .getSystemService(Context.KEYGUARD_SERVICE);
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        registerScreenReceiver();
    }

    public static ForegroundMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new ForegroundMonitor(context);
        }
        return instance;
    }

    public static void updateState(Context context, boolean active) {
        ForegroundMonitor monitor = ForegroundMonitor.getInstance(context);
        // For example, updateState(ctx, true) on an active monitor makes it inactive, and
        // updateState(ctx, false) on an inactive one makes it active; the other two combinations
        // change nothing.
        if (active && monitor.isActive()) {
            monitor.setActive(false);
        }

        if (!active && !monitor.isActive()) {
            monitor.setActive(true);
        }
    }

    private void registerScreenReceiver() {
        if (screenReceiver == null) {
            screenReceiver = new ScreenStateReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(screenReceiver, filter);
    }


    /**
     * 上报前台时长到友盟
     */
    private void reportForegroundTime() {
        // Cleared first because the same map is reused for every event.
        eventParams.clear();
        AccountHelper mHelper = AccountHelper.getInstance(context);
        AccountHelper.Account account = mHelper.getAccount();
        // Nothing is reported before the first pauseTracking, while the start time is still 0, or
        // when getAccount returns null; a zero or negative duration is dropped as well.
        if (getForegroundStartTime() > 0 && account != null) {
            // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes, so a
            // stamp of 10000 and a resume at 70000 reports 60000 ms.
            long duration = SystemClock.elapsedRealtime() - getForegroundStartTime();
            if (duration > 0) {
                eventParams.put("foreground_time", duration);
                eventParams.put("phone_number", account.getPhone());
                eventParams.put("memberId", account.getMemberId());
                UMADplus.track(context, "foreground_time", eventParams);
            }
        }
    }

    public void resumeTracking() {
        if (!active) {
            active = true;
            reportForegroundTime();
            Intent intent = new Intent(BroadcastActions.FOREGROUND);
            AppUtils.sendToApp(context, intent);
        }

    }

    public void setForegroundStartTime(long foregroundStartTime) {
        this.foregroundStartTime = foregroundStartTime;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void pauseTracking() {
        if (active) {
            active = false;
            setForegroundStartTime(SystemClock.elapsedRealtime());
            Intent intent = new Intent(BroadcastActions.BACKGROUND);
            AppUtils.sendToApp(context, intent);
        }
    }

    public long getForegroundStartTime() {
        return foregroundStartTime;
    }

    public boolean isActive() {
        return active;
    }
}
