/*
 * Opens an intent that MainActivity deferred and posted with a delay. If starting it fails, for
 * example because no activity matches, the exception is logged instead of crashing the app.
 */
package com.melbeza.roadtrain;

import android.content.Intent;

import com.melbeza.steel.libutils.utils.Logger;

class OpenIntentRunnable implements Runnable {
    final MainActivity activity;
    final Intent intent;

    OpenIntentRunnable(MainActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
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
