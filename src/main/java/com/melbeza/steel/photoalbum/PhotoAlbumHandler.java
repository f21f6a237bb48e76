/*
 * Runs worker results on the thread whose looper this handler is bound to, which for the
 * no-argument constructor is the creating thread. It routes each message by code: 112 lists go to
 * setDataList, 113 items with the bucket id go to setImageList, and 114 and 115 arrays go to
 * applyImageThumb and applyBucketThumb. Any other code is ignored.
 */
package com.melbeza.steel.photoalbum;

import android.os.Handler;
import android.os.Message;

class PhotoAlbumHandler extends Handler {
  final BaseAlbumActivity activity;

  PhotoAlbumHandler(BaseAlbumActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 112:
        activity.setDataList(msg.obj);
        break;
      case 113:
        activity.setImageList(msg.obj, msg.arg1);
        break;
      case 114:
        activity.applyImageThumb((Object[])msg.obj);
        break;
      case 115:
        activity.applyBucketThumb((Object[]) msg.obj);
        break;
    }
  }
}
