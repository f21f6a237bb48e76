/*
 * Opens the guide screen and finishes the launch screen so it is not left on the back stack.
 */
package com.melbeza.roadtrain.login;

import android.content.Intent;

class LaunchToGuideRunnable implements Runnable {

    final LaunchActivity activity;

    LaunchToGuideRunnable(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, GuideActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
