package com.melbeza.steel.photoalbum.avatar;

import android.util.Log;

import com.melbeza.steel.libutils.net.ImModelCallback;
import com.melbeza.steel.libutils.utils.ToastUtils;
import com.melbeza.steel.photoalbum.ResourceStrings;

import app.cache.disk.DiskCacheUtils;

/**
 * Handles the server reply to the update-avatar request. On success it copies the uploaded local
 * file into the disk cache under the remote url and reports that url to the helper's callback. It
 * then dismisses the progress dialog with a success toast. On an error reply, showToast dismisses
 * the dialog with a failure toast and reports ossPath. The helper is reached through
 * owner.owner.owner: AvatarUploadListener, then OssTokenUploadCallback, then UploadHelper.
 */
class UploadSuccessCallback extends ImModelCallback {
    final AvatarUploadListener owner;
    final String remoteUrl;

    UploadSuccessCallback(AvatarUploadListener listener, String url) {
        this.owner = listener;
        this.remoteUrl = url;
    }

    @Override
    public void onSuccess(Object o) {
        // The reply body must be a String, or the cast throws a ClassCastException.
        onUploadSuccess((String) o);
    }

    @Override
    public void showToast(String message) {
        if (owner.owner.progressDialog != null && owner.owner.progressDialog.isShowing()) {
            owner.owner.progressDialog.dismiss();
            ToastUtils.showResource(owner.owner.owner.activity, ResourceStrings.upload_failure, 2000);
        }
        if (owner.owner.owner.callback != null) {
            owner.owner.owner.callback.onFailure(owner.owner.owner.ossPath);
        }
        super.showToast(message);
    }

    public void onUploadSuccess(String result) {
        Log.d("cong", " upload success ");

        // The cache copy happens before the callback hears of success.
        DiskCacheUtils.copyCacheFile(remoteUrl, owner.owner.file);

        if (owner.owner.owner.callback != null) {
            owner.owner.owner.callback.onSuccess(remoteUrl);
        }
        if (owner.owner.progressDialog != null && owner.owner.progressDialog.isShowing()) {
            owner.owner.progressDialog.dismiss();
            ToastUtils.showResource(owner.owner.owner.activity, ResourceStrings.upload_success, 2000);
        }
    }
}
