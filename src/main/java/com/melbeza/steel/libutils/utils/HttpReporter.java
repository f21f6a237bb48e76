/*
 * Sends HTTP failure, business-failure and exception reports to LogReporter, each as a string map
 * tagged with an action name and the category http. Every report first passes shouldSkipReport, so
 * nothing is sent before init, in debug mode or while NetworkMonitor reports no connection. send
 * then merges the device fields gathered at class load with the app version and the current
 * network type.
 */
package com.melbeza.steel.libutils.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.melbeza.steel.libutils.net.NetworkMonitor;

import java.util.HashMap;

/**
 * Http抛异常，非正常http状态码及业务失败上报
 */
public class HttpReporter {
    /**
     * Filled once by the static block at class load and copied into every report.
     */
    private static final HashMap<String, String> sDeviceInfo = new HashMap<>();
    private static boolean sInitialized;
    private static boolean sDebugMode = false;
    private static NetworkMonitor sNetworkMonitor;
    private static String sAppVersionName = "";
    private static String sAppVersionCode = "";

    /**
     * Synchronized and guarded by sInitialized, so repeated calls do nothing. The flag is set
     * before the package lookup, so a failed lookup leaves the version strings empty and is not
     * retried.
     */
    public static synchronized void init(Context context) {
        if (sInitialized) {
            return;
        }
        sInitialized = true;
        NetworkMonitor.init(context);
        sNetworkMonitor = NetworkMonitor.getInstance();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            sAppVersionName = packageInfo.versionName;
            sAppVersionCode = Integer.toString(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报http返回的非正常状态码
     *
     * @param url          http请求的url
     * @param responseCode 非正常状态码
     * @param msg          http请求的描述
     */
    public static void reportHttpFailure(String url, int responseCode, String msg) {
        if (shouldSkipReport()) {
            return;
        }
        HashMap<String, String> reportInfo = new HashMap<>();
        reportInfo.put("url", url);
        reportInfo.put("responseCode", String.valueOf(responseCode));
        reportInfo.put("msg", msg);
        send(reportInfo, "http_fail", "http");
    }

    /**
     * 上报网络请求业务级别失败
     *
     * @param url     http请求的url
     * @param code    业务级别失败码
     * @param message 业务错误描述
     */
    public static void reportHttpBusinessFailure(String url, String code, String message) {
        if (shouldSkipReport()) {
            return;
        }
        HashMap<String, String> reportInfo = new HashMap<>();
        reportInfo.put("url", url);
        reportInfo.put("code", code);
        reportInfo.put("msg", message);
        send(reportInfo, "http_business_fail", "http");
    }

    /**
     * 上报http请求中抛出的异常
     *
     * @param url       http请求的url
     * @param throwable http请求抛出的异常
     */
    public static void reportHttpException(String url, Throwable throwable) {
        if (shouldSkipReport()) {
            return;
        }
        HashMap<String, String> reportInfo = new HashMap<>();
        reportInfo.put("url", url);
        // getMessage may be null, in which case the map holds a null msg.
        reportInfo.put("msg", throwable.getMessage());
        send(reportInfo, "http_exception", "http");
    }

    /**
     * Common keys are written after the report's own keys, so any same-named key would take the
     * common value; the current report keys do not overlap them. The network type is read at send
     * time, not cached.
     */
    private static void fillCommonParams(HashMap<String, String> dataMap) {
        dataMap.putAll(sDeviceInfo);
        dataMap.put("app_version_name", sAppVersionName);
        dataMap.put("app_version_code", sAppVersionCode);
        dataMap.put("network_type", sNetworkMonitor.getNetworkState().toString());
    }

    private static void send(HashMap<String, String> dataMap, String actionName, String categoryName) {
        fillCommonParams(dataMap);
        LogReporter.report(actionName, categoryName, dataMap);
    }

    /**
     * 设置是否debug模式，在debug模式下不会进行上报
     *
     * @param debugMode debugMode值
     */
    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    /**
     * sInitialized is tested first so sNetworkMonitor, which is null until init, is never
     * dereferenced before init; short-circuit evaluation also skips the connectivity check in
     * debug mode.
     */
    private static boolean shouldSkipReport() {
        return !sInitialized || sDebugMode || !sNetworkMonitor.isConnected();
    }

    //初始化设备信息
    static {
        // Build values are fixed for the device, so reading them once at class load serves every
        // report.
        sDeviceInfo.put("BOARD", Build.BOARD);
        sDeviceInfo.put("BOOTLOADER", Build.BOOTLOADER);
        sDeviceInfo.put("BRAND", Build.BRAND);
        sDeviceInfo.put("CPU_ABI", Build.CPU_ABI);
        sDeviceInfo.put("CPU_ABI2", Build.CPU_ABI2);
        sDeviceInfo.put("DEVICE", Build.DEVICE);
        sDeviceInfo.put("DISPLAY", Build.DISPLAY);
        sDeviceInfo.put("FINGERPRINT", Build.FINGERPRINT);
        sDeviceInfo.put("HARDWARE", Build.HARDWARE);
        sDeviceInfo.put("HOST", Build.HOST);
        sDeviceInfo.put("ID", Build.ID);
        sDeviceInfo.put("MANUFACTURER", Build.MANUFACTURER);
        sDeviceInfo.put("MODEL", Build.MODEL);
        sDeviceInfo.put("PRODUCT", Build.PRODUCT);
        sDeviceInfo.put("RADIO", Build.getRadioVersion());
        sDeviceInfo.put("SERIAL", Build.SERIAL);
        sDeviceInfo.put("TYPE", Build.TYPE);
        sDeviceInfo.put("VERSION_RELEASE", Build.VERSION.RELEASE);
        sDeviceInfo.put("VERSION_SDK_INT", Integer.toString(Build.VERSION.SDK_INT));
    }
}
