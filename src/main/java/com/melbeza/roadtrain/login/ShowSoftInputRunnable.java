/*
 * Brings up the soft keyboard for the login web view when run.
 */
package com.melbeza.roadtrain.login;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowSoftInputRunnable implements Runnable {

    final WebViewKeyboardCallback callback;

    ShowSoftInputRunnable(WebViewKeyboardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) callback.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so if the keyboard is already
        // showing this hides it.
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

}
