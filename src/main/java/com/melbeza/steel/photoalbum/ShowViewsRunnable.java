/*
 * Holds the album activity and, when run, makes four of its views visible, unless the bucket list
 * has been closed by then.
 */
package com.melbeza.steel.photoalbum;

import android.view.View;

/**
 * The counterpart of HideViewsRunnable: once the show animation has run and the list is still
 * open, the bucket list and the empty title and bottom views are shown, even if a hide queued by
 * an earlier close ran meanwhile.
 */
class ShowViewsRunnable implements Runnable {

    final BaseAlbumActivity album;

    ShowViewsRunnable(BaseAlbumActivity album) {
        this.album = album;
    }

    @Override
    public void run() {
        // Checked when the runnable runs, not when it is queued, so a close that happens during
        // the show animation wins.
        if (album.isBucketClosed()) {
            return;
        }
        album.bucketLayout.setVisibility(View.VISIBLE);
        album.bucketBottom.setVisibility(View.VISIBLE);
        album.emptyTitle.setVisibility(View.VISIBLE);
        album.emptyBottom.setVisibility(View.VISIBLE);
    }
}
