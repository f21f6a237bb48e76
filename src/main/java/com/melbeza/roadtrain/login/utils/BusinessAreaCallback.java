/*
 * Handles the business-area reply fetched at the end of login and picks where the user lands. Both
 * outcomes first close the loading dialog. A non-empty list or a failed request leads to the main
 * screen through goToMain. A null or empty list opens a React preference page and finishes the
 * login activity instead.
 */
package com.melbeza.roadtrain.login.utils;

import android.content.Intent;
import android.os.Bundle;

import com.melbeza.roadtrain.rn.ReactFullscreenActivity;
import com.melbeza.steel.libutils.net.DataCallback;

import java.util.List;

class BusinessAreaCallback extends DataCallback<List<Object>> {

    final LoginHelper loginHelper;

    BusinessAreaCallback(LoginHelper loginHelper) {
        this.loginHelper = loginHelper;
    }

    @Override
    public void onSuccess(List<Object> data) {
        loginHelper.dismissLoading();
        if (null != data && data.size() > 0) {
            loginHelper.goToMain();
        } else {
            // Opens the React PreferenceSettingPage component, with the launch option source set
            // to main.
            Intent intent = new Intent(loginHelper.activity, ReactFullscreenActivity.class);
            intent.putExtra("componentName","PreferenceSettingPage");
            Bundle bundle = new Bundle();
            bundle.putString("source","main");
            intent.putExtra("launchOptions",bundle);
            loginHelper.activity.startActivity(intent);
            if (loginHelper.activity != null ) {
                loginHelper.activity.finish();
            }
        }
    }

    @Override
    public void onFailure(String message, List<Object> response) {
        loginHelper.dismissLoading();
        loginHelper.goToMain();
    }
}
