/*
 * Collects the view ids that the photo album code uses as static final int fields, each copied
 * from R.id when the class is initialised. Call sites refer to these names, so a renamed layout id
 * changes one line here. An id removed from the layouts stops compilation at its line here rather
 * than failing at run time.
 */
package com.melbeza.steel.photoalbum;

/**
 * View ids for this package, passed to findViewById and compared with View.getId(). The values
 * are those of the packaged resources (R), so they always match the ids the layouts give.
 */
public final class IdRes {
	public static final int bottom_ll = R.id.bottom_ll;
	public static final int change_header = R.id.change_header;
	public static final int check_origin = R.id.check_origin;
	public static final int clipViewLayout2 = R.id.clipViewLayout2;
	public static final int divider = R.id.divider;
	public static final int download_on_activity = R.id.download_on_activity;
	public static final int empty_bottom = R.id.empty_bottom;
	public static final int empty_title = R.id.empty_title;
	public static final int image = R.id.image;
	public static final int image_fail = R.id.image_fail;
	public static final int origin_download = R.id.origin_download;
	public static final int origin_container = R.id.origin_container;
	public static final int origin_size_tv = R.id.origin_size_tv;
	public static final int pager = R.id.pager;
	public static final int photo_album_bottom_bar = R.id.photo_album_bottom_bar;
	public static final int photo_album_bucket = R.id.photo_album_bucket;
	public static final int photo_album_bucket_bottom = R.id.photo_album_bucket_bottom;
	public static final int photo_album_empty = R.id.photo_album_empty;
	public static final int photo_album_empty_sub_text = R.id.photo_album_empty_sub_text;
	public static final int photo_album_empty_text = R.id.photo_album_empty_text;
	/**
	 * The field name mirrors the resource name exactly; renaming the resource means changing both
	 * this name and its R.id reference.
	 */
	public static final int photo_album_grideview_camera_image = R.id.photo_album_grideview_camera_image;
	public static final int photo_album_gridview = R.id.photo_album_gridview;
	public static final int photo_album_listview = R.id.photo_album_listview;
	public static final int photo_album_preview = R.id.photo_album_preview;
	public static final int photo_album_select_show_original = R.id.photo_album_select_show_original;
	public static final int photo_album_select_show_original_text = R.id.photo_album_select_show_original_text;
	public static final int photo_album_title_icon = R.id.photo_album_title_icon;
	public static final int photo_album_title_middle = R.id.photo_album_title_middle;
	public static final int photo_album_title_shadow = R.id.photo_album_title_shadow;
	public static final int photo_album_title_text = R.id.photo_album_title_text;
	public static final int photoalbum_tool_bar_left_btn = R.id.photoalbum_tool_bar_left_btn;
	public static final int photoalbum_tool_bar_middle = R.id.photoalbum_tool_bar_middle;
	public static final int photoalbum_tool_bar_right_btn = R.id.photoalbum_tool_bar_right_btn;
	public static final int photoalbum_toolbar = R.id.photoalbum_toolbar;
	public static final int save_header = R.id.save_header;
	public static final int send = R.id.send;
	public static final int sum = R.id.sum;
	public static final int title_bar = R.id.title_bar;
	public static final int title_right_image = R.id.title_right_image;
	public static final int viewstub_album_bottom_bar = R.id.viewstub_album_bottom_bar;
}
