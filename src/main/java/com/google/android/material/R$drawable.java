/*
 * Gives each drawable resource name a fixed int id, in a final holder class made only of static
 * final int fields. Most fields carry their value inline as compile-time constants; thirteen are
 * blank finals whose values are set once in the static block at the end, when the class is
 * initialized. Taken in declaration order, every value, including those assigned later, is
 * strictly greater than the one before, so all ids are distinct. The gaps between them mean the
 * numbers work only as opaque keys.
 */
package com.google.android.material;

/** Drawable resources used by MaterialComponents */
public final class R$drawable {
  /**
   * Fields from here to abc_vector_test take consecutive values, one per line, from 0x7f0800d0 to
   * 0x7f08011e. Each is a constant expression, so code that reads it gets the number copied in
   * when that code is compiled, and the literal never has to be looked up here at run time.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=0x7f0800d0;
  public static final int abc_action_bar_item_background_material=0x7f0800d1;
  public static final int abc_btn_borderless_material=0x7f0800d2;
  public static final int abc_btn_check_material=0x7f0800d3;
  public static final int abc_btn_check_material_anim=0x7f0800d4;
  public static final int abc_btn_check_to_on_mtrl_000=0x7f0800d5;
  public static final int abc_btn_check_to_on_mtrl_015=0x7f0800d6;
  public static final int abc_btn_colored_material=0x7f0800d7;
  public static final int abc_btn_default_mtrl_shape=0x7f0800d8;
  public static final int abc_btn_radio_material=0x7f0800d9;
  public static final int abc_btn_radio_material_anim=0x7f0800da;
  public static final int abc_btn_radio_to_on_mtrl_000=0x7f0800db;
  public static final int abc_btn_radio_to_on_mtrl_015=0x7f0800dc;
  public static final int abc_btn_switch_to_on_mtrl_00001=0x7f0800dd;
  public static final int abc_btn_switch_to_on_mtrl_00012=0x7f0800de;
  public static final int abc_cab_background_internal_bg=0x7f0800df;
  public static final int abc_cab_background_top_material=0x7f0800e0;
  public static final int abc_cab_background_top_mtrl_alpha=0x7f0800e1;
  public static final int abc_control_background_material=0x7f0800e2;
  public static final int abc_dialog_material_background=0x7f0800e3;
  public static final int abc_edit_text_material=0x7f0800e4;
  public static final int abc_ic_ab_back_material=0x7f0800e5;
  public static final int abc_ic_arrow_drop_right_black_24dp=0x7f0800e6;
  public static final int abc_ic_clear_material=0x7f0800e7;
  public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f0800e8;
  public static final int abc_ic_go_search_api_material=0x7f0800e9;
  public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f0800ea;
  public static final int abc_ic_menu_cut_mtrl_alpha=0x7f0800eb;
  public static final int abc_ic_menu_overflow_material=0x7f0800ec;
  public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f0800ed;
  public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f0800ee;
  public static final int abc_ic_menu_share_mtrl_alpha=0x7f0800ef;
  public static final int abc_ic_search_api_material=0x7f0800f0;
  public static final int abc_ic_voice_search_api_material=0x7f0800f1;
  public static final int abc_item_background_holo_dark=0x7f0800f2;
  public static final int abc_item_background_holo_light=0x7f0800f3;
  public static final int abc_list_divider_material=0x7f0800f4;
  public static final int abc_list_divider_mtrl_alpha=0x7f0800f5;
  public static final int abc_list_focused_holo=0x7f0800f6;
  public static final int abc_list_longpressed_holo=0x7f0800f7;
  public static final int abc_list_pressed_holo_dark=0x7f0800f8;
  public static final int abc_list_pressed_holo_light=0x7f0800f9;
  public static final int abc_list_selector_background_transition_holo_dark=0x7f0800fa;
  public static final int abc_list_selector_background_transition_holo_light=0x7f0800fb;
  public static final int abc_list_selector_disabled_holo_dark=0x7f0800fc;
  public static final int abc_list_selector_disabled_holo_light=0x7f0800fd;
  public static final int abc_list_selector_holo_dark=0x7f0800fe;
  public static final int abc_list_selector_holo_light=0x7f0800ff;
  public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f080100;
  public static final int abc_popup_background_mtrl_mult=0x7f080101;
  public static final int abc_ratingbar_indicator_material=0x7f080102;
  public static final int abc_ratingbar_material=0x7f080103;
  public static final int abc_ratingbar_small_material=0x7f080104;
  public static final int abc_scrubber_control_off_mtrl_alpha=0x7f080105;
  public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f080106;
  public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f080107;
  public static final int abc_scrubber_primary_mtrl_alpha=0x7f080108;
  public static final int abc_scrubber_track_mtrl_alpha=0x7f080109;
  public static final int abc_seekbar_thumb_material=0x7f08010a;
  public static final int abc_seekbar_tick_mark_material=0x7f08010b;
  public static final int abc_seekbar_track_material=0x7f08010c;
  public static final int abc_spinner_mtrl_am_alpha=0x7f08010d;
  public static final int abc_spinner_textfield_background_material=0x7f08010e;
  public static final int abc_star_black_48dp=0x7f08010f;
  public static final int abc_star_half_black_48dp=0x7f080110;
  public static final int abc_switch_thumb_material=0x7f080111;
  public static final int abc_switch_track_mtrl_alpha=0x7f080112;
  public static final int abc_tab_indicator_material=0x7f080113;
  public static final int abc_tab_indicator_mtrl_alpha=0x7f080114;
  public static final int abc_text_cursor_material=0x7f080115;
  public static final int abc_text_select_handle_left_mtrl=0x7f080116;
  public static final int abc_text_select_handle_middle_mtrl=0x7f080117;
  public static final int abc_text_select_handle_right_mtrl=0x7f080118;
  public static final int abc_textfield_activated_mtrl_alpha=0x7f080119;
  public static final int abc_textfield_default_mtrl_alpha=0x7f08011a;
  public static final int abc_textfield_search_activated_mtrl_alpha=0x7f08011b;
  public static final int abc_textfield_search_default_mtrl_alpha=0x7f08011c;
  public static final int abc_textfield_search_material=0x7f08011d;
  public static final int abc_vector_test=0x7f08011e;
  /**
   * The sequence jumps from 0x7f08011e to 0x7f080134 here. An id cannot be found by adding an
   * offset to a neighbouring id; each must be read from its own field.
   */
  public static final int avd_hide_password=0x7f080134;
  public static final int avd_show_password=0x7f080135;
  /**
   * The four checkbox ids run 0x7f080254 to 0x7f080257 and the radio ids resume at 0x7f080259,
   * skipping one value. Pairs that look alike, such as the checked and unchecked states, cannot be
   * mapped to each other by a fixed difference.
   */
  public static final int btn_checkbox_checked_mtrl=0x7f080254;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f080255;
  public static final int btn_checkbox_unchecked_mtrl=0x7f080256;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f080257;
  public static final int btn_radio_off_mtrl=0x7f080259;
  public static final int btn_radio_off_to_on_mtrl_animation=0x7f08025a;
  public static final int btn_radio_on_mtrl=0x7f08025b;
  public static final int btn_radio_on_to_off_mtrl_animation=0x7f08025c;
  public static final int design_fab_background=0x7f080341;
  public static final int design_ic_visibility=0x7f080342;
  public static final int design_ic_visibility_off=0x7f080343;
  /**
   * A blank final with no initializer. The static block must assign it exactly once, or the class
   * does not compile. It receives 0x7f080344, which falls between design_ic_visibility_off at
   * 0x7f080343 and design_snackbar_background at 0x7f080345, so ascending order holds.
   */
  public static final int design_password_eye;
  public static final int design_snackbar_background=0x7f080345;
  /**
   * A blank final assigned 0x7f080588 in the static block. Because it is not a constant variable,
   * it cannot serve as a switch case label. Reads go through the field at run time, which triggers
   * class initialization first.
   */
  public static final int ic_arrow_back_black_24;
  public static final int ic_clear_black_24=0x7f080655;
  public static final int ic_clock_black_24dp=0x7f080658;
  public static final int ic_keyboard_black_24dp=0x7f080792;
  public static final int ic_m3_chip_check=0x7f0807ae;
  public static final int ic_m3_chip_checked_circle=0x7f0807af;
  public static final int ic_m3_chip_close=0x7f0807b0;
  public static final int ic_mtrl_checked_circle=0x7f080837;
  public static final int ic_mtrl_chip_checked_black=0x7f080838;
  public static final int ic_mtrl_chip_checked_circle=0x7f080839;
  public static final int ic_mtrl_chip_close_circle=0x7f08083a;
  /**
   * Assigned 0x7f080944 later, which places it between ic_mtrl_chip_close_circle at 0x7f08083a and
   * m3_avd_hide_password at 0x7f080a41.
   */
  public static final int ic_search_black_24;
  /**
   * The eleven m3 ids run without a break from 0x7f080a41 to 0x7f080a4b. The next value,
   * material_cursor_drawable, is 0x7f080a4f.
   */
  public static final int m3_avd_hide_password=0x7f080a41;
  public static final int m3_avd_show_password=0x7f080a42;
  public static final int m3_bottom_sheet_drag_handle=0x7f080a43;
  public static final int m3_password_eye=0x7f080a44;
  public static final int m3_popupmenu_background_overlay=0x7f080a45;
  public static final int m3_radiobutton_ripple=0x7f080a46;
  public static final int m3_selection_control_ripple=0x7f080a47;
  public static final int m3_tabs_background=0x7f080a48;
  public static final int m3_tabs_line_indicator=0x7f080a49;
  public static final int m3_tabs_rounded_line_indicator=0x7f080a4a;
  public static final int m3_tabs_transparent_background=0x7f080a4b;
  public static final int material_cursor_drawable=0x7f080a4f;
  /**
   * This field and material_ic_edit_black_24dp are blank finals set to 0x7f080a50 and 0x7f080a52.
   * Together with the inline 0x7f080a51 and 0x7f080a53 around them, they fill one unbroken run.
   */
  public static final int material_ic_calendar_black_24dp;
  public static final int material_ic_clear_black_24dp=0x7f080a51;
  public static final int material_ic_edit_black_24dp;
  public static final int material_ic_keyboard_arrow_left_black_24dp=0x7f080a53;
  public static final int material_ic_keyboard_arrow_next_black_24dp=0x7f080a54;
  public static final int material_ic_keyboard_arrow_previous_black_24dp=0x7f080a55;
  public static final int material_ic_keyboard_arrow_right_black_24dp=0x7f080a56;
  public static final int material_ic_menu_arrow_down_black_24dp=0x7f080a57;
  public static final int material_ic_menu_arrow_up_black_24dp=0x7f080a58;
  public static final int mtrl_bottomsheet_drag_handle=0x7f080a5a;
  /**
   * These three blank finals are set to 0x7f080a5b, 0x7f080a5c and 0x7f080a5d. The next line
   * continues at 0x7f080a5e, so the checkbox ids are contiguous across both ways of assignment.
   */
  public static final int mtrl_checkbox_button;
  public static final int mtrl_checkbox_button_checked_unchecked;
  public static final int mtrl_checkbox_button_icon;
  public static final int mtrl_checkbox_button_icon_checked_indeterminate=0x7f080a5e;
  public static final int mtrl_checkbox_button_icon_checked_unchecked=0x7f080a5f;
  public static final int mtrl_checkbox_button_icon_indeterminate_checked=0x7f080a60;
  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked=0x7f080a61;
  public static final int mtrl_checkbox_button_icon_unchecked_checked=0x7f080a62;
  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate=0x7f080a63;
  public static final int mtrl_checkbox_button_unchecked_checked=0x7f080a64;
  public static final int mtrl_dialog_background=0x7f080a65;
  /**
   * mtrl_dropdown_arrow and mtrl_ic_arrow_drop_down are assigned 0x7f080a66 and 0x7f080a67, and
   * mtrl_ic_cancel gets 0x7f080a69. The inline values 0x7f080a68 and 0x7f080a6a interleave with
   * them.
   */
  public static final int mtrl_dropdown_arrow;
  public static final int mtrl_ic_arrow_drop_down;
  public static final int mtrl_ic_arrow_drop_up=0x7f080a68;
  public static final int mtrl_ic_cancel;
  public static final int mtrl_ic_check_mark=0x7f080a6a;
  public static final int mtrl_ic_checkbox_checked=0x7f080a6b;
  public static final int mtrl_ic_checkbox_unchecked=0x7f080a6c;
  public static final int mtrl_ic_error=0x7f080a6d;
  public static final int mtrl_ic_indeterminate=0x7f080a6e;
  /**
   * A blank final set to 0x7f080a6f, right after mtrl_ic_indeterminate at 0x7f080a6e and before
   * mtrl_popupmenu_background at 0x7f080a70.
   */
  public static final int mtrl_navigation_bar_item_background;
  public static final int mtrl_popupmenu_background=0x7f080a70;
  public static final int mtrl_popupmenu_background_overlay=0x7f080a71;
  /**
   * The switch thumb and track ids run in one block from 0x7f080a72 to 0x7f080a7e with no gaps.
   * Several distinct names differ only in the order of the state words, for example
   * checked_unchecked versus unchecked_checked, and each has its own id.
   */
  public static final int mtrl_switch_thumb=0x7f080a72;
  public static final int mtrl_switch_thumb_checked=0x7f080a73;
  public static final int mtrl_switch_thumb_checked_pressed=0x7f080a74;
  public static final int mtrl_switch_thumb_checked_unchecked=0x7f080a75;
  public static final int mtrl_switch_thumb_pressed=0x7f080a76;
  public static final int mtrl_switch_thumb_pressed_checked=0x7f080a77;
  public static final int mtrl_switch_thumb_pressed_unchecked=0x7f080a78;
  public static final int mtrl_switch_thumb_unchecked=0x7f080a79;
  public static final int mtrl_switch_thumb_unchecked_checked=0x7f080a7a;
  public static final int mtrl_switch_thumb_unchecked_pressed=0x7f080a7b;
  public static final int mtrl_switch_track=0x7f080a7c;
  public static final int mtrl_switch_track_decoration=0x7f080a7d;
  public static final int mtrl_tabs_default_indicator=0x7f080a7e;
  /**
   * A blank final set to 0x7f080a80. The next inline value, notification_action_background, jumps
   * to 0x7f080a89.
   */
  public static final int navigation_empty_icon;
  public static final int notification_action_background=0x7f080a89;
  public static final int notification_bg=0x7f080a8a;
  public static final int notification_bg_low=0x7f080a8b;
  public static final int notification_bg_low_normal=0x7f080a8c;
  public static final int notification_bg_low_pressed=0x7f080a8d;
  public static final int notification_bg_normal=0x7f080a8e;
  public static final int notification_bg_normal_pressed=0x7f080a8f;
  public static final int notification_icon_background=0x7f080a90;
  /**
   * The notification ids skip 0x7f080a91, 0x7f080a92 and 0x7f080a96, so they form three short runs
   * rather than one block.
   */
  public static final int notification_template_icon_bg=0x7f080a93;
  public static final int notification_template_icon_low_bg=0x7f080a94;
  public static final int notification_tile_bg=0x7f080a95;
  public static final int notify_panel_notification_icon_bg=0x7f080a97;
  /**
   * The last three ids are the largest in the class, 0x7f080b74, 0x7f080b82 and 0x7f080b83. They
   * leave wide gaps from the notification ids and from each other.
   */
  public static final int test_level_drawable=0x7f080b74;
  public static final int tooltip_frame_dark=0x7f080b82;
  public static final int tooltip_frame_light=0x7f080b83;

  static {
    // This block runs once, when the class is initialized, and assigns the thirteen blank finals
    // declared above. Each must be written exactly once here; a second assignment, or a blank
    // final left out, is a compile error. Any code that reads one of these fields sees the
    // assigned value, because the read first triggers initialization.
    design_password_eye=0x7f080344;
    ic_arrow_back_black_24=0x7f080588;
    ic_search_black_24=0x7f080944;
    material_ic_calendar_black_24dp=0x7f080a50;
    material_ic_edit_black_24dp=0x7f080a52;
    mtrl_checkbox_button=0x7f080a5b;
    mtrl_checkbox_button_checked_unchecked=0x7f080a5c;
    mtrl_checkbox_button_icon=0x7f080a5d;
    mtrl_dropdown_arrow=0x7f080a66;
    mtrl_ic_arrow_drop_down=0x7f080a67;
    mtrl_ic_cancel=0x7f080a69;
    mtrl_navigation_bar_item_background=0x7f080a6f;
    // The final assignment gives navigation_empty_icon the value 0x7f080a80. No other field holds
    // that value, because in declaration order every id stays strictly above the one before it.
    navigation_empty_icon=0x7f080a80;
  }
}
