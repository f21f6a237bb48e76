package com.melbeza.steel.photoalbum.avatar;

import android.app.Dialog;
import android.text.TextUtils;

import com.melbeza.steel.libutils.model.BaseModelIM;
import com.melbeza.steel.libutils.model.OssTokenModel;
import com.melbeza.steel.libutils.net.ImModelCallback;
import com.melbeza.steel.libutils.utils.OssUploader;
import com.melbeza.steel.libutils.utils.ToastUtils;
import com.melbeza.steel.photoalbum.ResourceStrings;

import java.io.File;

/**
 * Handles the credential reply for an avatar upload. With a token and an existing, non-empty file,
 * it uploads the file under a generated unique name in the model's folder, and
 * AvatarUploadListener handles the result. An error reply arrives through showToast, which
 * dismisses the progress dialog, shows a failure toast and reports ossPath.
 */
class OssTokenUploadCallback extends ImModelCallback<BaseModelIM<OssTokenModel>, OssTokenModel> {
    final UploadHelper owner;

    /**
     * The local image being uploaded; after a successful update, UploadSuccessCallback copies it
     * into the cache under the remote url.
     */
    final File file;
    /**
     * Shared with AvatarUploadListener and UploadSuccessCallback; whichever reaches an outcome
     * first dismisses it.
     */
    final Dialog progressDialog;

    OssTokenUploadCallback(UploadHelper uploadHelper, File file, Dialog dialog) {
        this.owner = uploadHelper;
        this.file = file;
        this.progressDialog = dialog;
    }

    @Override
    public void onSuccess(OssTokenModel model) {
        // Only an existing, non-empty file is uploaded; any other fails as a failed upload does.
        if (file.exists()) {
            if (file.length() > 0) {
                OssUploader uploader = OssUploader.getInstance(owner.activity, model.getEndpoint(), model.getAccessKeyId(), model.getAccessKeySecret(), model.getSecurityToken());
                // An empty folder in the reply falls back to "app/steel".
                String objectKey = uploader.generateUniqueName(TextUtils.isEmpty(model.getFolder()) ? "app/steel" : model.getFolder());
                uploader.upload(model.getBucketName(), objectKey, file.getAbsolutePath(), new AvatarUploadListener(OssTokenUploadCallback.this));
                return;
            }
        }
        // A fresh listener is used so the failure is posted to the main thread the same way an
        // upload failure is.
        new AvatarUploadListener(OssTokenUploadCallback.this).onFailure();
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
        // Checking isShowing stops the failure toast from appearing when the dialog is already
        // gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            ToastUtils.showResource(owner.activity, ResourceStrings.upload_failure, 2000);
        }
        if (owner.callback != null) {
            owner.callback.onFailure(owner.ossPath);
        }
    }
}
