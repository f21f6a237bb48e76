/*
 * Runs on the UI thread after the original image has downloaded. It shows the file in the fragment
 * and hides the view-original button for good.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import android.view.View;

import java.io.File;

class ShowDownloadedRunnable implements Runnable {
    final DownloadProgressListener listener;
    final File file;

    ShowDownloadedRunnable(DownloadProgressListener listener, File file) {
        super();
        this.listener = listener;
        this.file = file;
    }

    @Override
    public void run() {
        listener.clickHandler.owner.showImage(file.getAbsolutePath());
        listener.clickHandler.owner.originDownloadButton.setVisibility(View.GONE);
    }
}
