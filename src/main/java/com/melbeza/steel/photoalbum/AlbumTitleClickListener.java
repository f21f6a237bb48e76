package com.melbeza.steel.photoalbum;

import android.view.View;

class AlbumTitleClickListener implements View.OnClickListener {

    final BaseAlbumActivity album;

    AlbumTitleClickListener(BaseAlbumActivity album) {
        this.album = album;
    }

    @Override
    public void onClick(View v) {
        // 切换bucketlist的消失伸缩
        if (v.getId() == R.id.photo_album_title_middle) {
            // The middle title is the only view that can close the bucket list.
            if (album.isBucketVisible()) {
                album.hideBucket();
            } else {
                album.showBucket();
            }
        } else if (v.getId() == R.id.photo_album_bucket || v.getId() == R.id.empty_bottom || v.getId() == R.id.empty_title
                || v.getId() == R.id.photo_album_bucket_bottom) {
            // These views only open the bucket list; a tap while it is already open does nothing.
            if (!album.isBucketVisible()) {
                album.showBucket();
            }
        }
    }
}
