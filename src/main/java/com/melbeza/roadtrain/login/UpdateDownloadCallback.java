/*
 * Acts on the update dialog's buttons for one download link. Download starts the DownloadHelper
 * with UpdateChecker as progress listener and unbinds the service when the dialog closes. Install
 * opens the downloaded APK from the same cache folder.
 */
package com.melbeza.roadtrain.login;

import android.app.Activity;
import android.os.Environment;

import com.melbeza.roadtrain.R;
import com.melbeza.steel.libutils.utils.DownloadHelper;
import com.melbeza.steel.libutils.utils.UpdateDialog;

class UpdateDownloadCallback implements UpdateDialog.UpdateCallback {

    final UpdateChecker owner;
    final Activity activity;
    final String downloadLink;
    /**
     * One helper per callback, so the dismiss listener unbinds the same helper that started the
     * download.
     */
    final DownloadHelper downloader;

    UpdateDownloadCallback(UpdateChecker owner, Activity activity, String downloadLink) {
        this.owner = owner;
        this.activity = activity;
        this.downloadLink = downloadLink;
        this.downloader = new DownloadHelper();
    }

    @Override
    public void onDownloadClick() {
        // The dismiss listener is set before the download starts, so closing the dialog at any
        // point unbinds the service.
        owner.updateDialog.setOnDismissListener(new InstallDialogDismissListener(this));
        // The relative folder given here must match the one that onInstallClick rebuilds under
        // external storage.
        downloader.download(activity, downloadLink,
                "vendor/roadtrain/cache/vendor",
                R.drawable.ic_launcher,
                R.mipmap.app_statu_icon,
                owner);
    }

    @Override
    public void onInstallClick() {
        String[] apks = downloadLink.split("/");
        // String.split never returns null and returns at least one element for a non-empty link,
        // so in practice this guard does not stop the install.
        if (apks == null || apks.length <= 0) {
            return;
        }
        // The apk is stored under the last path segment of the download link
        String apkName = apks[apks.length - 1];
        // A link ending in "/app.apk" resolves to external storage +
        // "/vendor/roadtrain/cache/vendor/app.apk".
        String filePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/vendor/roadtrain/cache/vendor/" + apkName;
        DownloadHelper.installApk(activity, filePath);
    }

}
