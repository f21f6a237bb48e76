package com.melbeza.roadtrain;

import android.content.Intent;

import com.melbeza.steel.libutils.utils.Logger;

class OpenIntentRunnable implements Runnable {
    final MainActivity activity;
    final Intent intent;

    OpenIntentRunnable(MainActivity activity0, Intent intent0) {
        activity = activity0;
        intent = intent0;
    }

    @Override
    public void run() {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
