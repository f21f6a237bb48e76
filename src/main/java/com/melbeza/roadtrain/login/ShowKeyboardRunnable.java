package com.melbeza.roadtrain.login;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {

    final DevLoginCallback callback;

    ShowKeyboardRunnable(DevLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        InputMethodManager inputService = (InputMethodManager) callback.activity.getSystemService("input_method");
        inputService.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
