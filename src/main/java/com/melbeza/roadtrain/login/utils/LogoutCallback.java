/*
 * Checks the server's logout reply. A successful HTTP response whose body reports logOut false is
 * reported as a business failure with code "-1" and the returned login key. Transport failures are
 * ignored.
 */
package com.melbeza.roadtrain.login.utils;

import com.melbeza.roadtrain.login.model.LoginOutInfo;
import com.melbeza.steel.libutils.net.HttpReportingCallback;

import retrofit2.Call;
import retrofit2.Response;

class LogoutCallback extends HttpReportingCallback<LoginOutInfo> {

    final LogoutManager logoutManager;

    LogoutCallback(LogoutManager logoutManager) {
        this.logoutManager = logoutManager;
    }

    @Override
    public void handleResponse(Call<LoginOutInfo> call, Response<LoginOutInfo> response) {
        if (response.isSuccessful()) {
            LoginOutInfo loginOutInfo = response.body();
            if (!loginOutInfo.isLogOut()) {
                reportBusinessFailure(call, "-1", "退出登录失败：" + loginOutInfo.getLoginKey());
            }
        }
    }

    /**
     * Network failures are neither reported nor retried.
     */
    @Override
    public void handleFailure(retrofit2.Call<LoginOutInfo> call, java.lang.Throwable t) {
    }
}
