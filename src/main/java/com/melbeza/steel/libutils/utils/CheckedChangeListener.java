/*
 * Forwards a check-box change from a MessageDialog to the builder's checkListener with only the
 * new checked state; the owner and the button view are unused, and nothing happens when no
 * listener is set.
 */
package com.melbeza.steel.libutils.utils;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MessageDialog owner;
    final MessageDialog.MessageDialogBuilder options;

    CheckedChangeListener(MessageDialog owner, MessageDialog.MessageDialogBuilder options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.options.checkListener != null) {
            this.options.checkListener.onCheckedChanged(isChecked);
        }
    }
}
