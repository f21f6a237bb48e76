/*
 * An OkHttp interceptor that stamps every outgoing request with the deviceInfo header, taking its
 * value from App.deviceInfo.
 */
package com.melbeza.steel.libutils.net;

import app.base.App;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 为每个请求加上设备信息请求头(设备名_系统版本_melbeza_应用版本)
 */
class HeaderInterceptor implements Interceptor {
    final RetrofitClient owner;

    HeaderInterceptor(RetrofitClient client) {
        this.owner = client;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any deviceInfo header that is already set instead of adding a second
        // one.
        return chain.proceed(chain.request().newBuilder().header("deviceInfo", App.deviceInfo).build());
    }
}
