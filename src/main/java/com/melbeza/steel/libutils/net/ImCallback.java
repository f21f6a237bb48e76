/*
 * Turns Retrofit callbacks for responses wrapped in BaseModelIM into three hooks that subclasses
 * use: onSuccess, onBusinessError and onError. Transport failures are reported through
 * HttpReporter and then mapped to a network or server message. HTTP 2xx bodies are split by their
 * status field into success, a forced logout, or a business error. By default every error ends in
 * onError, which shows a toast on the application context.
 */
package com.melbeza.steel.libutils.net;

import android.content.Intent;
import android.text.TextUtils;

import app.base.App;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.melbeza.steel.libutils.model.BaseModelIM;
import com.melbeza.steel.libutils.utils.HttpReporter;
import com.melbeza.steel.libutils.utils.ToastUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * T is the response body whose data payload has type R. Subclasses implement onSuccess and may
 * override the error hooks.
 */
public abstract class ImCallback<T extends BaseModelIM<? extends R>, R> implements Callback<T> {

    /**
     * Only successPattern is read in this class. It is matched against the HTTP code turned into a
     * string, such as "200".
     */
    private static Pattern serverErrorPattern = Pattern.compile("5(\\d){2}");
    private static Pattern clientErrorPattern = Pattern.compile("4(\\d){2}");
    private static Pattern successPattern = Pattern.compile("2(\\d){2}");
    private static Pattern redirectPattern = Pattern.compile("3(\\d){3}");

    /**
     * 请求成功时是否提示返回的消息
     */
    public boolean shouldToastOnSuccess() {
        // Returns false by default. A subclass that returns true gets the server msg toasted after
        // onSuccess returns.
        return false;
    }

    /**
     * 请求成功时回调
     */
    public abstract void onSuccess(R data);

    /**
     * 当请求发生错误时回调
     */
    public void onError(String errMessage, R data) {
        // A null or empty message falls back to a generic service error text, so the user always
        // sees a toast.
        if (errMessage != null && errMessage.length() > 0) {
            ToastUtils.show(App.instance, errMessage);
        } else {
            ToastUtils.show(App.instance, "服务异常");
        }
    }

    /**
     * 当接口返回业务错误时回调
     */
    public void onBusinessError(String errCode, String errMessage, R data) {
        // By default the error code is dropped and the message goes to onError. Override this to
        // react to particular codes.
        onError(errMessage, data);
    }

    private void reportFailure(Call<T> call, Throwable t) {
        HttpUrl httpUrl = call.request().url();
        // A null URL is reported as an empty string.
        String url = httpUrl == null ? "" : httpUrl.toString();
        HttpReporter.reportHttpException(url, t);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Canceled calls end here with no report and no toast.
        if(call.isCanceled()){
            return;
        }
        reportFailure(call, t);
        if (t instanceof SocketTimeoutException) {
            onError("网络异常,请稍候再试", null);
        } else if (t instanceof ConnectException) {
            onError("网络异常,请稍候再试", null);
        } else if (t instanceof JsonParseException) {
            onBusinessError("", "服务器异常,请稍候再试", null);
        } else if (t instanceof UnknownHostException) {
            onError("网络异常,请稍候再试", null);
        } else if (t instanceof MalformedJsonException) {
            // 这里是服务器返回数据错误格式
            onBusinessError("", "服务器数据异常,请稍候再试", null);
        } else {
            onError("网络异常,请稍候再试", null);
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // For example, code 204 gives "204", which matches. Code 404 fails the match and goes to
        // the else branch at the end.
        if (successPattern.matcher(response.raw().code() + "").find()) {
            BaseModelIM<? extends R> baseModel = response.body();
            // A 2xx response with no parsed body goes to onError with null data.
            if (baseModel == null) {
                onError("数据返回为空或格式不正确", null);
                return;
            }
            String code = baseModel.getStatus();
            // Status "0" or isSuccess() counts as success. onSuccess runs before the optional
            // toast.
            if ("0".equals(code) || baseModel.isSuccess()) {
                onSuccess(baseModel.getData());
                if (shouldToastOnSuccess()) {
                    ToastUtils.show(App.instance, baseModel.getMsg());
                }
            } else {
                String msg = baseModel.getMsg();
                if (!TextUtils.isEmpty(code)) {
                    // Status "2000" starts the logout activity named in the intent, passing action
                    // 2 and the request path. NEW_TASK is needed because the application context
                    // is not an activity. The early return skips every error hook.
                    if ("2000".equals(code)) {
                        Intent intent2 = new Intent();
                        intent2.setClassName("com.melbeza.roadtrain", "com.melbeza.roadtrain.login.LoginOutActivity");
                        intent2.putExtra("action", 2);
                        intent2.putExtra("url", call.request().url().url().getPath());
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.instance.startActivity(intent2);
                        return;
                    }
                    // Both branches turn a null status into an empty string, so onBusinessError
                    // always gets a non-null code.
                    code = code == null ? "" : code;
                } else {
                    code = code == null ? "" : code;
                }
                onBusinessError(code, msg, baseModel.getData());
            }
        } else {
            // Every non-2xx HTTP status, including 3xx, 4xx and 5xx, becomes a business error with
            // an empty code and null data.
            onBusinessError("", "服务器异常,请稍候再试", null);
        }
    }
}
