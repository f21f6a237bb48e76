/*
 * Forwards a tap on the save button to the dialog's listener, then dismisses the dialog; if the
 * listener throws, the dialog stays open.
 */
package com.melbeza.steel.photoalbum.avatar;

import android.app.AlertDialog;
import android.view.View;

/**
 * 保存头像
 *
 */
class SaveHeaderListener implements View.OnClickListener {
    final AvatarDialog avatarDialog;
    final AlertDialog dialog;

    SaveHeaderListener(AvatarDialog avatarDialog, AlertDialog alertDialog) {
        this.avatarDialog = avatarDialog;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        avatarDialog.callback.onSaveHeader();
        dialog.dismiss();
    }
}
