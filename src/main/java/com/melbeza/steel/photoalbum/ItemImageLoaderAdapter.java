/*
 * Bridges each grid cell's image requests to the adapter's callback. The callback is read when a
 * load happens, not when this bridge is built, so a later configure call takes effect for existing
 * cells. When no callback is set, the request is dropped.
 */
package com.melbeza.steel.photoalbum;

import android.widget.ImageView;

import com.melbeza.steel.photoalbum.avatar.Media;
import com.melbeza.steel.photoalbum.view.PhotoAlbumItemView;

class ItemImageLoaderAdapter implements PhotoAlbumItemView.ItemImageLoader {
  final PhotoAlbumAdapter adapter;

  ItemImageLoaderAdapter(PhotoAlbumAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void loadImage(ImageView target, Media.MediaItem mediaItem) {
    if (adapter.callback != null) {
      adapter.callback.loadImage(target, mediaItem);
    }
  }
}
