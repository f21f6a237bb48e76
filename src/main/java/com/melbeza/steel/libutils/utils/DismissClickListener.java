/*
 * Click handler that only dismisses its dialog, without notifying any builder listener.
 */
package com.melbeza.steel.libutils.utils;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MessageDialog dialog;

    DismissClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
