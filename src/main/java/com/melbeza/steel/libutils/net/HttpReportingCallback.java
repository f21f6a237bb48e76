/*
 * Retrofit callback base that reports every transport failure through HttpReporter before handing
 * it to the subclass, while successful responses pass straight through. Business failures are not
 * detected here; a subclass's handleResponse must call reportBusinessFailure itself.
 */
package com.melbeza.steel.libutils.net;

import com.melbeza.steel.libutils.utils.HttpReporter;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * callback用于http请求时提供上报功能
 */
public abstract class HttpReportingCallback<T> implements Callback<T> {

    /**
     * The request URL falls back to an empty string when absent, so the reporter always gets a
     * non-null url.
     */
    private void reportException(Call<T> call, Throwable t) {
        HttpUrl httpUrl = call.request().url();
        String url = httpUrl == null ? "" : httpUrl.toString();
        HttpReporter.reportHttpException(url, t);
    }

    public void reportBusinessFailure(Call<T> call, String code, String message) {
        HttpUrl httpUrl = call.request().url();
        String url = httpUrl == null ? "" : httpUrl.toString();
        HttpReporter.reportHttpBusinessFailure(url, code, message);
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        // Reporting runs before the subclass handler, so the failure is recorded even if
        // handleFailure throws.
        reportException(call, t);
        handleFailure(call, t);
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        handleResponse(call, response);
    }

    /**
     * retrofit onFailure事件回调
     *
     * @param call
     * @param t
     */
    public abstract void handleFailure(Call<T> call, Throwable t);

    /**
     * retrofit onResponse事件回调
     *
     * @param call
     * @param response
     */
    public abstract void handleResponse(Call<T> call, Response<T> response);
}
