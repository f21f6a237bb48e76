/*
 * Table of int ids for string resources, one constant per name. Callers pass these ids to
 * getResources().getString, as PhotoAlbumActivity does for the ALL empty texts and PicCropActivity
 * does for its toolbar labels. The class holds no state and no methods. Because these are static
 * final int constants, Java copies their values into each caller at compile time, so a changed
 * value reaches a caller only after that caller is recompiled.
 */
package com.melbeza.steel.photoalbum;

/**
 * Callers read these constants directly through the class name. The class has only static fields
 * and nothing to instantiate.
 */
public final class ResourceStrings {
	/**
	 * Entries are kept in name order, and their values strictly increase in that same order. No
	 * two names share a value, so any two ids passed to getString are distinct.
	 */
	public static final int abc_action_bar_home_description = 2131623936;
	public static final int abc_action_bar_up_description = 2131623937;
	public static final int abc_action_menu_overflow_description = 2131623938;
	public static final int abc_action_mode_done = 2131623939;
	public static final int abc_activity_chooser_view_see_all = 2131623940;
	public static final int abc_activitychooserview_choose_application = 2131623941;
	public static final int abc_capital_off = 2131623942;
	public static final int abc_capital_on = 2131623943;
	public static final int abc_menu_alt_shortcut_label = 2131623944;
	public static final int abc_menu_ctrl_shortcut_label = 2131623945;
	public static final int abc_menu_delete_shortcut_label = 2131623946;
	public static final int abc_menu_enter_shortcut_label = 2131623947;
	public static final int abc_menu_function_shortcut_label = 2131623948;
	public static final int abc_menu_meta_shortcut_label = 2131623949;
	public static final int abc_menu_shift_shortcut_label = 2131623950;
	public static final int abc_menu_space_shortcut_label = 2131623951;
	public static final int abc_menu_sym_shortcut_label = 2131623952;
	public static final int abc_prepend_shortcut_label = 2131623953;
	public static final int abc_search_hint = 2131623954;
	public static final int abc_searchview_description_clear = 2131623955;
	public static final int abc_searchview_description_query = 2131623956;
	public static final int abc_searchview_description_search = 2131623957;
	public static final int abc_searchview_description_submit = 2131623958;
	public static final int abc_searchview_description_voice = 2131623959;
	public static final int abc_shareactionprovider_share_with = 2131623960;
	public static final int abc_shareactionprovider_share_with_application = 2131623961;
	public static final int abc_toolbar_collapse_description = 2131623962;
	/**
	 * The abc_ entries above hold consecutive values. From here on, values keep rising but skip
	 * numbers, for example from 2131623967 to 2131623969. A value therefore cannot be worked out
	 * by adding one to its neighbour's.
	 */
	public static final int app_name = 2131623967;
	public static final int appbar_scrolling_view_behavior = 2131623969;
	public static final int bottom_sheet_behavior = 2131623971;
	public static final int cancel = 2131623972;
	public static final int cancel_text = 2131623973;
	public static final int change_header = 2131624004;
	public static final int character_counter_content_description = 2131624005;
	public static final int character_counter_pattern = 2131624006;
	public static final int completed_download = 2131624009;
	public static final int confirm_login_out = 2131624010;
	public static final int confirm_text = 2131624011;
	public static final int contacts_permission = 2131624013;
	public static final int download_fail = 2131624014;
	public static final int downloadding = 2131624015;
	public static final int dynamic_permission_call_log = 2131624016;
	public static final int dynamic_permission_camera = 2131624017;
	public static final int dynamic_permission_location = 2131624018;
	public static final int dynamic_permission_phone = 2131624019;
	/**
	 * PicCropActivity uses this as the label for its middle toolbar button.
	 */
	public static final int edit_and_crop = 2131624020;
	public static final int exit = 2131624021;
	public static final int exit_melbeza = 2131624022;
	public static final int fab_transformation_scrim_behavior = 2131624023;
	public static final int fab_transformation_sheet_behavior = 2131624024;
	public static final int feedback_system = 2131624025;
	public static final int feedback_type = 2131624026;
	public static final int go_setting = 2131624029;
	public static final int have_no_enough_external_space = 2131624030;
	public static final int hide_bottom_view_on_scroll_behavior = 2131624032;
	public static final int image_album_next = 2131624059;
	public static final int image_album_pic_num = 2131624060;
	public static final int image_album_send_original = 2131624061;
	public static final int image_album_send_original_size = 2131624062;
	public static final int image_damaged_toast = 2131624063;
	public static final int image_preview_album_image = 2131624065;
	public static final int image_preview_album_save_number = 2131624066;
	public static final int loadding = 2131624070;
	public static final int look_original_img = 2131624076;
	public static final int mtrl_chip_close_icon_content_description = 2131624083;
	public static final int next = 2131624086;
	public static final int password_toggle_content_description = 2131624093;
	public static final int path_password_eye = 2131624094;
	public static final int path_password_eye_mask_strike_through = 2131624095;
	public static final int path_password_eye_mask_visible = 2131624096;
	public static final int path_password_strike_through = 2131624097;
	public static final int personage_header = 2131624101;
	/**
	 * The photo_album_ entries run from 2131624103 to 2131624115 with no gaps between them.
	 */
	public static final int photo_album_bucket_title = 2131624103;
	public static final int photo_album_bucket_title_all_image = 2131624104;
	public static final int photo_album_bucket_title_all_media = 2131624105;
	public static final int photo_album_bucket_title_all_video = 2131624106;
	public static final int photo_album_bucket_title_form = 2131624107;
	public static final int photo_album_empty_photo_sub_text = 2131624108;
	public static final int photo_album_empty_photo_text = 2131624109;
	/**
	 * PhotoAlbumActivity returns this from getEmptySubText when its source kind is ALL.
	 */
	public static final int photo_album_empty_photo_video_sub_text = 2131624110;
	/**
	 * PhotoAlbumActivity returns this from getEmptyText when its source kind is ALL.
	 */
	public static final int photo_album_empty_photo_video_text = 2131624111;
	public static final int photo_album_empty_video_sub_text = 2131624112;
	public static final int photo_album_empty_video_text = 2131624113;
	public static final int photo_album_file_deiete = 2131624114;
	/**
	 * PicCropActivity uses this as the label for its right toolbar button.
	 */
	public static final int photo_album_save = 2131624115;
	public static final int pls_insert_sdcard = 2131624116;
	public static final int save_header = 2131624128;
	public static final int search_menu_title = 2131624137;
	public static final int send = 2131624139;
	public static final int setting_sound = 2131624140;
	public static final int setting_title = 2131624141;
	public static final int start_download = 2131624143;
	public static final int status_bar_notification_info_overflow = 2131624150;
	public static final int storage_permission = 2131624152;
	public static final int updata_dialog_must = 2131624158;
	public static final int updata_dialog_ok = 2131624159;
	public static final int updata_dialog_select = 2131624160;
	public static final int upload_failure = 2131624161;
	public static final int upload_success = 2131624162;
	public static final int uploading = 2131624163;
	public static final int viewpager_indicator = 2131624188;
}
