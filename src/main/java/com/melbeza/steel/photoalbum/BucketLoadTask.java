/*
 * Runs on a worker thread to load either a list of buckets or one bucket's media items, then posts
 * the result to the activity's handler. A bucket list goes out as code 112 and is handled by
 * setDataList. A bucket's items go out as code 113 with the bucket id in arg1 and are handled by
 * setImageList. The loadType chosen at construction picks which query runs, and BUCKET_DATA reads
 * its bucket from args[0].
 */
package com.melbeza.steel.photoalbum;

import android.os.Message;

import com.melbeza.steel.photoalbum.avatar.Media;

import java.util.List;

class BucketLoadTask implements Runnable {
  final BaseAlbumActivity activity;
  final Object[] args;
  final BaseAlbumActivity.LoadType loadType;

  BucketLoadTask(BaseAlbumActivity activity, BaseAlbumActivity.LoadType loadType, Object[] args) {
    this.activity = activity;
    this.loadType = loadType;
    this.args = args;
  }

  @Override
  public void run() {
    List<Media.ImageBucket> data = null;
    // The message is sent even when nothing was loaded. For a null bucket or the default case,
    // what stays 0, which the handler's switch ignores.
    Message message = new Message();
    switch (loadType) {
      case ALL_BUCKET:
        data = Media.loadAllBuckets(activity);
        message.what = 112;
        message.obj = data;
        break;
      case IMAGE_BUCKET:
        data = Media.loadImageBuckets(activity, true);
        message.what = 112;
        message.obj = data;
        break;
      case VIDEO_BUCKET:
        data = Media.loadVideoBuckets(activity, true);
        message.what = 112;
        message.obj = data;
        break;
      case BUCKET_DATA:
        // args must hold at least one element for BUCKET_DATA, because index 0 is read without a
        // length check.
        Media.ImageBucket bucket = (Media.ImageBucket) args[0];
        if (bucket != null) {
          List<Media.MediaItem> items = bucket.getLoader().loadItems(activity, bucket.getBucketId());
          message.what = 113;
          message.obj = items;
          message.arg1 = bucket.getBucketId();
        }
        break;
      default:
        break;
    }

    // A task interrupted during its load sends nothing, so a cancelled load cannot overwrite newer
    // data in the activity.
    if (Thread.currentThread().isInterrupted()) {
      return;
    }

    activity.handler.sendMessage(message);
  }
}
