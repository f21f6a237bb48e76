/*
 * Runs 300 ms after DevLoginCallback.onCancel on the activity's handler. It gets the
 * InputMethodManager from the callback's activity and toggles the soft keyboard: with show flags 0
 * and hide flag HIDE_NOT_ALWAYS, a hidden keyboard is shown and a shown one is hidden.
 */
package com.melbeza.roadtrain.login;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final DevLoginCallback callback;

    ShowKeyboardRunnable(DevLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        InputMethodManager inputService = (InputMethodManager) callback.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputService.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
