/*
 * Turns a Retrofit response wrapped in BaseModelIM into one of two abstract callbacks. A missing
 * body fails with the HTTP code and message; status "1" or the success flag passes the data on;
 * any other answer is reported as a business failure and then fails with the server's msg and
 * data.
 */
package com.melbeza.steel.libutils.net;

import com.melbeza.steel.libutils.model.BaseModelIM;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 解析BaseModelIM：状态"1"或成功时回调onSuccess(data)，否则回调onFailure(信息, data)；失败会上报
 */
public abstract class DataCallback<T> extends HttpReportingCallback<BaseModelIM<T>> {

    public abstract void onSuccess(T data);

    public abstract void onFailure(String message, T response);

    @Override
    public void handleResponse(Call<BaseModelIM<T>> call, Response<BaseModelIM<T>> response) {
        // The body is null when the HTTP status is not 2xx or nothing could be parsed, and this
        // branch covers both cases.
        BaseModelIM<T> model = response.body();
        if (model == null) {
            onFailure(response.code() + " " + response.message(), null);
        } else if ("1".equals(model.getStatus()) || model.isSuccess()) {
            onSuccess(model.getData());
        } else {
            // The report goes out before onFailure, and only for failures the server returned;
            // transport errors in handleFailure are not reported here.
            reportBusinessFailure(call, model.getStatus(), model.getMsg());
            onFailure(model.getMsg(), model.getData());
        }
    }

    @Override
    public void handleFailure(Call<BaseModelIM<T>> call, Throwable t) {
        // A thrown transport error has no parsed data, so the failure is passed on with null.
        onFailure(t.getMessage(), null);
    }
}
