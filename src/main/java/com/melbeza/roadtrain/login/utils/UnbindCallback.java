package com.melbeza.roadtrain.login.utils;

import com.alibaba.sdk.android.push.CommonCallback;

/**
 * Passed to unbindAccount at the end of logout; neither outcome is acted on here.
 */
class UnbindCallback implements CommonCallback {

    final LogoutManager logoutManager;

    UnbindCallback(LogoutManager logoutManager) {
        this.logoutManager = logoutManager;
    }

    @Override
    public void onSuccess(String s) {

    }

    @Override
    public void onFailed(String s, String s1) {

    }
}
