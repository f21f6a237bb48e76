/*
 * Button listener for the session-ended dialog. Confirm does nothing; cancel posts a
 * ShowKeyboardRunnable on the activity's handler 300 ms later.
 */
package com.melbeza.roadtrain.login;

import com.melbeza.steel.libutils.utils.MessageDialog;

class DevLoginCallback implements MessageDialog.ButtonListener {

    final DevLoginActivity activity;

    DevLoginCallback(DevLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        // Because the delay goes through the activity's handler, the runnable runs on the main
        // thread.
        activity.handler.postDelayed(new ShowKeyboardRunnable(this), 300L);
    }

}
