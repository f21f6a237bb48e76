/*
 * Wraps a square image view in a frame layout. bind shows the placeholder, then hands the view and
 * the item to the caller's loader to fill in.
 */
package com.melbeza.steel.photoalbum.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melbeza.steel.photoalbum.ResourceDrawables;
import com.melbeza.steel.photoalbum.avatar.Media;

/**
 * The grid cell of one image or video: a square that shows the loading placeholder until the
 * loader puts the item's thumbnail in.
 */
public class PhotoAlbumItemView extends FrameLayout {

    public interface ItemImageLoader {
        void loadImage(ImageView target, Media.MediaItem item);
    }

    private final ImageView imageView;

    public PhotoAlbumItemView(Context context) {
        super(context);
        imageView = new ImageSquareGridViewItem(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The height is WRAP_CONTENT, but the square child derives its height from its width
        // anyway.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(Media.MediaItem item, int selectLimit, ItemImageLoader loader) {
        // Reset first so that a reused cell never shows the previous item's picture while the
        // loader works; with a null item the placeholder stays.
        imageView.setImageResource(ResourceDrawables.timeline_image_loading);
        if (item != null) {
            loader.loadImage(imageView, item);
        }
    }
}
