/*
 * Reads the server's plain-text answer, and posts SafeActivityRunnable to the main thread only
 * when the response succeeds and its trimmed body is exactly "true".
 */
package com.melbeza.roadtrain.login;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 环境切换入口是否开放：服务器回答 true 时在主线程弹出口令对话框
 */
class EnvTestOpenCallback implements Callback {

    final GuideActivity activity;

    EnvTestOpenCallback(GuideActivity activity) {
        this.activity = activity;
    }

    /**
     * A network failure does nothing, so the dialog stays unshown.
     */
    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads and closes the body. Any answer other than "true" posts nothing.
        if (response.isSuccessful() && "true".equals(response.body().string().trim())) {
            new Handler(Looper.getMainLooper()).post(new SafeActivityRunnable(this));
        }
    }
}
