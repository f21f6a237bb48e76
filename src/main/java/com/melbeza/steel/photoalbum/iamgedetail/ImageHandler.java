/*
 * Handles the download messages from DownloadCallback on the thread this handler was created on.
 */
package com.melbeza.steel.photoalbum.iamgedetail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ImageHandler extends Handler {
    final ImageDetailFragment fragment;

    ImageHandler(ImageDetailFragment fragment) {
        super();
        this.fragment = fragment;

    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 0:
                // Code 0 carries the downloaded file's absolute path.
                fragment.showImage(message.getData().getString("path"));
                break;

            // Code 2 means the download failed. The image view is hidden if it exists, and the
            // failure view is always shown.
            case 2:
                if (fragment.imageView != null)
                    fragment.imageView.setVisibility(View.GONE);
                fragment.failImageView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
