/*
 * Runnable posted to the main looper that shows the download-failed toast using the callback's
 * service as context.
 */
package com.melbeza.steel.libutils.business;

import com.melbeza.steel.libutils.utils.ToastUtils;

class DownloadFailureTask implements Runnable {
    final DownloadCallback callback;

    DownloadFailureTask(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtils.show(callback.service, "下载失败");
    }
}
