package com.melbeza.steel.photoalbum.iamgedetail;

import com.melbeza.steel.libutils.utils.Logger;
import com.melbeza.steel.photoalbum.avatar.OssDownloader;

import java.io.File;

class DownloadProgressListener implements OssDownloader.DownloadCallback {
    final DownloadClickListener clickHandler;

    DownloadProgressListener(DownloadClickListener downloadclicklistener) {
        super();
        this.clickHandler = downloadclicklistener;
    }

    /**
     * Errors are ignored, so the button keeps the loading text and stays unclickable.
     */
    @Override
    public void onError() {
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
