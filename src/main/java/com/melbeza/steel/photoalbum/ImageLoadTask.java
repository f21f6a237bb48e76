/*
 * Produces one thumbnail on a worker thread, puts it into one of the activity's caches, then posts
 * it to the handler under requestCode with obj set to {source, target, bitmap, url}. When url is
 * non-empty and Media has a stored thumbnail for it, that thumbnail is used. Otherwise the file is
 * decoded with both sides bounded by maxImageSize.
 */
package com.melbeza.steel.photoalbum;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.melbeza.steel.libutils.utils.BitmapUtils;
import com.melbeza.steel.photoalbum.avatar.Media;

class ImageLoadTask implements Runnable {
  final BaseAlbumActivity activity;
  final String url;
  final Object source;
  final int requestCode;
  final ImageView target;

  ImageLoadTask(BaseAlbumActivity activity, String url, Object source, int requestCode, ImageView target) {
    this.activity = activity;
    this.url = url;
    this.source = source;
    this.requestCode = requestCode;
    this.target = target;
  }

  @Override
  public void run() {
    Bitmap bitmap = null;
    if (!TextUtils.isEmpty(url) && Media.hasThumbnail(url)) {
      bitmap = Media.getThumbnail(url);
    } else {
      String filePath = url;
      // For a MediaItem, ensureImageSize runs first and the item's own path is decoded instead of
      // url. Any other source decodes url directly.
      if (source instanceof Media.MediaItem) {
        activity.ensureImageSize((Media.MediaItem) source);
        filePath = ((Media.MediaItem) source).getPath();
      }
      bitmap = BitmapUtils.decodeBitmap(
        filePath,
        BaseAlbumActivity.maxImageSize,
        BaseAlbumActivity.maxImageSize,
        true,
        true);
    }

    // A failed decode posts no message, so the target view keeps whatever it showed.
    if (bitmap == null || bitmap.isRecycled()) {
      return;
    }

    // The bitmap is recycled before it reaches any cache, so a cancelled task leaves no bitmap of
    // its own behind.
    if (Thread.currentThread().isInterrupted()) {
      bitmap.recycle();
      return;
    }

    activity.removeLoading(url);
    // Codes 115 and 116 go to putSoftBitmap, and every other code goes to putBitmap. For example,
    // a grid thumbnail with code 114 lands in putBitmap.
    if (requestCode == 115 || requestCode == 116) {
      activity.putSoftBitmap(url, bitmap);
    } else {
      activity.putBitmap(url, bitmap);
    }

    Message message = new Message();
    message.what = requestCode;
    // The handler casts obj back to Object[] and passes it unchanged to applyImageThumb for 114 or
    // applyBucketThumb for 115. Those methods receive the elements in this order.
    message.obj = new Object[]{source, target, bitmap, url};
    activity.handler.sendMessage(message);
  }
}
