/*
 * Collects the package's layout ids as static final ints copied from R.layout, so callers name
 * layouts through one class. Removing a layout file stops compilation at its line here.
 */
package com.melbeza.steel.photoalbum;

/**
 * Layout resource ids for this package, passed to setContentView and LayoutInflater.inflate. The
 * values are those of the packaged resources (R).
 */
public final class LayoutRes {
	public static final int act_pic_crop = R.layout.act_pic_crop;
	public static final int header_portrait = R.layout.header_portrait;
	public static final int image_detail_fragment = R.layout.image_detail_fragment;
	public static final int image_detail_pager = R.layout.image_detail_pager;
	public static final int message_image_detail_pager = R.layout.message_image_detail_pager;
	public static final int photo_album = R.layout.photo_album;
	public static final int photo_album_camera_item = R.layout.photo_album_camera_item;
	public static final int photo_album_toolbar_middle_layout = R.layout.photo_album_toolbar_middle_layout;
	public static final int photoalbum_toolbar = R.layout.photoalbum_toolbar;
}
