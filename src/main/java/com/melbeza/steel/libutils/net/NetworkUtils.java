/*
 * Gives the public entry points for network type and APN lookups, forwarding each call to
 * NetworkHelper. It also defines the NetworkType and ApnInfo types that the helper returns.
 */
package com.melbeza.steel.libutils.net;

import android.content.Context;

/**
 * 获取网络类型的工具类
 *
 */
@SuppressWarnings("deprecation")
public final class NetworkUtils {

    public enum NetworkType {
        NOTHING, // 没有网络
        MOBILE, // 移动网络
        WIFI// 无线网络
    }

    public static class ApnInfo {
        public String apnName;
        public String apn;
        public String proxy;
        public int port;

        /**
         * Package-private, so only code in this package can create an ApnInfo.
         */
        ApnInfo() {
        }

        @Override
        public String toString() {
            return "APNWrapper [name=" + apnName + ", apn=" + apn + ", proxy="
                    + proxy + ", port=" + port + "]";
        }
    }

    /**
     * 判断是否有可用的移动网络类型
     *
     * @param ctx
     *            一个Context对象
     * @return 如果返回为true则当前连接的是移动网络且设置了代理
     */
    public static boolean isMobileAvailable(Context ctx) {
        return NetworkHelper.isMobileAvailable(ctx);
    }

    /**
     * 获取APN信息
     */
    public static ApnInfo getApnInfo(Context ctx) {
        return NetworkHelper.getApnInfo(ctx);
    }

    public static NetworkType getNetworkType(Context ctx) {
        return NetworkHelper.getNetworkType(ctx);
    }
}
