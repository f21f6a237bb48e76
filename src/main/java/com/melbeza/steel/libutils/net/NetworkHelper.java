/*
 * Works out the device's network type and APN settings from the connectivity, telephony and proxy
 * services plus the preferred-APN content provider. getNetworkType picks MOBILE, WIFI or NOTHING
 * from the active NetworkInfo. For two platform version strings, a missing network counts as
 * MOBILE. getApnInfo fills an ApnInfo through a chain of fallbacks and always returns a non-null
 * object with a non-empty apn. isMobileAvailable joins the two: it is true only on a mobile
 * network with a default proxy host set.
 */
package com.melbeza.steel.libutils.net;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melbeza.steel.libutils.net.NetworkUtils.ApnInfo;
import com.melbeza.steel.libutils.net.NetworkUtils.NetworkType;
import com.melbeza.steel.libutils.utils.ReflectUtils;

@SuppressWarnings("deprecation")
public final class NetworkHelper {

    /**
     * Created lazily on the first call to getPlatformVersion and reused after that.
     */
    private static ReflectUtils reflector;

    static final Uri preferApnUri = Uri
            .parse("content://telephony/carriers/preferapn");

    /**
     * Reads a system property through reflection on android.os.SystemProperties, asking for an
     * empty-string default. Any reflection failure is printed and gives null, which callers treat
     * like an empty value.
     */
    private static String getPlatformVersion() {
        if (reflector == null) {
            reflector = new ReflectUtils();
        }

        Object systemProperties;
        try {
            systemProperties = reflector.newInstance(
                    "android.os.SystemProperties", new Object[0]);
            return (String) reflector.invokeMethodInferred(systemProperties,
                    "get", new Object[]{"apps.setting.platformversion", ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断是否有可用的移动网络类型
     *
     * @param ctx
     *            一个Context对象
     * @return 如果返回为true则当前连接的是移动网络且设置了代理
     */
    public static boolean isMobileAvailable(Context ctx) {
        NetworkType networkType = getNetworkType(ctx);
        // When the proxy is empty, the MOBILE case falls through to default and returns false.
        // WIFI and NOTHING return false at once.
        switch (networkType) {
            case MOBILE:
                ApnInfo apnInfo = getApnInfo(ctx);
                if (!TextUtils.isEmpty(apnInfo.proxy)) {
                    return true;
                }
            default:
                return false;
        }
    }

    /**
     * 获取APN信息
     */
    public static ApnInfo getApnInfo(Context ctx) {
        ((TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();

        // Its result is discarded.
        getPlatformVersion();

        ApnInfo apnInfo = new ApnInfo();

        Cursor cursor = null;
        try {
            // A failed query, such as one without the needed permission, leaves cursor null, so
            // the fallbacks below supply the APN.
            cursor = ctx.getContentResolver().query(preferApnUri,
                    new String[]{"name", "apn", "proxy", "port"}, null, null,
                    null);
        } catch (Exception e) {
        }

        // 读取系统设置的默认接入点
        if (cursor != null) {
            cursor.moveToFirst();

            // An empty cursor is already after its last row once moveToFirst is called, so both
            // fields keep their defaults.
            if (!cursor.isAfterLast()) {
                apnInfo.apnName = cursor.getString(0) == null ? "" : cursor
                        .getString(0).trim();
                apnInfo.apn = cursor.getString(1) == null ? "" : cursor
                        .getString(1).trim();
            }

            cursor.close();
        }

        // 如果取不到APN，则取活动网络的额外信息
        if (TextUtils.isEmpty(apnInfo.apn)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (networkInfo != null) {
                apnInfo.apn = networkInfo.getExtraInfo();
            }
        }

        // 如果取不到APN，则取运营商名称
        if (TextUtils.isEmpty(apnInfo.apn)) {
            TelephonyManager manager = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String operatorName = manager.getNetworkOperatorName();
            apnInfo.apn = operatorName;
        }

        // 如果取不到APN，则设置为N/A
        if (TextUtils.isEmpty(apnInfo.apn)) {
            apnInfo.apnName = "N/A";
            apnInfo.apn = "N/A";
        }

        // With no proxy set, the host becomes "" and a non-positive port, such as -1, becomes 80.
        // proxy and port are therefore never null or non-positive.
        apnInfo.proxy = Proxy.getDefaultHost();
        apnInfo.proxy = apnInfo.proxy == null ? "" : apnInfo.proxy;
        apnInfo.port = Proxy.getDefaultPort();
        apnInfo.port = apnInfo.port <= 0 ? 80 : apnInfo.port;

        return apnInfo;
    }

    public static NetworkType getNetworkType(Context ctx) {
        ConnectivityManager connectivity = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = null;
        try {
            // A missing service or permission leaves info null, which gives NOTHING below, or
            // MOBILE on the two special platforms.
            info = connectivity.getActiveNetworkInfo();
        } catch (NullPointerException e) {
        } catch (SecurityException e) {
        }

        // 获取平台版本
        String platformVersion = getPlatformVersion();
        // On these two platform strings, a missing or unavailable network still returns MOBILE
        // instead of NOTHING.
        if (!TextUtils.isEmpty(platformVersion)
                && (platformVersion.equals("Ophone OS 2.0") || platformVersion
                .equals("OMS2.5"))) {
            if (info != null && info.isAvailable()) {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return NetworkType.MOBILE;
                } else {
                    return NetworkType.WIFI;
                }
            } else {
                return NetworkType.MOBILE;
            }
        } else {
            if (info != null && info.isAvailable()) {
                // Any available non-mobile type, Ethernet included, is reported as WIFI.
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return NetworkType.MOBILE;
                } else {
                    return NetworkType.WIFI;
                }
            }
        }
        return NetworkType.NOTHING;
    }

}
