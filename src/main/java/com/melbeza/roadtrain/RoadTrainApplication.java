/*
 * Sets up app-wide SDKs when the process starts and clears a cache when memory runs low.
 * Analytics, network monitoring, HTTP reporting, event tracking and push setup run in every
 * process. Vendor push channels, image loading, activity tracking and React Native start only in
 * the main process.
 */
package com.melbeza.roadtrain;

import android.Manifest;

import app.base.App;
import app.cache.core.CacheManager;

import com.melbeza.roadtrain.helper.AppInitializer;
import com.melbeza.roadtrain.helper.EventTracker;
import com.melbeza.roadtrain.push.PushHelper;
import com.melbeza.roadtrain.rn.bundle.ReactNativeInitializer;
import com.melbeza.steel.libutils.net.NetworkMonitor;
import com.melbeza.steel.libutils.net.ServerUrls;
import com.melbeza.steel.libutils.utils.ActivityTracker;
import com.melbeza.steel.libutils.utils.AppUtils;
import com.melbeza.steel.libutils.utils.HttpReporter;
import com.melbeza.steel.libutils.utils.PermissionManager;
import com.melbeza.steel.libutils.utils.ProcessInitializer;

public class RoadTrainApplication extends App {
    private void initSdks() {
        // Registers a callback under the coarse-location permission code; its grant handler does
        // nothing.
        PermissionManager.registerCallback(PermissionManager.PERMISSION_CODES.get(Manifest.permission.ACCESS_COARSE_LOCATION), new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted() {
            }
        });
        AppInitializer.initAnalytics(this);
        NetworkMonitor.init(this);
        // The official environment initialises HTTP reporting. Any other environment puts the
        // reporter into debug mode instead.
        if (ServerUrls.environment.equals("official"))
            HttpReporter.init(this);
        else
            HttpReporter.setDebugMode(true);
        EventTracker.setApplication(this);
        PushHelper.initPush(this);
        PushHelper.createNotificationChannel(this);
        // Everything in this block runs only in the app's main process, and other processes of the
        // app skip it.
        if (AppUtils.isMainProcess(this)) {
            PushHelper.registerVendorChannels(this);
            ProcessInitializer.init(this);
            AppInitializer.initImageLoader(this);
            ActivityTracker tracker = ActivityTracker.getInstance();
            tracker.register(this);
            tracker.addListener(new NoOpLifecycleListener());
            ReactNativeInitializer.initialize(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initSdks();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            // The cache is cleared only while the app is in the background, so visible screens
            // keep their cached data. Any exception here is swallowed.
            if (!ActivityTracker.getInstance().isForeground()) {
                CacheManager.getInstance().clearCache();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Meets the ForegroundListener interface with empty callbacks.
     */
    private class NoOpLifecycleListener implements ActivityTracker.ForegroundListener {

        @Override
        public void onForeground() {

        }

        @Override
        public void onBackground() {

        }

        @Override
        public void onDestroy() {

        }
    }
}
