/*
 * Requests one high-accuracy location fix with address data through the AMap client as soon as it
 * is constructed, and reports the result through LocationCallback. LocationListener receives the
 * fix, writes the shared status string back and reads the callback field, so both classes work on
 * the same package-visible state. Construction also registers the service with ActivityTracker,
 * and onDestroy unregisters it and stops and destroys the client.
 */
package com.melbeza.roadtrain.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melbeza.steel.libutils.utils.ActivityTracker;
import com.melbeza.steel.libutils.utils.Logger;
import com.melbeza.steel.libutils.utils.PermissionManager;

public class AmapLocationService implements ActivityTracker.ForegroundListener {
    private AMapLocationClient locationClient = null;
    private AMapLocationListener locationListener = new LocationListener(this);
    LocationCallback callback;
    String status;

    /**
     * Locating starts inside the constructor, so a callback assigned afterwards with setCallback
     * only sees results that arrive after it is set; the listener skips a null callback.
     */
    public AmapLocationService(Activity activity) throws Exception {
        initClient(activity);
        ActivityTracker.getInstance().addListener(this);
    }

    public static void requestLocationPermission(Activity activity) {
        PermissionManager.getInstance().showPermissionDialog(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                null);
    }


    private void initClient(Context context) throws Exception {
        locationClient = new AMapLocationClient(context.getApplicationContext());
        locationClient.setLocationListener(locationListener);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One-shot mode gives a single result per startLocating call, and with caching off each
        // call asks for a fresh fix.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        option.setMockEnable(true);
        option.setLocationCacheEnable(false);

        locationClient.setLocationOption(option);

        startLocating();
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onForeground() {

    }

    void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onDestroy() {
        ActivityTracker.getInstance().removeListener(this);
        stopLocating();
        Logger.debug("activity", "destory");
    }

    /**
     * The status guard blocks a second start while a request is pending; the listener then
     * replaces the status with a success or failure value, which lets a later call start again.
     */
    public void startLocating() {
        if ("WAGLocating".equals(status)) {
            return;
        }
        setStatus("WAGLocating");
        locationClient.startLocation();
    }

    public void stopLocating() {
        locationClient.stopLocation();
        locationClient.onDestroy();
    }

    public interface LocationCallback {
        void onLocated(String status, String province, String city);
    }
}
