/*
 * A string-keyed bitmap map that holds at most 120 entries once a put completes; on overflow it
 * recycles the eldest bitmap before dropping it, so callers check isRecycled before use.
 */
package com.melbeza.steel.photoalbum;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

class BitmapLruCache extends LinkedHashMap<String, Bitmap> {

  final BaseAlbumActivity activity;

  BitmapLruCache(BaseAlbumActivity activity, int capacity, float load, boolean sort) {
    super(capacity, load, sort);
    this.activity = activity;
  }

  @Override
  protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
    // LinkedHashMap calls this after each put; inserting the 121st entry makes it return true,
    // which removes the eldest. Whether eldest means least recently used or first inserted depends
    // on the constructor's sort flag.
    if (size() > 120) {
      Bitmap bitmap = eldest == null ? null : eldest.getValue();
      if (bitmap != null && !bitmap.isRecycled()) {
        bitmap.recycle();
      }
      return true;
    }
    return false;
  }
}
