/*
 * An upload progress listener for PutObjectRequest that only writes each update to the debug log.
 */
package com.melbeza.steel.libutils.utils;

import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

/**
 * 上传进度回调, 只记录日志
 */
class UploadProgressCallback implements OSSProgressCallback<PutObjectRequest> {
    final OssUploader owner;

    UploadProgressCallback(OssUploader owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        // Example: 512 bytes sent out of 2048 logs "progress 512/2048".
        Log.d("upload", "progress " + currentSize + "/" + totalSize);
    }
}
