package com.melbeza.steel.photoalbum.iamgedetail;

import com.melbeza.steel.libutils.utils.Logger;
import com.melbeza.steel.photoalbum.avatar.OssDownloader;

import java.io.File;

class DownloadProgressListener implements OssDownloader.DownloadCallback, Runnable {
    final DownloadClickListener clickHandler;

    DownloadProgressListener(DownloadClickListener clickHandler) {
        super();
        this.clickHandler = clickHandler;
    }

    /**
     * On an error the button is set up again on the UI thread, with its text and click, so the
     * user can retry.
     */
    @Override
    public void onError() {
        clickHandler.owner.getActivity().runOnUiThread(this);
    }

    @Override
    public void run() {
        clickHandler.owner.showOriginButton(clickHandler.item);
    }

    @Override
    public void onProgress(int i) {
        Logger.debug("detail_log", (new StringBuilder()).append("---onLoading=").append(i).toString());
    }

    @Override
    public void onComplete(File file) {
        // Posting to the UI thread keeps the view updates there, whatever thread the downloader
        // calls back on.
        clickHandler.owner.getActivity().runOnUiThread(new ShowDownloadedRunnable(this, file));
    }
}
