/*
 * Click handler that calls the builder's ButtonListener.onConfirm when one is set and then
 * dismisses the dialog, so the listener runs while the dialog is still showing.
 */
package com.melbeza.steel.libutils.utils;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final MessageDialog dialog;
    final MessageDialog.MessageDialogBuilder builder;

    ConfirmClickListener(MessageDialog dialog, MessageDialog.MessageDialogBuilder builder) {
        this.dialog = dialog;
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        if (builder.buttonListener != null) {
            builder.buttonListener.onConfirm();
        }
        dialog.dismiss();
    }
}
