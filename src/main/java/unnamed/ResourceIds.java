/*
 * Groups named int constants in a final class that has only static fields. The names are in
 * alphabetical order, from the abc_ and design_ groups to a few unprefixed ones, but the values do
 * not follow that order. Most fields are constant expressions given where they are declared. Six
 * are blank finals assigned in the static initializer, so they are not compile-time constants.
 * Other classes therefore read them at run time instead of inlining them, and they cannot be used
 * as switch case labels or annotation values.
 */
package unnamed;

public final class ResourceIds {

    /**
     * No value can be worked out from its name. For example, this field's value is larger than
     * that of abc_action_bar_default_height_material, which follows it, so any new entry needs its
     * exact number copied in.
     */
    public static final int abc_action_bar_content_inset_material = 2131427345;
    public static final int abc_action_bar_default_height_material = 2131427329;
    public static final int abc_action_bar_default_padding_end_material = 2131427346;
    public static final int abc_action_bar_default_padding_start_material = 2131427347;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131427360;
    public static final int abc_action_bar_overflow_padding_end_material = 2131427361;
    public static final int abc_action_bar_overflow_padding_start_material = 2131427362;
    public static final int abc_action_bar_progress_bar_size = 2131427330;
    public static final int abc_action_bar_stacked_max_height = 2131427363;
    public static final int abc_action_bar_stacked_tab_max_width = 2131427364;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131427365;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131427366;
    public static final int abc_action_button_min_height_material = 2131427367;
    public static final int abc_action_button_min_width_material = 2131427368;
    public static final int abc_action_button_min_width_overflow_material = 2131427369;
    /**
     * This holds the smallest value in the class, though it sits in the middle of the abc_ list.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131427328;
    public static final int abc_button_inset_horizontal_material = 2131427370;
    public static final int abc_button_inset_vertical_material = 2131427371;
    public static final int abc_button_padding_horizontal_material = 2131427372;
    public static final int abc_button_padding_vertical_material = 2131427373;
    /**
     * The mixed-case name is kept exactly as written, because other code refers to these fields by
     * name.
     */
    public static final int abc_config_prefDialogWidth = 2131427333;
    public static final int abc_control_corner_material = 2131427374;
    public static final int abc_control_inset_material = 2131427375;
    public static final int abc_control_padding_material = 2131427376;
    public static final int abc_dialog_fixed_height_major = 2131427334;
    public static final int abc_dialog_fixed_height_minor = 2131427335;
    public static final int abc_dialog_fixed_width_major = 2131427336;
    public static final int abc_dialog_fixed_width_minor = 2131427337;
    public static final int abc_dialog_list_padding_vertical_material = 2131427377;
    public static final int abc_dialog_min_width_major = 2131427338;
    public static final int abc_dialog_min_width_minor = 2131427339;
    public static final int abc_dialog_padding_material = 2131427378;
    public static final int abc_dialog_padding_top_material = 2131427379;
    public static final int abc_disabled_alpha_material_dark = 2131427380;
    public static final int abc_disabled_alpha_material_light = 2131427381;
    public static final int abc_dropdownitem_icon_width = 2131427382;
    public static final int abc_dropdownitem_text_padding_left = 2131427383;
    public static final int abc_dropdownitem_text_padding_right = 2131427384;
    public static final int abc_edit_text_inset_bottom_material = 2131427385;
    public static final int abc_edit_text_inset_horizontal_material = 2131427386;
    public static final int abc_edit_text_inset_top_material = 2131427387;
    public static final int abc_floating_window_z = 2131427388;
    public static final int abc_list_item_padding_horizontal_material = 2131427389;
    public static final int abc_panel_menu_list_width = 2131427390;
    public static final int abc_search_view_preferred_width = 2131427391;
    public static final int abc_search_view_text_min_width = 2131427340;
    public static final int abc_seekbar_track_background_height_material = 2131427392;
    public static final int abc_seekbar_track_progress_height_material = 2131427393;
    public static final int abc_select_dialog_padding_start_material = 2131427394;
    public static final int abc_switch_padding = 2131427359;
    public static final int abc_text_size_body_1_material = 2131427395;
    public static final int abc_text_size_body_2_material = 2131427396;
    public static final int abc_text_size_button_material = 2131427397;
    public static final int abc_text_size_caption_material = 2131427398;
    public static final int abc_text_size_display_1_material = 2131427399;
    public static final int abc_text_size_display_2_material = 2131427400;
    public static final int abc_text_size_display_3_material = 2131427401;
    public static final int abc_text_size_display_4_material = 2131427402;
    public static final int abc_text_size_headline_material = 2131427403;
    public static final int abc_text_size_large_material = 2131427404;
    public static final int abc_text_size_medium_material = 2131427405;
    public static final int abc_text_size_menu_material = 2131427406;
    public static final int abc_text_size_small_material = 2131427407;
    public static final int abc_text_size_subhead_material = 2131427408;
    public static final int abc_text_size_subtitle_material_toolbar = 2131427331;
    public static final int abc_text_size_title_material = 2131427409;
    public static final int abc_text_size_title_material_toolbar = 2131427332;
    /**
     * The design_ group mixes initialized constants with the blank finals below.
     */
    public static final int design_appbar_elevation = 2131427436;
    public static final int design_bottom_sheet_modal_elevation = 2131427437;
    public static final int design_bottom_sheet_modal_peek_height = 2131427438;
    public static final int design_fab_border_width = 2131427439;
    public static final int design_fab_elevation = 2131427440;
    /**
     * This field and the next two are blank finals. Each is assigned exactly once in the static
     * block, and a read that runs during this class's initialization before that block sees 0.
     */
    public static final int design_fab_image_size;
    public static final int design_fab_size_mini;
    public static final int design_fab_size_normal;
    public static final int design_fab_translation_z_pressed = 2131427444;
    public static final int design_navigation_elevation = 2131427445;
    public static final int design_navigation_icon_padding = 2131427446;
    /**
     * Also a blank final, so it is not a compile-time constant for code in other classes.
     */
    public static final int design_navigation_icon_size;
    public static final int design_navigation_max_width = 2131427349;
    public static final int design_navigation_padding_bottom = 2131427448;
    public static final int design_navigation_separator_vertical_padding = 2131427449;
    public static final int design_snackbar_action_inline_max_width = 2131427350;
    public static final int design_snackbar_background_corner_radius = 2131427351;
    public static final int design_snackbar_elevation = 2131427450;
    public static final int design_snackbar_extra_spacing_horizontal = 2131427352;
    public static final int design_snackbar_max_width = 2131427353;
    public static final int design_snackbar_min_width = 2131427354;
    public static final int design_snackbar_padding_horizontal = 2131427451;
    /**
     * This field and the next one are the last blank finals. Their values come from the static
     * block at the end of the class.
     */
    public static final int design_snackbar_padding_vertical;
    public static final int design_snackbar_padding_vertical_2lines;
    public static final int design_snackbar_text_size = 2131427453;
    public static final int design_tab_max_width = 2131427454;
    public static final int design_tab_scrollable_min_width = 2131427356;
    public static final int design_tab_text_size = 2131427455;
    public static final int design_tab_text_size_2line = 2131427456;
    /**
     * The unprefixed names from here to the end of the list are all initialized where they are
     * declared.
     */
    public static final int disabled_alpha_material_dark = 2131427457;
    public static final int disabled_alpha_material_light = 2131427458;
    public static final int highlight_alpha_material_colored = 2131427466;
    public static final int highlight_alpha_material_dark = 2131427467;
    public static final int highlight_alpha_material_light = 2131427468;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131427469;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131427470;
    public static final int item_touch_helper_swipe_escape_velocity = 2131427471;
    public static final int notification_large_icon_height = 2131427485;
    public static final int notification_large_icon_width = 2131427486;
    public static final int notification_subtext_size = 2131427487;

    static {
        // Runs once, when the class is initialized. Java requires each of the six blank finals to
        // be assigned exactly once here, or the class does not compile.
        design_fab_image_size = 2131427441;
        design_fab_size_mini = 2131427442;
        design_fab_size_normal = 2131427443;
        design_navigation_icon_size = 2131427447;
        design_snackbar_padding_vertical = 2131427452;
        // This value is lower than design_snackbar_padding_vertical's even though the name
        // suggests a larger variant, so the pairs must be kept exactly as written.
        design_snackbar_padding_vertical_2lines = 2131427355;
    }
}
