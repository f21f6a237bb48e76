/*
 * Handles the outcome of the storage upload for an OssTokenUploadCallback. On success it sends the
 * returned result and the login key to the update-avatar endpoint, and UploadSuccessCallback
 * handles the reply. On failure it posts itself to the main thread. There, run dismisses the
 * progress dialog, shows a failure toast and reports ossPath to the helper's callback.
 */
package com.melbeza.steel.photoalbum.avatar;

import com.melbeza.steel.libutils.net.RetrofitClient;
import com.melbeza.steel.libutils.utils.AccountHelper;
import com.melbeza.steel.libutils.utils.MainThread;
import com.melbeza.steel.libutils.utils.OssUploader;
import com.melbeza.steel.libutils.utils.ToastUtils;
import com.melbeza.steel.photoalbum.ResourceStrings;
import com.melbeza.steel.photoalbum.net.PhotoAlbumNetService;
import com.melbeza.steel.photoalbum.net.PhotoAlbumUrls;

class AvatarUploadListener implements OssUploader.UploadCallback, Runnable {
    final OssTokenUploadCallback owner;

    AvatarUploadListener(OssTokenUploadCallback ossTokenUploadCallback) {
        owner = ossTokenUploadCallback;
    }

    /**
     * Upload failure is handled the same way as token failure, on the main thread: the storage
     * client calls back on its own thread.
     */
    @Override
    public void onFailure() {
        MainThread.post(this);
    }

    @Override
    public void run() {
        // The toast appears only while the dialog is still showing, so a second failure report
        // after dismissal shows no second toast.
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
            ToastUtils.showResource(owner.owner.activity, ResourceStrings.upload_failure, 2000);
        }
        if (owner.owner.callback != null) {
            owner.owner.callback.onFailure(owner.owner.ossPath);
        }
    }

    @Override
    public void onSuccess(String result) {
        // The upload result becomes the remoteUrl of UploadSuccessCallback, which is later
        // reported to the helper on success.
        RetrofitClient.getService(PhotoAlbumNetService.class).updateAvatar(PhotoAlbumUrls.updateAvatarUrl, AccountHelper.getInstance(owner.owner.activity).getLoginKey(), result).enqueue(new UploadSuccessCallback(this, result));
    }
}
