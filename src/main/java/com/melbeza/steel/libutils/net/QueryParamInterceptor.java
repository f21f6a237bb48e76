/*
 * An OkHttp interceptor that rewrites every request URL with fixed platform, version and app name
 * query parameters plus the current login key. Any non-2xx response is reported before it is
 * returned to the chain.
 */
package com.melbeza.steel.libutils.net;

import android.text.TextUtils;

import app.base.App;

import com.melbeza.steel.libutils.utils.AccountHelper;
import com.melbeza.steel.libutils.utils.HttpReporter;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class QueryParamInterceptor implements Interceptor {
    final RetrofitClient owner;

    QueryParamInterceptor(RetrofitClient client) {
        this.owner = client;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        // Read on every request, so a login or logout takes effect at once.
        String loginKey = AccountHelper.getInstance(App.instance).getLoginKey();
        // Any loginKey the caller put in the URL is removed first, so at most one reaches the
        // server, and none when the stored key is empty.
        HttpUrl.Builder urlBuilder =
                httpUrl.newBuilder()
                        .removeAllQueryParameters("loginKey")
                        .addQueryParameter("platform", "android")
                        .addQueryParameter("version", "2.0.5")
                        .addQueryParameter("appName", "logistics");
        if (!TextUtils.isEmpty(loginKey)) {
            urlBuilder.addQueryParameter("loginKey", loginKey);
        }
        HttpUrl additionalQueryParam = urlBuilder.build();
        request = request.newBuilder().url(additionalQueryParam).build();
        Response response = chain.proceed(request);
        // HTTP 错误
        if (null != response && !response.isSuccessful()) {
            String failedHttpUrl = additionalQueryParam.toString();
            HttpReporter.reportHttpFailure(failedHttpUrl, response.code(), response.message());
        }
        return response;
    }
}
