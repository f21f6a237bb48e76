/*
 * Holds a second table of named int constants, split into two groups. Fields given a number in the
 * declaration are compile-time constants inlined into callers. The blank finals declared after
 * them receive their numbers only in the static block at the end, so they are read from this class
 * at run time, load it on first use, and cannot serve as switch case labels. No method, instance
 * state or mutable field exists here, so the values never change after initialization.
 */
package com.melbeza.roadtrain.res;

/**
 * Shares some names with DrawableResources, such as anchor_indicator, but not their values, so a
 * caller must qualify each name with the class it means.
 */
public final class IdRes {

	/**
	 * Initialized declarations run in ascending value order from 2131230766, with gaps. The one
	 * exception is tv_title further down.
	 */
	public static final int action0=2131230766;
	public static final int action_bar=2131230767;
	public static final int action_bar_activity_content=2131230768;
	public static final int action_bar_container=2131230769;
	public static final int action_bar_root=2131230770;
	public static final int action_bar_spinner=2131230771;
	public static final int action_bar_subtitle=2131230772;
	public static final int action_bar_title=2131230773;
	public static final int action_container=2131230774;
	public static final int action_context_bar=2131230775;
	public static final int action_divider=2131230776;
	public static final int action_image=2131230777;
	public static final int action_menu_divider=2131230778;
	public static final int action_menu_presenter=2131230779;
	public static final int action_mode_bar=2131230780;
	public static final int action_mode_bar_stub=2131230781;
	public static final int action_mode_close_button=2131230782;
	public static final int action_text=2131230783;
	public static final int actions=2131230784;
	public static final int activity_chooser_view_content=2131230785;
	public static final int add=2131230786;
	public static final int alertTitle=2131230789;
	/**
	 * The value here is 2131230793, while DrawableResources.anchor_indicator is 2131165280. With
	 * the same name and a different number, swapping the class qualifier changes the value passed
	 * along without any compile error.
	 */
	public static final int anchor_indicator=2131230793;
	public static final int async=2131230795;
	public static final int auto=2131230796;
	public static final int blocking=2131230806;
	public static final int buttonPanel=2131230812;
	public static final int cancel_action=2131230814;
	public static final int center=2131230822;
	public static final int checkbox=2131230830;
	public static final int chronometer=2131230832;
	public static final int clear=2131230834;
	public static final int container=2131230841;
	public static final int content=2131230842;
	public static final int contentPanel=2131230843;
	public static final int content_container=2131230844;
	public static final int coordinator=2131230847;
	public static final int custom=2131230848;
	public static final int customPanel=2131230849;
	public static final int decor_content_parent=2131230855;
	public static final int default_activity_button=2131230856;
	public static final int design_bottom_sheet=2131230857;
	public static final int design_menu_item_action_area=2131230858;
	public static final int design_menu_item_action_area_stub=2131230859;
	public static final int design_menu_item_text=2131230860;
	public static final int design_navigation_view=2131230861;
	public static final int dev=2131230862;
	public static final int edit_query=2131230870;
	public static final int edit_text=2131230871;
	public static final int end=2131230881;
	public static final int end_padder=2131230882;
	public static final int expand=2131230887;
	public static final int expand_activities_button=2131230888;
	public static final int expanded_menu=2131230889;
	public static final int fill=2131230890;
	public static final int filled=2131230893;
	public static final int fixed=2131230899;
	public static final int forever=2131230901;
	public static final int ghost_view=2131230904;
	public static final int group_divider=2131230906;
	public static final int home=2131230913;
	public static final int icon_group=2131230916;
	public static final int image=2131230918;
	public static final int info=2131230922;
	public static final int italic=2131230925;
	public static final int item_title=2131230926;
	public static final int item_touch_helper_previous_elevation=2131230927;
	public static final int labeled=2131230929;
	public static final int largeLabel=2131230930;
	public static final int left=2131230932;
	public static final int leftDis=2131230933;
	public static final int line1=2131230935;
	public static final int line3=2131230936;
	public static final int listMode=2131230939;
	public static final int list_item=2131230940;
	public static final int loadbar=2131230943;
	public static final int masked=2131230953;
	public static final int media_actions=2131230954;
	public static final int mini=2131230959;
	public static final int mtrl_child_content_container=2131230961;
	public static final int mtrl_internal_children_alpha_tag=2131230962;
	public static final int multiply=2131230963;
	public static final int navigation_header_container=2131230966;
	public static final int none=2131230971;
	public static final int normal=2131230972;
	public static final int notification_background=2131230974;
	public static final int notification_main_column=2131230975;
	public static final int notification_main_column_container=2131230976;
	public static final int official=2131230978;
	public static final int outline=2131230984;
	public static final int parallax=2131230988;
	public static final int parentPanel=2131230990;
	public static final int parent_matrix=2131230991;
	public static final int phone_cancel=2131230993;
	public static final int phone_number=2131230994;
	/**
	 * pin jumps from 2131230994 to 2131231033. The numbers 2131230995 to 2131231032 match no field
	 * in this class, either here or in the static block.
	 */
	public static final int pin=2131231033;
	public static final int pre=2131231035;
	public static final int progress_circular=2131231040;
	public static final int progress_horizontal=2131231041;
	public static final int pulldownmenuview=2131231044;
	public static final int radar_breath_icon_2=2131231048;
	public static final int radio=2131231049;
	public static final int realTitleBar=2131231052;
	public static final int release_type_ll=2131231054;
	public static final int right=2131231059;
	public static final int rightBtn_wrapper=2131231060;
	public static final int right_icon=2131231062;
	public static final int right_mask=2131231063;
	public static final int right_side=2131231064;
	public static final int right_tv=2131231065;
	public static final int save_image_matrix=2131231080;
	public static final int save_non_transition_alpha=2131231081;
	public static final int save_scale_type=2131231082;
	public static final int screen=2131231083;
	public static final int scrollIndicatorDown=2131231085;
	public static final int scrollIndicatorUp=2131231086;
	public static final int scrollView=2131231087;
	public static final int scrollable=2131231089;
	public static final int search_badge=2131231090;
	public static final int search_button=2131231094;
	public static final int search_close_btn=2131231095;
	public static final int search_edit_frame=2131231096;
	public static final int search_go_btn=2131231097;
	public static final int search_icon=2131231098;
	public static final int search_mag_icon=2131231099;
	public static final int search_plate=2131231100;
	public static final int search_src_text=2131231101;
	public static final int search_voice_btn=2131231102;
	public static final int select_dialog_listview=2131231104;
	public static final int selected=2131231105;
	public static final int shortcut=2131231107;
	public static final int shrink=2131231111;
	public static final int smallLabel=2131231113;
	public static final int snackbar_action=2131231116;
	public static final int snackbar_text=2131231117;
	public static final int spacer=2131231120;
	public static final int split_action_bar=2131231121;
	public static final int src_atop=2131231124;
	public static final int src_in=2131231125;
	public static final int src_over=2131231126;
	public static final int start=2131231128;
	public static final int status_bar_latest_event_content=2131231130;
	public static final int stretch=2131231131;
	public static final int submenuarrow=2131231134;
	public static final int submit_area=2131231135;
	public static final int tabMode=2131231137;
	public static final int tag_transition_group=2131231145;
	public static final int tag_unhandled_key_event_manager=2131231146;
	public static final int tag_unhandled_key_listeners=2131231147;
	public static final int text=2131231148;
	public static final int text2=2131231149;
	public static final int textSpacerNoButtons=2131231150;
	public static final int textSpacerNoTitle=2131231151;
	public static final int text_input_password_toggle=2131231153;
	public static final int textinput_counter=2131231154;
	public static final int textinput_error=2131231155;
	public static final int textinput_helper_text=2131231156;
	public static final int time=2131231160;
	public static final int title=2131231161;
	public static final int titleDividerNoCustom=2131231163;
	public static final int titleExtra=2131231164;
	public static final int titleIcon=2131231165;
	public static final int title_bar=2131231169;
	public static final int title_conn_state=2131231170;
	public static final int title_right_contact=2131231173;
	public static final int title_template=2131231176;
	/**
	 * tv_title breaks the ascending run. Its 2131231194 is larger than the 2131231181 of top on
	 * the next line, and it falls between tv_progress (2131231192) and tv_updata (2131231195) from
	 * the static block, so declaration order is not value order at this point.
	 */
	public static final int tv_title=2131231194;
	public static final int top=2131231181;
	public static final int topPanel=2131231182;
	public static final int touch_outside=2131231183;
	public static final int transition_current_scene=2131231184;
	public static final int transition_layout_save=2131231185;
	public static final int transition_position=2131231186;
	public static final int transition_scene_layoutid_cache=2131231187;
	public static final int transition_transform=2131231188;
	public static final int uniform=2131231198;
	public static final int unlabeled=2131231199;
	public static final int unread_sign=2131231201;
	public static final int up=2131231202;
	public static final int view_contact=2131231207;
	public static final int view_offset_helper=2131231209;
	public static final int visible=2131231215;
	/**
	 * wrap_content, at 2131231219, is the largest value in the class and the last field with an
	 * initializer. Every field after it waits for the static block.
	 */
	public static final int wrap_content=2131231219;
	/**
	 * back_iv opens the blank finals. With no initializer it is not a constant variable, so
	 * callers compile a field read rather than the number itself. Changing its value needs no
	 * recompile of callers, and using it in a switch case label is a compile error. The compiler
	 * also rejects the class unless the static block assigns it exactly once.
	 */
	public static final int back_iv;
	public static final int back_tv;
	public static final int base_progress_bar;
	public static final int bottom;
	public static final int cancel_tv;

	/**
	 * The blank finals here are not in value or name order; for example, search_bar (2131231091)
	 * comes before progress (2131231037). Their values are only visible in the static block.
	 */
	public static final int search_bar;
	public static final int progress;
	public static final int titleBack;
	public static final int subTitleText;
	public static final int sub_title;
	public static final int title_view;
	public static final int title_tv;
	public static final int title_text;
	public static final int title_middle_progress;
	public static final int titleSave;
	public static final int titleText;
	public static final int toast_message;
	public static final int title_right_text;
	public static final int title_right_image;
	public static final int title_divider;
	public static final int icon;
	public static final int img;
	public static final int not_prompt;
	public static final int newDot;
	public static final int leftNewDot;
	public static final int titleText_2;
	public static final int progress1;
	public static final int rltitlemiddle;
	public static final int rltitleSave;
	public static final int rltitleBack;
	public static final int iv_close;
	public static final int view_container;
	public static final int positive_tv;
	public static final int two_title_container;
	public static final int ll_title;
	public static final int ll_title_2;
	public static final int pull_down_btn;
	public static final int pull_down_menu_list;
	public static final int main_title;
	public static final int radar_breath_icon_1;
	public static final int searchbar_wrapper;
	public static final int message;
	public static final int menu_item_divider;
	public static final int menu_item_name;
	public static final int more_tv;
	public static final int lyTitleBar;
	public static final int lockicon;

	/**
	 * tv_msg and the tv_ fields below get values from 2131231189 to 2131231195. tv_title's
	 * 2131231194 among the initialized fields falls inside that range, so the two groups
	 * interleave in value.
	 */
	public static final int tv_msg;

	public static final int tv_progress;
	public static final int tv_updata;
	public static final int tv_select_updata;
	public static final int tv_must_updata;
	public static final int tv_new_function_details;

	static {
		// Runs once when the class is initialized, which the first run-time read of any blank
		// final triggers. Reading one of the inlined constants above does not trigger it, as the
		// number is already in the caller. The assignments run in ascending value order, unlike
		// the declarations, and each takes a literal without reading another field, so their order
		// within the block does not change any result.
		back_iv=2131230798;
		back_tv=2131230799;
		base_progress_bar=2131230802;
		bottom=2131230807;
		cancel_tv=2131230817;
		icon=2131230915;
		img=2131230920;
		iv_close=2131230928;
		leftNewDot=2131230934;
		ll_title=2131230941;
		ll_title_2=2131230942;
		lockicon=2131230944;
		lyTitleBar=2131230951;
		main_title=2131230952;
		menu_item_divider=2131230955;
		menu_item_name=2131230956;
		message=2131230957;
		more_tv=2131230960;
		newDot=2131230969;
		not_prompt=2131230973;
		// positive_tv's 2131231034 comes right after pin's 2131231033 among the initialized
		// values, showing that this group's numbers interleave with the first group rather than
		// following it.
		positive_tv=2131231034;
		progress=2131231037;
		progress1=2131231038;
		pull_down_btn=2131231042;
		pull_down_menu_list=2131231043;
		// radar_breath_icon_1 gets 2131231047, one below radar_breath_icon_2's 2131231048 in the
		// initialized group. The pair is split across the two groups yet stays consecutive in
		// value.
		radar_breath_icon_1=2131231047;
		rltitleBack=2131231066;
		rltitleSave=2131231067;
		rltitlemiddle=2131231068;
		search_bar=2131231091;
		searchbar_wrapper=2131231103;
		subTitleText=2131231132;
		sub_title=2131231133;
		titleBack=2131231162;
		titleSave=2131231166;
		// titleText (2131231167) and title (2131231161 above) differ in which group they sit in. A
		// caller switching on these numbers can use title as a case label but not titleText.
		titleText=2131231167;
		titleText_2=2131231168;
		title_divider=2131231171;
		title_middle_progress=2131231172;
		title_right_image=2131231174;
		title_right_text=2131231175;
		title_text=2131231177;
		title_tv=2131231178;
		title_view=2131231179;
		toast_message=2131231180;
		tv_msg=2131231189;
		tv_must_updata=2131231190;
		tv_new_function_details=2131231191;
		tv_progress=2131231192;
		tv_select_updata=2131231193;
		tv_updata=2131231195;
		two_title_container=2131231196;
		// view_container's 2131231208 is the largest value assigned here and is still below
		// wrap_content's 2131231219, so the whole class spans from 2131230766 to 2131231219.
		view_container=2131231208;
	}

}
