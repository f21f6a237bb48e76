/*
 * Supplies cover images to the bucket list. A cached bitmap that is not recycled is shown at once
 * and put back through cacheBitmap. Otherwise, when tryAddLoading returns false, a load starts
 * with code 115, whose result the handler passes to applyBucketThumb.
 */
package com.melbeza.steel.photoalbum;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.melbeza.steel.photoalbum.avatar.Media;

class ThumbnailLoadListener implements AlbumListAdapter.ThumbnailLoader {
  final BaseAlbumActivity activity;

  ThumbnailLoadListener(BaseAlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public void loadThumbnail(ImageView target, Media.ImageBucket bucket) {
    Bitmap bitmap = activity.getCachedBitmap(bucket.getCoverPath());
    if (bitmap != null && !bitmap.isRecycled()) {
      target.setImageBitmap(bitmap);
      activity.cacheBitmap(bucket.getCoverPath(), bitmap);
    } else if (!activity.tryAddLoading(bucket.getCoverPath())) {
      activity.loadThumbnail(
        bucket.getCoverPath(),
        bucket,
        target,
        115);
    }
  }
}
