/*
 * Singleton that holds an activity, a callback and a storage path for avatar uploads. uploadFile
 * shows a progress dialog while the activity is alive, then asynchronously requests an OSS token
 * for the logged-in account. It hands the file and the dialog to OssTokenUploadCallback, which
 * also gets this helper so it can reach the path and callback. uploadFile also passes the held
 * activity to the account lookup, so setActivity comes before it. showOverlay opens an
 * AvatarDialog whose two options are shown or hidden together.
 */
package com.melbeza.steel.photoalbum.avatar;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.melbeza.steel.libutils.net.LibNetService;
import com.melbeza.steel.libutils.net.RetrofitClient;
import com.melbeza.steel.libutils.utils.AccountHelper;
import com.melbeza.steel.libutils.utils.DialogUtils;
import com.melbeza.steel.photoalbum.ResourceStrings;
import com.melbeza.steel.photoalbum.net.ApiConstants;

import java.io.File;

/**
 * 上传辅助类
 *
 */
public class UploadHelper {

    private static UploadHelper instance;

    /**
     * Created once on first use and shared by every caller afterward.
     */
    public static UploadHelper getInstance() {
        if (instance == null) {
            synchronized (UploadHelper.class) {
                if (instance == null) {
                    instance = new UploadHelper();
                }
            }
        }
        return instance;
    }


    Activity activity;
    String ossPath;
    UploadCallback callback;


    public void setActivity(Activity activity) {
        // A new activity is taken only when none is held or the held one is finishing, so a later
        // call never replaces a live activity.
        if (this.activity == null || this.activity.isFinishing()) {
            this.activity = activity;
        }
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void uploadFile(File file) {
        Dialog dialog = null;
        // When the activity is null or finishing, no dialog is created and null is passed on to
        // the token callback.
        if (activity instanceof Activity && !activity.isFinishing()) {
            dialog = DialogUtils.createProgressDialog(
                    activity,
                    activity.getResources().getString(ResourceStrings.uploading));
            dialog.show();
        }

        // The request runs asynchronously; its result is handled in OssTokenUploadCallback and not
        // here.
        RetrofitClient.getService(LibNetService.class)
                .getOssToken(ApiConstants.OSS_TOKEN_TYPE, AccountHelper.getInstance(activity).getLoginKey())
                .enqueue(new OssTokenUploadCallback(this, file, dialog));
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }

    /**
     * triggerPhoto drives both visibility arguments at once: true passes VISIBLE for both, false
     * passes GONE for both.
     */
    public void showOverlay(boolean triggerPhoto, final String avatarUrl) {
        if (activity != null && !activity.isFinishing()) {
            new AvatarDialog(
                    activity,
                    triggerPhoto ? View.VISIBLE : View.GONE,
                    triggerPhoto ? View.VISIBLE : View.GONE,
                    new AvatarPhotoListener(this, avatarUrl)
            );
        }
    }

    public interface UploadCallback {

        void onSuccess(String response);

        void onFailure(String message);

    }

}
