/*
 * Forwards a tap on the change button to the dialog's listener and then dismisses the dialog.
 */
package com.melbeza.steel.photoalbum.avatar;

import android.app.AlertDialog;
import android.view.View;

/**
 * 更改头像界面
 *
 */
class ChangeHeaderListener implements View.OnClickListener {
    final AvatarDialog avatarDialog;
    final AlertDialog dialog;

    ChangeHeaderListener(AvatarDialog avatarDialog, AlertDialog alertDialog) {
        this.avatarDialog = avatarDialog;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // A null listener throws here, before dismiss runs.
        avatarDialog.callback.onChangeHeader();
        dialog.dismiss();
    }
}
