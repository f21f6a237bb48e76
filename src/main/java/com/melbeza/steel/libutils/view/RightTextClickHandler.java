/*
 * Forwards a tap on the title bar's right view to the Titlebar's rightClickListener.
 */
package com.melbeza.steel.libutils.view;

import android.view.View;

/**
 * Right text: hands the click to the title bar's right listener, if any.
 */
class RightTextClickHandler implements View.OnClickListener {
    final Titlebar titlebar;

    RightTextClickHandler(Titlebar titlebar) {
        this.titlebar = titlebar;
    }

    @Override
    public void onClick(View v) {
        // Read on each tap; when no listener is set, the tap is ignored.
        if (titlebar.rightClickListener != null) {
            titlebar.rightClickListener.onClick();
        }
    }
}
