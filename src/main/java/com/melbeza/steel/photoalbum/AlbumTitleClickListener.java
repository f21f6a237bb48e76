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
            // The middle title is the only view that can open the bucket list.
            if (album.isBucketClosed()) {
                album.openBucket();
            } else {
                album.closeBucket();
            }
        } else if (v.getId() == R.id.photo_album_bucket || v.getId() == R.id.empty_bottom || v.getId() == R.id.empty_title
                || v.getId() == R.id.photo_album_bucket_bottom) {
            // These views only close the bucket list; a tap while it is already closed does nothing.
            if (!album.isBucketClosed()) {
                album.closeBucket();
            }
        }
    }
}
