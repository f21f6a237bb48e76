/*
 * Click handler for a MessageDialog button: calls the builder's buttonListener.onCancel when one
 * is set, then dismisses the owner only if autoDismiss is set, so the callback runs before the
 * dialog closes.
 */
package com.melbeza.steel.libutils.utils;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final MessageDialog owner;
    final MessageDialog.MessageDialogBuilder options;

    ButtonClickListener(MessageDialog owner, MessageDialog.MessageDialogBuilder options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        if (this.options.buttonListener != null) {
            this.options.buttonListener.onCancel();
        }

        if (this.options.autoDismiss) {
            this.owner.dismiss();
        }
    }
}
