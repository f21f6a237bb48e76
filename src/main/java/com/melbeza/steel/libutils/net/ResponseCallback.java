package com.melbeza.steel.libutils.net;

import com.melbeza.steel.libutils.model.BaseModelIM;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 只关心成功结果的回调：状态"1"或成功时回调onSuccess(data)，失败只上报不提示
 */
public abstract class ResponseCallback<T> extends HttpReportingCallback<BaseModelIM<T>> {

    public abstract void onSuccess(T data);

    @Override
    public void handleResponse(Call<BaseModelIM<T>> call, Response<BaseModelIM<T>> response) {
        BaseModelIM<T> model = response.body();
        if (model != null && ("1".equals(model.getStatus()) || model.isSuccess())) {
            onSuccess(model.getData());
        } else if (model != null) {
            reportBusinessFailure(call, model.getStatus(), model.getMsg());
        }
    }

    @Override
    public void handleFailure(Call<BaseModelIM<T>> call, Throwable t) {
    }
}
