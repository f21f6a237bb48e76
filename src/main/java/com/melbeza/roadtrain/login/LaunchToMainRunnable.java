/*
 * Moves from the launch screen to the main screen, but only when a login key is stored.
 */
package com.melbeza.roadtrain.login;

import android.content.Intent;
import android.text.TextUtils;

import com.melbeza.roadtrain.MainActivity;
import com.melbeza.steel.libutils.utils.AccountHelper;

class LaunchToMainRunnable implements Runnable {

    final LaunchActivity activity;

    LaunchToMainRunnable(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With an empty or missing login key nothing happens here, and the launch screen stays
        // open and is not finished.
        if (!TextUtils.isEmpty(AccountHelper.getInstance(
                activity.getApplicationContext()).getLoginKey())) {
            // 已经登录,跳转到主页
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

}
