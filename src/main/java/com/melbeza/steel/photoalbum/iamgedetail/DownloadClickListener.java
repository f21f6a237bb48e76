package com.melbeza.steel.photoalbum.iamgedetail;

import android.view.View;

import com.melbeza.steel.photoalbum.ResourceStrings;
import com.melbeza.steel.photoalbum.avatar.OssDownloader;

class DownloadClickListener implements View.OnClickListener {
    final ImageDetailFragment owner;
    final PreAndDownloadImagePagerActivity.ImageItem item;

    DownloadClickListener(ImageDetailFragment fragment, PreAndDownloadImagePagerActivity.ImageItem item) {
        this.owner = fragment;
        this.item = item;
    }

    /**
     * The button is disabled before the request so repeated taps cannot start another download.
     * A failed download enables it again.
     */
    @Override
    public void onClick(View view) {
        owner.originDownloadButton.setText(ResourceStrings.loadding);
        owner.originDownloadButton.setClickable(false);
        OssDownloader downloader = new OssDownloader();
        downloader.requestDownload(owner.getActivity(), item.url, 1, "original", new DownloadProgressListener(this));
    }
}
