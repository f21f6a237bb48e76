/*
 * Maps Retrofit's two outcomes onto onSuccess and onFail, where the source passed to onFail is the
 * request URL.
 */
package com.melbeza.steel.libutils.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 成功时回调 onSuccess(body)，传输错误、非2xx或空响应回调 onFail(请求url, 错误信息)
 */
public abstract class NetCallback<T> implements Callback<T> {

    public abstract void onSuccess(T value);

    public abstract void onFail(String source, String error);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A 2xx response whose body is null still counts as a failure.
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else {
            onFail(call.request().url().toString(), response.code() + " " + response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // String.valueOf turns a null exception message into the text "null", so onFail never
        // receives null as the error.
        onFail(call.request().url().toString(), String.valueOf(t.getMessage()));
    }
}
