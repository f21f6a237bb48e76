/*
 * Hides the bucket list, its bottom area, and the empty title and bottom views of the activity in
 * one step; none of the four fields is checked for null.
 */
package com.melbeza.steel.photoalbum;

import android.view.View;

class HideViewsRunnable implements Runnable {

    final BaseAlbumActivity album;

    HideViewsRunnable(BaseAlbumActivity album) {
        this.album = album;
    }

    @Override
    public void run() {
        album.bucketLayout.setVisibility(View.GONE);
        album.bucketBottom.setVisibility(View.GONE);
        album.emptyTitle.setVisibility(View.GONE);
        album.emptyBottom.setVisibility(View.GONE);
    }
}
