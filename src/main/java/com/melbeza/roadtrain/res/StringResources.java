/*
 * Collects int resource handles for strings under readable names, in two groups. The first group
 * is initialized where declared, so each field is a compile-time constant that callers copy into
 * their own code. The second group is declared as blank finals and filled in the static block, so
 * callers read them from this class at run time once it has been initialized.
 */
package com.melbeza.roadtrain.res;

/**
 * APP字符资源索引类
 */
public final class StringResources {

    /**
     * Java treats these as constant variables, so every class that reads one keeps its own copy of
     * the number; a change here reaches a caller only when that caller is rebuilt too.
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
     * The numbers are not contiguous, e.g. app_name sits five above
     * abc_toolbar_collapse_description, so no field can be worked out from its neighbour.
     */
    public static final int app_name = 2131623967;
    public static final int appbar_scrolling_view_behavior = 2131623969;
    public static final int bottom_sheet_behavior = 2131623971;
    public static final int character_counter_content_description = 2131624005;
    public static final int character_counter_pattern = 2131624006;
    public static final int fab_transformation_scrim_behavior = 2131624023;
    public static final int fab_transformation_sheet_behavior = 2131624024;
    public static final int hide_bottom_view_on_scroll_behavior = 2131624032;
    public static final int mtrl_chip_close_icon_content_description = 2131624083;
    public static final int password_toggle_content_description = 2131624093;
    public static final int path_password_eye = 2131624094;
    public static final int path_password_eye_mask_strike_through = 2131624095;
    public static final int path_password_eye_mask_visible = 2131624096;
    public static final int path_password_strike_through = 2131624097;
    public static final int search_menu_title = 2131624137;
    public static final int status_bar_notification_info_overflow = 2131624150;

    /**
     * Java requires each of these blank finals to be assigned exactly once in the static block
     * below; a field added here without an assignment there, or assigned twice, fails to build.
     */
    public static final int setting_title;
    public static final int setting_sound;
    public static final int start_download;
    public static final int downloadding;
    public static final int loadding;
    public static final int updata_dialog_must;
    public static final int updata_dialog_select;
    public static final int updata_dialog_ok;
    public static final int go_setting;
    public static final int download_fail;
    public static final int contacts_permission;
    public static final int storage_permission;
    public static final int completed_download;
    public static final int exit;
    public static final int exit_melbeza;
    public static final int cancel_text;
    public static final int confirm_text;
    public static final int cancel;
    public static final int confirm_login_out;
    public static final int feedback_type;
    public static final int feedback_system;
    public static final int dynamic_permission_location;
    public static final int dynamic_permission_camera;
    public static final int dynamic_permission_call_log;
    public static final int dynamic_permission_phone;
    public static final int uploading;
    public static final int upload_failure;
    public static final int upload_success;

    static {

        // These assignments run once at class initialization; since the fields are not constant
        // expressions, they cannot serve as switch case labels, unlike the first group.
        setting_title = 2131624141;
        // Declaration order does not follow the numbers: setting_sound, declared second, is one
        // less than setting_title.
        setting_sound = 2131624140;
        start_download = 2131624143;
        downloadding = 2131624015;
        loadding = 2131624070;

        // The three updata_dialog values are consecutive in the order must, ok, select, not in
        // declaration order.
        updata_dialog_must = 2131624158;
        updata_dialog_select = 2131624160;
        updata_dialog_ok = 2131624159;

        go_setting = 2131624029;
        download_fail = 2131624014;
        contacts_permission = 2131624013;
        storage_permission = 2131624152;

        completed_download = 2131624009;

        exit = 2131624021;
        exit_melbeza = 2131624022;
        cancel_text = 2131623973;
        confirm_text = 2131624011;
        // cancel and cancel_text hold neighbouring but different values, so each name must keep
        // its own number.
        cancel = 2131623972;
        confirm_login_out = 2131624010;

        feedback_type = 2131624026;
        feedback_system = 2131624025;

        // The four dynamic_permission values are consecutive, running call_log, camera, location,
        // phone.
        dynamic_permission_location = 2131624018;
        dynamic_permission_camera = 2131624017;
        dynamic_permission_call_log = 2131624016;
        dynamic_permission_phone = 2131624019;

        // The upload group is consecutive as well, running upload_failure, upload_success,
        // uploading.
        uploading = 2131624163;
        upload_failure = 2131624161;
        upload_success = 2131624162;
    }
}
