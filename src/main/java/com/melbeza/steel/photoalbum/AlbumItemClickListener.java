/*
 * Turns a tap in the bucket list into a bucket index and selects that bucket in the activity.
 */
package com.melbeza.steel.photoalbum;

import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {

    final BaseAlbumActivity album;

    AlbumItemClickListener(BaseAlbumActivity album) {
        this.album = album;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows and rows past the last bucket are skipped; with one header and five buckets,
        // positions 1 to 5 become indexes 0 to 4.
        if (position >= album.listView.getHeaderViewsCount() &&
                position < album.listView.getHeaderViewsCount() + album.bucketListAdapter.getBuckets().size()) {
            this.album.selectBucket(position - album.listView.getHeaderViewsCount(), false);
        }
    }
}
