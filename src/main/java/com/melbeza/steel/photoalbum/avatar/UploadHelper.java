package com.melbeza.steel.photoalbum.avatar;

import android.app.Activity;

import java.io.File;

/**
 * 上传辅助类
 *
 */
public class UploadHelper {

    private static UploadHelper instance;

    /**
     * Lazily created shared instance. The class lock makes only one thread construct it.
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


    /**
     * Keeps the first activity until it starts finishing, so a later call cannot replace one that
     * is still live.
     */
    public void setActivity(Activity activity) {
        if (this.activity == null || this.activity.isFinishing()) {
            this.activity = activity;
        }
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void uploadFile(File file) {
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }

    public interface UploadCallback {

        void onSuccess(String response);

        void onFailure(String message);

    }

}
