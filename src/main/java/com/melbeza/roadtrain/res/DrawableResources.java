/*
 * Holds a flat table of named int constants that other code reads by static field access, with no
 * methods and no run-time logic beyond one-time class initialization. Most fields get their value
 * in the declaration, so they are compile-time constants copied into each caller when that caller
 * is compiled. Two fields are left blank and are filled in by the static block at the end, which
 * makes them ordinary static reads that load this class first. Values grow along declaration
 * order, with gaps between some neighbours.
 */
package com.melbeza.roadtrain.res;

/**
 * Declared final, so no subclass can add to or hide these fields. Every member shown is static, so
 * callers use the class name and never need an instance.
 */
public final class DrawableResources {
	/**
	 * This field is static, final, of type int and set from a constant expression right here, so
	 * javac inlines 2131165190 into any class that reads it. Changing the number here has no
	 * effect on a caller until that caller is recompiled too. The same holds for every field below
	 * that has an initializer.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha=2131165190;
	public static final int abc_action_bar_item_background_material=2131165191;
	public static final int abc_btn_borderless_material=2131165192;
	public static final int abc_btn_check_material=2131165193;
	/**
	 * Values step by one from the line above except where a number is skipped. 2131165194 sits
	 * between 2131165193 and 2131165195, and no field in this class holds it, so a lookup by that
	 * value finds no name here.
	 */
	public static final int abc_btn_check_to_on_mtrl_000=2131165195;
	public static final int abc_btn_check_to_on_mtrl_015=2131165196;
	public static final int abc_btn_colored_material=2131165197;
	public static final int abc_btn_default_mtrl_shape=2131165198;
	public static final int abc_btn_radio_material=2131165199;
	public static final int abc_btn_radio_to_on_mtrl_000=2131165201;
	public static final int abc_btn_radio_to_on_mtrl_015=2131165202;
	public static final int abc_btn_switch_to_on_mtrl_00001=2131165203;
	public static final int abc_btn_switch_to_on_mtrl_00012=2131165204;
	public static final int abc_cab_background_internal_bg=2131165205;
	public static final int abc_cab_background_top_material=2131165206;
	public static final int abc_cab_background_top_mtrl_alpha=2131165207;
	public static final int abc_control_background_material=2131165208;
	public static final int abc_dialog_material_background=2131165209;
	public static final int abc_edit_text_material=2131165210;
	public static final int abc_ic_ab_back_material=2131165211;
	public static final int abc_ic_arrow_drop_right_black_24dp=2131165212;
	public static final int abc_ic_clear_material=2131165213;
	public static final int abc_ic_commit_search_api_mtrl_alpha=2131165214;
	public static final int abc_ic_go_search_api_material=2131165215;
	public static final int abc_ic_menu_copy_mtrl_am_alpha=2131165216;
	public static final int abc_ic_menu_cut_mtrl_alpha=2131165217;
	public static final int abc_ic_menu_overflow_material=2131165218;
	public static final int abc_ic_menu_paste_mtrl_am_alpha=2131165219;
	public static final int abc_ic_menu_selectall_mtrl_alpha=2131165220;
	public static final int abc_ic_menu_share_mtrl_alpha=2131165221;
	public static final int abc_ic_search_api_material=2131165222;
	public static final int abc_ic_star_black_16dp=2131165223;
	public static final int abc_ic_star_black_36dp=2131165224;
	public static final int abc_ic_star_black_48dp=2131165225;
	public static final int abc_ic_star_half_black_16dp=2131165226;
	public static final int abc_ic_star_half_black_36dp=2131165227;
	public static final int abc_ic_star_half_black_48dp=2131165228;
	public static final int abc_ic_voice_search_api_material=2131165229;
	public static final int abc_item_background_holo_dark=2131165230;
	public static final int abc_item_background_holo_light=2131165231;
	public static final int abc_list_divider_material=2131165232;
	public static final int abc_list_divider_mtrl_alpha=2131165233;
	public static final int abc_list_focused_holo=2131165234;
	public static final int abc_list_longpressed_holo=2131165235;
	public static final int abc_list_pressed_holo_dark=2131165236;
	public static final int abc_list_pressed_holo_light=2131165237;
	public static final int abc_list_selector_background_transition_holo_dark=2131165238;
	public static final int abc_list_selector_background_transition_holo_light=2131165239;
	public static final int abc_list_selector_disabled_holo_dark=2131165240;
	public static final int abc_list_selector_disabled_holo_light=2131165241;
	public static final int abc_list_selector_holo_dark=2131165242;
	public static final int abc_list_selector_holo_light=2131165243;
	public static final int abc_menu_hardkey_panel_mtrl_mult=2131165244;
	public static final int abc_popup_background_mtrl_mult=2131165245;
	public static final int abc_ratingbar_indicator_material=2131165246;
	public static final int abc_ratingbar_material=2131165247;
	public static final int abc_ratingbar_small_material=2131165248;
	public static final int abc_scrubber_control_off_mtrl_alpha=2131165249;
	public static final int abc_scrubber_control_to_pressed_mtrl_000=2131165250;
	public static final int abc_scrubber_control_to_pressed_mtrl_005=2131165251;
	public static final int abc_scrubber_primary_mtrl_alpha=2131165252;
	public static final int abc_scrubber_track_mtrl_alpha=2131165253;
	public static final int abc_seekbar_thumb_material=2131165254;
	public static final int abc_seekbar_tick_mark_material=2131165255;
	public static final int abc_seekbar_track_material=2131165256;
	public static final int abc_spinner_mtrl_am_alpha=2131165257;
	public static final int abc_spinner_textfield_background_material=2131165258;
	public static final int abc_switch_thumb_material=2131165259;
	public static final int abc_switch_track_mtrl_alpha=2131165260;
	public static final int abc_tab_indicator_material=2131165261;
	public static final int abc_tab_indicator_mtrl_alpha=2131165262;
	public static final int abc_text_cursor_material=2131165263;
	public static final int abc_text_select_handle_left_mtrl_dark=2131165264;
	public static final int abc_text_select_handle_left_mtrl_light=2131165265;
	public static final int abc_text_select_handle_middle_mtrl_dark=2131165266;
	public static final int abc_text_select_handle_middle_mtrl_light=2131165267;
	public static final int abc_text_select_handle_right_mtrl_dark=2131165268;
	public static final int abc_text_select_handle_right_mtrl_light=2131165269;
	public static final int abc_textfield_activated_mtrl_alpha=2131165270;
	public static final int abc_textfield_default_mtrl_alpha=2131165271;
	public static final int abc_textfield_search_activated_mtrl_alpha=2131165272;
	public static final int abc_textfield_search_default_mtrl_alpha=2131165273;
	public static final int abc_textfield_search_material=2131165274;
	public static final int abc_vector_test=2131165275;
	/**
	 * anchor_indicator is also a field of IdRes, where it is 2131230793 instead of 2131165280. The
	 * two classes are separate namespaces, so the qualifier the caller writes decides which number
	 * it gets.
	 */
	public static final int anchor_indicator=2131165280;
	public static final int avd_hide_password=2131165282;
	public static final int avd_show_password=2131165283;
	public static final int back=2131165284;
	public static final int back_icon_selector=2131165285;
	public static final int back_normal_icon=2131165286;
	public static final int back_press_icon=2131165287;
	public static final int back_white=2131165288;
	public static final int back_white_icon=2131165289;
	public static final int blue_4b8aef_conner2_bg=2131165290;
	public static final int blue_conner2_bg=2131165293;
	public static final int blue_conner4_bg=2131165294;
	/**
	 * The jump from 2131165294 to 2131165313 between blue_conner4_bg and cancel is one of the
	 * wider gaps. Across this list the values keep their order but are not adjacent.
	 */
	public static final int cancel=2131165313;
	public static final int chat_icon_customer_default=2131165314;
	public static final int chat_img_customer_default=2131165315;
	public static final int chat_img_triangle=2131165316;
	public static final int chat_img_visitor_default=2131165317;
	public static final int common_shadow_top=2131165323;
	public static final int design_bottom_navigation_item_background=2131165337;
	public static final int design_fab_background=2131165338;
	public static final int design_ic_visibility=2131165339;
	public static final int design_ic_visibility_off=2131165340;
	public static final int design_password_eye=2131165341;
	public static final int design_snackbar_background=2131165342;
	public static final int edit_box_del=2131165343;
	public static final int edit_box_del_default=2131165344;
	public static final int edit_box_del_pressed=2131165345;
	public static final int fc_conner_4_bg=2131165347;
	public static final int grab_order_bt_cornner_bg=2131165349;
	public static final int ic_launcher=2131165356;
	public static final int ic_mtrl_chip_checked_black=2131165358;
	public static final int ic_mtrl_chip_checked_circle=2131165359;
	public static final int ic_mtrl_chip_close_circle=2131165360;
	public static final int icon_arrow_down_default=2131165361;
	public static final int icon_arrow_up_default=2131165362;
	public static final int icon_search=2131165363;
	public static final int img_search_cat_bg=2131165368;
	public static final int item_bg_pressed=2131165369;
	public static final int item_more_icon=2131165370;
	public static final int loading_img_download_default=2131165371;
	public static final int location_normal_icon=2131165372;
	public static final int main_badge=2131165374;
	public static final int menu_item_bg=2131165375;
	public static final int mtrl_snackbar_background=2131165376;
	public static final int mtrl_tabs_default_indicator=2131165377;
	public static final int navibar_icon_edit_default=2131165378;
	public static final int navibar_icon_edit_pressed=2131165379;
	public static final int navigation_empty_icon=2131165380;
	public static final int not_prompt_icon_normal=2131165387;
	public static final int not_prompt_icon_pressed=2131165388;
	public static final int notification_action_background=2131165389;
	public static final int notification_bg=2131165390;
	public static final int notification_bg_low=2131165391;
	public static final int notification_bg_low_normal=2131165392;
	public static final int notification_bg_low_pressed=2131165393;
	public static final int notification_bg_normal=2131165394;
	public static final int notification_bg_normal_pressed=2131165395;
	public static final int notification_icon_background=2131165396;
	public static final int notification_template_icon_bg=2131165397;
	public static final int notification_template_icon_low_bg=2131165398;
	public static final int notification_tile_bg=2131165399;
	public static final int notify_panel_notification_icon_bg=2131165400;

	public static final int popup_window_content_bg=2131165409;
	public static final int scroll_bar=2131165416;
	public static final int search_box_bg=2131165417;
	/**
	 * Unlike its neighbours, searcharrowdown has no initializer, which makes it a blank final. The
	 * language requires the static block to assign it exactly once. It is not a constant variable,
	 * so a caller reads it at run time instead of having the number inlined, and it cannot appear
	 * as a case label in a switch.
	 */
	public static final int searcharrowdown;
	/**
	 * searcharrowup is the second blank final and follows the same rules. Deleting either
	 * assignment in the static block stops the class from compiling.
	 */
	public static final int searcharrowup;
	/**
	 * Initialized declarations resume here at 2131165421. The two blank finals take 2131165418 and
	 * 2131165419 between search_box_bg and this field, so the ascending order stays intact.
	 */
	public static final int selector_not_prompt=2131165421;
	public static final int slidding_blue=2131165422;
	public static final int slidding_bt=2131165423;
	public static final int slidding_gray=2131165424;
	public static final int slidding_white=2131165425;
	public static final int threedot_icon_selector=2131165435;
	public static final int toast_frame=2131165437;
	public static final int tooltip_frame_dark=2131165438;
	public static final int tooltip_frame_light=2131165439;
	public static final int update_bg=2131165441;
	public static final int update_progress=2131165442;
	public static final int upload_dialog=2131165443;
	public static final int upload_progress=2131165444;
	/**
	 * The last two values, 2131165451 and 2131165452, close the ascending run. A new field keeps
	 * that order only if its number is above 2131165452 or fills one of the skipped numbers at its
	 * place in the list.
	 */
	public static final int white_conner_2_bg=2131165451;
	public static final int white_conner_4_bg=2131165452;

	static {
		// Runs once during class initialization, before any other class can read searcharrowdown
		// or searcharrowup, so callers never see the default 0. The first static read of either
		// field triggers it, while reads of the inlined constants above do not.
		searcharrowdown=2131165418;
		// Example: a caller with switch (id) { case DrawableResources.search_box_bg: ... }
		// compiles, but the same case with searcharrowup does not, since 2131165419 is only
		// assigned here and not in the declaration.
		searcharrowup=2131165419;
	}
}
