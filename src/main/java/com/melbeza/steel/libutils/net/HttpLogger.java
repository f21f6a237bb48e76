/*
 * Adapts OkHttp's logging interceptor, passing every line it writes to Logger under the tag "http"
 * at info level.
 */
package com.melbeza.steel.libutils.net;

import com.melbeza.steel.libutils.utils.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 把 OkHttp 的请求日志转给 Logger
 */
class HttpLogger implements HttpLoggingInterceptor.Logger {
    final RetrofitClient owner;

    HttpLogger(RetrofitClient client) {
        this.owner = client;
    }

    @Override
    public void log(String message) {
        Logger.log("http", message);
    }
}
