/*
 * Holds dimension ids copied from R.dimen. They are ids, not pixel sizes, and are converted
 * through Resources.
 */
package com.melbeza.steel.photoalbum;

/**
 * Dimension resource ids for this package, passed to getDimensionPixelSize(). The values are
 * those of the packaged resources (R).
 */
public final class ResourceDimens {
	public static final int baselayout_title_height = R.dimen.baselayout_title_height;
	public static final int photo_album_bottom_height = R.dimen.photo_album_bottom_height;
	public static final int photo_album_image_max_size = R.dimen.photo_album_image_max_size;
}
