/*
 * Responds to the message dialog's buttons in the login web view. Only cancel does anything: it
 * reopens the soft keyboard after a short delay.
 */
package com.melbeza.roadtrain.login;

import com.melbeza.steel.libutils.utils.MessageDialog;

class WebViewKeyboardCallback implements MessageDialog.ButtonListener {

    final LoginWebViewActivity activity;

    WebViewKeyboardCallback(LoginWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        // The 300 ms delay is posted on the activity's handler, which must exist by the time
        // cancel is pressed.
        activity.handler.postDelayed(new ShowSoftInputRunnable(this), 300);
    }

}
