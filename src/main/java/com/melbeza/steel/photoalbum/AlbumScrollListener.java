/*
 * Refreshes the album grid once a fling comes to rest, keeping the last scroll state in the
 * activity.
 */
package com.melbeza.steel.photoalbum;

import android.widget.AbsListView;

class AlbumScrollListener implements AbsListView.OnScrollListener {

    final BaseAlbumActivity album;

    AlbumScrollListener(BaseAlbumActivity album) {
        this.album = album;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Only a fling that ends in idle triggers the refresh; a touch scroll that ends in idle
        // does not.
        if (album.scrollState == SCROLL_STATE_FLING && scrollState == SCROLL_STATE_IDLE) {
            album.gridAdapter.notifyDataSetChanged();
        }
        album.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
