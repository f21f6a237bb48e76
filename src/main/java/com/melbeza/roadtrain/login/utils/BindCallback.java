/*
 * Push bind callback created after the profile arrives; it keeps the user-info callback but does
 * nothing on success or failure.
 */
package com.melbeza.roadtrain.login.utils;

import com.alibaba.sdk.android.push.CommonCallback;

class BindCallback implements CommonCallback {

    final UserInfoCallback userInfoCallback;

    BindCallback(UserInfoCallback userInfoCallback) {
        this.userInfoCallback = userInfoCallback;
    }

    @Override
    public void onSuccess(String s) {

    }

    @Override
    public void onFailed(String s, String s1) {

    }
}
