/*
 * Leaves onFailure empty, so subclasses implement only onSuccess; reporting still happens in
 * DataCallback.
 */
package com.melbeza.steel.libutils.net;

/**
 * 只关心成功结果的回调：状态"1"或成功时回调onSuccess(data)，失败只上报不提示
 */
public abstract class ResponseCallback<T> extends DataCallback<T> {

    @Override
    public void onFailure(String message, T response) {
    }
}
