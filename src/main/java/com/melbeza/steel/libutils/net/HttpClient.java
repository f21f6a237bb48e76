/*
 * Lazily creates one OkHttpClient with default settings; the method is synchronized, so threads
 * calling it for the first time at once still get the same instance.
 */
package com.melbeza.steel.libutils.net;

import okhttp3.OkHttpClient;

/**
 * 全局共用的OkHttpClient，用于直接下载文件、图片等不经过Retrofit的请求
 */
public class HttpClient {
    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
