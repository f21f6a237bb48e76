/*
 * Releases the update download service when the update dialog is dismissed.
 */
package com.melbeza.roadtrain.login;

import android.content.DialogInterface;

class InstallDialogDismissListener implements DialogInterface.OnDismissListener {

    final UpdateDownloadCallback owner;

    InstallDialogDismissListener(UpdateDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The service being unbound belongs to the DownloadHelper of the UpdateDownloadCallback
        // that set this listener.
        owner.downloader.unbindDownloadService(owner.activity);
    }

}
