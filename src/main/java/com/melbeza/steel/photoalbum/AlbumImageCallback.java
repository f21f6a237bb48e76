package com.melbeza.steel.photoalbum;

import android.graphics.Bitmap;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.melbeza.steel.photoalbum.avatar.Media;

class AlbumImageCallback implements PhotoAlbumAdapter.AdapterImageCallback {
  final BaseAlbumActivity activity;

  AlbumImageCallback(BaseAlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public void loadImage(final ImageView view, Media.MediaItem item) {
    Bitmap bitmap = activity.getCachedBitmap(item.getPath());
    if (bitmap == null || bitmap.isRecycled()) {
      // No load starts during a fling. Code 114 sends the result to applyImageThumb.
      if (activity.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING && !activity.tryAddLoading(item.getPath())) {
        activity.loadThumbnail(
          item.getPath(),
          item,
          view,
          114);
      }
    } else {
      view.setImageBitmap(bitmap);
    }
  }

  @Override
  public boolean isVideoBucketSelected() {
    AlbumListAdapter adapter = activity.bucketListAdapter;
    // While the video bucket is selected, the camera cell shows the video icon.
    return adapter != null && adapter.getSelectedBucketId() == Media.VIDEO_BUCKET_ID;
  }
}
