/*
 * Handles taps on the title bar's back views. The Titlebar's backClickListener is read at tap
 * time, so a listener set after this handler is attached still applies.
 */
package com.melbeza.steel.libutils.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Back icon and text: the title bar's back listener when one is set, otherwise the page closes.
 */
class BackClickHandler implements View.OnClickListener {
    final Titlebar titlebar;
    final Context context;

    BackClickHandler(Titlebar titlebar, Context context) {
        this.titlebar = titlebar;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (titlebar.backClickListener != null) {
            titlebar.backClickListener.onClick();
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
