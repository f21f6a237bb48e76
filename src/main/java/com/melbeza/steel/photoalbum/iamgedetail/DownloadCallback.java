/*
 * Passes a download's outcome to the fragment's handler. An error sends message code 2, and a
 * completion sends code 0 with the file's absolute path under "path". Progress is ignored.
 * ImageHandler turns both codes into view changes.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import android.os.Bundle;
import android.os.Message;

import com.melbeza.steel.photoalbum.avatar.OssDownloader;

import java.io.File;

class DownloadCallback implements OssDownloader.DownloadCallback {
    final ImageDetailFragment fragment;

    DownloadCallback(ImageDetailFragment fragment) {
        super();
        this.fragment = fragment;

    }

    @Override
    public void onError() {
        Message message = fragment.handler.obtainMessage(2);
        fragment.handler.sendMessage(message);
    }

    @Override
    public void onProgress(int i) {
    }

    @Override
    public void onComplete(File file) {
        Message message = fragment.handler.obtainMessage(0);
        Bundle bundle = new Bundle();
        // The key must match the "path" that ImageHandler reads for code 0.
        bundle.putString("path", file.getAbsolutePath());
        message.setData(bundle);
        fragment.handler.sendMessage(message);
    }
}
