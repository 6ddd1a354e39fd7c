package com.welderel;

/**
 * Each constant is an Android view id that code passes to lookups such as findViewById. Each field
 * is static final with a constant initializer, so Java inlines its value into every class that
 * reads it. A class compiled against an older copy of this file keeps the old number until it is
 * rebuilt. Being compile-time constants, these fields can also serve as switch case labels.
 */
public final class R$id {
    /**
     * Android resource ids follow the 0xPPTTEEEE layout: package byte, type byte, then entry
     * index. Here 0x7f0a01b8 is package 0x7f, type 0x0a and entry 0x01b8, which is 440. Every id
     * in this class shares the 0x7f0a prefix, so the type byte alone cannot tell two entries
     * apart.
     */
    public static final int buttons_scrollbar = 0x7f0a01b8;
    public static final int c2c_title = 0x7f0a01b9;
    public static final int cabin_class = 0x7f0a01ba;
    public static final int cabin_class_container = 0x7f0a01bb;
    public static final int cabin_class_icon = 0x7f0a01bc;
    public static final int cabin_class_text_wrapper = 0x7f0a01bd;
    public static final int cabin_class_value = 0x7f0a01be;
    public static final int cabin_container = 0x7f0a01bf;
    public static final int cabin_image = 0x7f0a01c0;
    public static final int cabin_line = 0x7f0a01c1;
    public static final int cabin_text = 0x7f0a01c2;
    public static final int cabin_title = 0x7f0a01c3;
    public static final int cache_measures = 0x7f0a01c4;
    public static final int cal_sync_footer = 0x7f0a01c5;
    public static final int cal_sync_footer_close = 0x7f0a01c6;
    public static final int calculation_info_arrow = 0x7f0a01c7;
    public static final int calendar = 0x7f0a01c8;
    /**
     * Entry numbers rise with the names in case-sensitive character order. 'M' (77) sorts before
     * '_' (95), so callMeasure at 0x01c9 comes just before call_agent_phone at 0x01ca. Adding or
     * removing a name shifts the number of every later entry. An id value should therefore not be
     * stored across builds; only the field name stays fixed.
     */
    public static final int callMeasure = 0x7f0a01c9;
    public static final int call_agent_phone = 0x7f0a01ca;
    public static final int call_client_security_button = 0x7f0a01cb;
    public static final int call_isos_cwt_button = 0x7f0a01cc;
    public static final int call_local_cwt_button = 0x7f0a01cd;
    public static final int cancel_action = 0x7f0a01ce;
    public static final int cancel_btn = 0x7f0a01cf;
    public static final int cancel_button = 0x7f0a01d0;
    public static final int cancel_car_button = 0x7f0a01d1;
    public static final int cancel_reservation_btn = 0x7f0a01d2;
    public static final int cancel_time_picker = 0x7f0a01d3;
    public static final int cancel_time_picker_view = 0x7f0a01d4;
    public static final int cancellation_container = 0x7f0a01d5;
    public static final int cancellation_itinerary_explanation = 0x7f0a01d6;
    public static final int cancellation_notice_txt = 0x7f0a01d7;
    public static final int cancellation_number_title = 0x7f0a01d8;
    public static final int cancellation_number_value = 0x7f0a01d9;
    public static final int cancellation_policy_txt = 0x7f0a01da;
    public static final int cancellation_summary_img = 0x7f0a01db;
    public static final int cancellation_title = 0x7f0a01dc;
    public static final int car_amenities_info = 0x7f0a01dd;
    public static final int car_booking_billing_container = 0x7f0a01de;
    public static final int car_booking_confirmation_details_container = 0x7f0a01df;
    public static final int car_cancellation_container = 0x7f0a01e0;
    public static final int car_cdr_layout = 0x7f0a01e1;
    public static final int car_checkout_additional_fees_line_1 = 0x7f0a01e2;
    public static final int car_checkout_additional_fees_line_2 = 0x7f0a01e3;
    public static final int car_checkout_additional_fees_line_3 = 0x7f0a01e4;
    public static final int car_checkout_additional_fees_price_1 = 0x7f0a01e5;
    public static final int car_checkout_additional_fees_price_2 = 0x7f0a01e6;
    public static final int car_checkout_additional_fees_price_3 = 0x7f0a01e7;
    public static final int car_checkout_additional_fees_separator_bottom = 0x7f0a01e8;
    public static final int car_checkout_additional_fees_title = 0x7f0a01e9;
    public static final int car_checkout_car_amenities_separator_bottom = 0x7f0a01ea;
    public static final int car_checkout_car_info = 0x7f0a01eb;
    public static final int car_checkout_car_info_doors = 0x7f0a01ec;
    public static final int car_checkout_car_info_gear = 0x7f0a01ed;
    public static final int car_checkout_car_info_separator_bottom = 0x7f0a01ee;
    public static final int car_checkout_car_info_title = 0x7f0a01ef;
    public static final int car_checkout_car_vendor_img = 0x7f0a01f0;
    public static final int car_checkout_carbon_separator_bottom = 0x7f0a01f1;
    public static final int car_checkout_cdr_separator_bottom = 0x7f0a01f2;
    public static final int car_checkout_drop_off_info = 0x7f0a01f3;
    public static final int car_checkout_drop_off_info_separator_bottom = 0x7f0a01f4;
    public static final int car_checkout_finalize_booking_button = 0x7f0a01f5;
    public static final int car_checkout_finalize_disclaimer = 0x7f0a01f6;
    public static final int car_checkout_finalize_disclaimer_separator_bottom = 0x7f0a01f7;
    public static final int car_checkout_general_info_separator_bottom = 0x7f0a01f8;
    public static final int car_checkout_general_info_title = 0x7f0a01f9;
    public static final int car_checkout_location_date = 0x7f0a01fa;
    public static final int car_checkout_location_line_1 = 0x7f0a01fb;
    public static final int car_checkout_location_line_2 = 0x7f0a01fc;
    public static final int car_checkout_location_title = 0x7f0a01fd;
    public static final int car_checkout_main_container = 0x7f0a01fe;
    public static final int car_checkout_payment_info = 0x7f0a01ff;
    public static final int car_checkout_payment_info_price = 0x7f0a0200;
    public static final int car_checkout_payment_info_title = 0x7f0a0201;
    public static final int car_checkout_payment_separator_bottom = 0x7f0a0202;
    public static final int car_checkout_pick_up_info = 0x7f0a0203;
    public static final int car_checkout_pick_up_info_separator_bottom = 0x7f0a0204;
    public static final int car_checkout_scroll_view = 0x7f0a0205;
    public static final int car_checkout_traveler_info = 0x7f0a0206;
    public static final int car_checkout_traveler_info_header = 0x7f0a0207;
    public static final int car_checkout_traveler_info_separator = 0x7f0a0208;
    public static final int car_checkout_traveler_info_separator_bottom = 0x7f0a0209;
    public static final int car_checkout_vendor_name = 0x7f0a020a;
    public static final int car_confirmation_title = 0x7f0a020b;
    public static final int car_confirmation_value = 0x7f0a020c;
    public static final int car_days_title = 0x7f0a020d;
    public static final int car_days_value = 0x7f0a020e;
    public static final int car_drop_off_fax_title = 0x7f0a020f;
    public static final int car_drop_off_fax_value = 0x7f0a0210;
    public static final int car_drop_off_phone_title = 0x7f0a0211;
    public static final int car_drop_off_phone_value = 0x7f0a0212;
    public static final int car_icon = 0x7f0a0213;
    public static final int car_lower_text = 0x7f0a0214;
    public static final int car_pick_up_fax_title = 0x7f0a0215;
    public static final int car_pick_up_fax_value = 0x7f0a0216;
    public static final int car_pick_up_phone_title = 0x7f0a0217;
    public static final int car_pick_up_phone_value = 0x7f0a0218;
    public static final int car_price_title = 0x7f0a0219;
    public static final int car_price_value = 0x7f0a021a;
    public static final int car_rental_header_layout = 0x7f0a021b;
    public static final int car_reservation_title = 0x7f0a021c;
    public static final int car_reservation_value = 0x7f0a021d;
    public static final int car_result_card_car_bags = 0x7f0a021e;
    public static final int car_result_card_car_bags_small = 0x7f0a021f;
    public static final int car_result_card_car_bags_small_text = 0x7f0a0220;
    public static final int car_result_card_car_bags_text = 0x7f0a0221;
    public static final int car_result_card_car_currency = 0x7f0a0222;
    public static final int car_result_card_car_drop_off_location = 0x7f0a0223;
    public static final int car_result_card_car_gear_type = 0x7f0a0224;
    public static final int car_result_card_car_gear_type_text = 0x7f0a0225;
    public static final int car_result_card_car_img = 0x7f0a0226;
    public static final int car_result_card_car_location_line = 0x7f0a0227;
    public static final int car_result_card_car_lower_separator = 0x7f0a0228;
    public static final int car_result_card_car_millage = 0x7f0a0229;
    public static final int car_result_card_car_millage_text = 0x7f0a022a;
    public static final int car_result_card_car_passengers_img = 0x7f0a022b;
    public static final int car_result_card_car_passengers_num = 0x7f0a022c;
    public static final int car_result_card_car_pick_up_location = 0x7f0a022d;
    public static final int car_result_card_car_size = 0x7f0a022e;
    public static final int car_result_card_car_total_amount = 0x7f0a022f;
    public static final int car_result_card_car_total_title = 0x7f0a0230;
    public static final int car_result_card_car_upper_separator = 0x7f0a0231;
    public static final int car_result_card_doors = 0x7f0a0232;
    public static final int car_result_card_vendor_img = 0x7f0a0233;
    public static final int car_result_in_airport_pickup_img = 0x7f0a0234;
    public static final int car_result_in_airport_pickup_txt = 0x7f0a0235;
    public static final int car_search_results_list = 0x7f0a0236;
    public static final int car_type_title = 0x7f0a0237;
    public static final int car_type_value = 0x7f0a0238;
    public static final int car_upper_text = 0x7f0a0239;
    public static final int car_with_image_icon = 0x7f0a023a;
    /**
     * Upper-case letters sort before lower-case ones. So carbon_Info (0x023b) comes before
     * carbon_calculation_info (0x023c), though a case-insensitive order would reverse them.
     */
    public static final int carbon_Info = 0x7f0a023b;
    public static final int carbon_calculation_info = 0x7f0a023c;
    public static final int carbon_emission_description = 0x7f0a023d;
    public static final int carbon_emission_ic = 0x7f0a023e;
    public static final int carbon_emission_label = 0x7f0a023f;
    public static final int carbon_emission_label_checkout = 0x7f0a0240;
    public static final int carbon_emission_layout = 0x7f0a0241;
    public static final int carbon_emission_layout_include = 0x7f0a0242;
    public static final int carbon_emission_linear = 0x7f0a0243;
    public static final int carbon_emission_value = 0x7f0a0244;
    public static final int carbon_emission_value_checkout = 0x7f0a0245;
    public static final int carbon_emission_view = 0x7f0a0246;
    public static final int carbon_foot_print_label = 0x7f0a0247;
    public static final int carbon_foot_print_value = 0x7f0a0248;
    public static final int carbon_image = 0x7f0a0249;
    public static final int carbon_typical_label = 0x7f0a024a;
    public static final int carbon_typical_value = 0x7f0a024b;
    public static final int card_action_bar_id = 0x7f0a024c;
    public static final int card_action_bar_title = 0x7f0a024d;
    public static final int card_check_in_layout = 0x7f0a024e;
    public static final int card_divider_id = 0x7f0a024f;
    public static final int card_item_next_location_fl = 0x7f0a0250;
    public static final int card_item_next_location_sl = 0x7f0a0251;
    public static final int card_list_item_text = 0x7f0a0252;
    public static final int card_list_item_top_divider = 0x7f0a0253;
    public static final int card_my_trips_container_of_trips = 0x7f0a0254;
    public static final int card_next_item_hotel_checkin = 0x7f0a0255;
    public static final int card_next_item_hotel_checkout = 0x7f0a0256;
    public static final int card_next_item_location_time_second = 0x7f0a0257;
    public static final int card_next_item_meeting_address = 0x7f0a0258;
    public static final int card_next_item_meeting_city = 0x7f0a0259;
    public static final int card_next_item_meeting_end_ampm = 0x7f0a025a;
    public static final int card_next_item_meeting_end_date = 0x7f0a025b;
    public static final int card_next_item_meeting_end_time = 0x7f0a025c;
    public static final int card_next_item_meeting_minus_text = 0x7f0a025d;
    public static final int card_next_item_meeting_start_ampm = 0x7f0a025e;
    public static final int card_next_item_meeting_start_date = 0x7f0a025f;
    public static final int card_next_item_meeting_start_time = 0x7f0a0260;
    public static final int card_next_trip_approved_status = 0x7f0a0261;
    public static final int card_next_trip_arrow = 0x7f0a0262;
    public static final int card_next_trip_desc_container = 0x7f0a0263;
    public static final int card_next_trip_divider = 0x7f0a0264;
    public static final int card_next_trip_header_top_section = 0x7f0a0265;
    public static final int card_next_trip_name = 0x7f0a0266;
    public static final int card_next_trip_second_divider = 0x7f0a0267;
    public static final int card_next_trip_title = 0x7f0a0268;
    public static final int card_next_trip_tripDate = 0x7f0a0269;
    public static final int card_no_connectivity_image = 0x7f0a026a;
    public static final int card_no_connectivity_layout = 0x7f0a026b;
    public static final int card_no_connectivity_text = 0x7f0a026c;
    public static final int card_past_locations_description = 0x7f0a026d;
    public static final int card_past_locations_frame = 0x7f0a026e;
    public static final int card_past_locations_frame_layout = 0x7f0a026f;
    public static final int card_past_locations_progress = 0x7f0a0270;
    public static final int card_past_locations_transparent_overlay = 0x7f0a0271;
    public static final int card_root = 0x7f0a0272;
    public static final int card_status_badge = 0x7f0a0273;
    public static final int card_status_layout = 0x7f0a0274;
    public static final int card_sync_refresh_content = 0x7f0a0275;
    public static final int card_sync_refresh_footer_container = 0x7f0a0276;
    public static final int card_sync_refresh_icon = 0x7f0a0277;
    public static final int card_sync_refresh_text = 0x7f0a0278;
    public static final int card_sync_status_header_container = 0x7f0a0279;
    public static final int card_sync_status_last_update_text = 0x7f0a027a;
    public static final int card_timer_desc_text = 0x7f0a027b;
    public static final int card_timer_layout = 0x7f0a027c;
    public static final int card_timer_text = 0x7f0a027d;
    public static final int card_title_id = 0x7f0a027e;
    public static final int card_title_text = 0x7f0a027f;
    public static final int card_title_with_image_icon = 0x7f0a0280;
    public static final int card_title_with_image_id = 0x7f0a0281;
    public static final int card_title_with_image_text = 0x7f0a0282;
    public static final int card_top_view = 0x7f0a0283;
    public static final int card_trip_item_description = 0x7f0a0284;
    public static final int card_trip_item_icon = 0x7f0a0285;
    public static final int card_trip_item_title = 0x7f0a0286;
    public static final int card_trip_summary_item1 = 0x7f0a0287;
    public static final int card_trip_summary_item2 = 0x7f0a0288;
    public static final int card_trip_summary_item3 = 0x7f0a0289;
    public static final int card_view_inner = 0x7f0a028a;
    public static final int card_waiting_indicator = 0x7f0a028b;
    public static final int card_wrapper = 0x7f0a028c;
    public static final int cards_scroll_view = 0x7f0a028d;
    public static final int carryVelocity = 0x7f0a028e;
    public static final int category_badge = 0x7f0a028f;
    public static final int cb = 0x7f0a0290;
    public static final int cc_card = 0x7f0a0291;
    public static final int cc_ccv = 0x7f0a0292;
    public static final int cc_entry = 0x7f0a0293;
    public static final int cc_entry_internal = 0x7f0a0294;
    public static final int cc_exp = 0x7f0a0295;
    public static final int cc_form_layout = 0x7f0a0296;
    public static final int cc_zip = 0x7f0a0297;
    public static final int cdr_autocomplete_view = 0x7f0a0298;
    public static final int cdr_container = 0x7f0a0299;
    public static final int cdr_field_title = 0x7f0a029a;
    public static final int cdr_free_text_edit = 0x7f0a029b;
    public static final int cdr_loader_view = 0x7f0a029c;
    public static final int cdr_radiobuttons_view = 0x7f0a029d;
    public static final int cdr_spinner_view = 0x7f0a029e;
    /**
     * Every id here carries the 0x7f package byte, which View.setTag(int, Object) requires of its
     * key. Any of these constants can therefore key a view tag without the call rejecting it.
     */
    public static final int cdr_spinner_view_type_tag_key = 0x7f0a029f;
    public static final int cdr_text_view = 0x7f0a02a0;
    public static final int cdr_title = 0x7f0a02a1;
    public static final int cdr_views_layout = 0x7f0a02a2;
    public static final int cdr_wrapper_layout = 0x7f0a02a3;
    public static final int cdt_container = 0x7f0a02a4;
    /**
     * All android:id names across the package's layouts share this one table. A name declared in
     * several layouts maps to this single value, so a lookup by it finds whichever of those views
     * is in the searched hierarchy.
     */
    public static final int center = 0x7f0a02a5;
    public static final int centerCrop = 0x7f0a02a6;
    public static final int centerInside = 0x7f0a02a7;
    public static final int center_horizontal = 0x7f0a02a8;
    public static final int center_shim = 0x7f0a02a9;
    public static final int center_vertical = 0x7f0a02aa;
    public static final int chain = 0x7f0a02ab;
    public static final int chain2 = 0x7f0a02ac;
    public static final int chains = 0x7f0a02ad;
    public static final int changeCardButton = 0x7f0a02ae;
    public static final int chat_ellipse = 0x7f0a02af;
    public static final int chat_icon = 0x7f0a02b0;
    public static final int chat_menu_clickable = 0x7f0a02b1;
    public static final int chat_tag = 0x7f0a02b2;
    /**
     * checkBox (0x02b3) and checkbox (0x02be) differ only in case and are two distinct ids. A view
     * declared with one is not found by a lookup that uses the other.
     */
    public static final int checkBox = 0x7f0a02b3;
    /**
     * Numeric suffixes sort as text, not as numbers. check_1, check_2 and check_3 take 0x02b4 to
     * 0x02b6 in that order. A name check_10 would land between check_1 and check_2 and renumber
     * everything after it.
     */
    public static final int check_1 = 0x7f0a02b4;
    public static final int check_2 = 0x7f0a02b5;
    public static final int check_3 = 0x7f0a02b6;
    public static final int check_in_image = 0x7f0a02b7;
    public static final int check_in_layout = 0x7f0a02b8;
    public static final int check_in_message = 0x7f0a02b9;
    public static final int check_in_out_layout = 0x7f0a02ba;
    public static final int check_in_text = 0x7f0a02bb;
    public static final int check_in_timestamp = 0x7f0a02bc;
    public static final int check_out_layout = 0x7f0a02bd;
    public static final int checkbox = 0x7f0a02be;
    public static final int checkbox_activate_cal_sync = 0x7f0a02bf;
    public static final int checkbox_nonstop = 0x7f0a02c0;
    public static final int checked = 0x7f0a02c1;
    public static final int checkin_container = 0x7f0a02c2;
    public static final int checkout_container = 0x7f0a02c3;
    public static final int checkout_title_container = 0x7f0a02c4;
    public static final int child = 0x7f0a02c5;
    public static final int chronometer = 0x7f0a02c6;
    public static final int circle_center = 0x7f0a02c7;
    public static final int circle_text = 0x7f0a02c8;
    public static final int cityEDT = 0x7f0a02c9;
    public static final int city_container = 0x7f0a02ca;
    public static final int city_delete_img = 0x7f0a02cb;
    public static final int city_delete_layout = 0x7f0a02cc;
    public static final int city_delete_text = 0x7f0a02cd;
    public static final int city_edit = 0x7f0a02ce;
    public static final int city_edit_title = 0x7f0a02cf;
    public static final int city_edit_wrap = 0x7f0a02d0;
    public static final int city_list = 0x7f0a02d1;
    public static final int city_main_title = 0x7f0a02d2;
    public static final int city_sub_title = 0x7f0a02d3;
    public static final int class_line = 0x7f0a02d4;
    public static final int clear_edit_text = 0x7f0a02d5;
    public static final int clear_filer_icon = 0x7f0a02d6;
    public static final int clear_loyalty = 0x7f0a02d7;
    public static final int clear_text = 0x7f0a02d8;
    public static final int clicked = 0x7f0a02d9;
    public static final int clicks_catcher = 0x7f0a02da;
    public static final int clientSecurity_btn_wrapper = 0x7f0a02db;
    public static final int clip_horizontal = 0x7f0a02dc;
    public static final int clip_vertical = 0x7f0a02dd;
    public static final int clock = 0x7f0a02de;
    public static final int clock_bottom = 0x7f0a02df;
    public static final int clock_card_am_pm = 0x7f0a02e0;
    public static final int clock_card_city_name = 0x7f0a02e1;
    public static final int clock_card_clocks_container = 0x7f0a02e2;
    public static final int clock_card_date = 0x7f0a02e3;
    public static final int clock_card_day_night_icon = 0x7f0a02e4;
    public static final int clock_card_divider = 0x7f0a02e5;
    public static final int clock_card_home_icon = 0x7f0a02e6;
    public static final int clock_card_time = 0x7f0a02e7;
    public static final int clock_time = 0x7f0a02e8;
    public static final int clock_title = 0x7f0a02e9;
    public static final int clocks_card_ab_show_more_les = 0x7f0a02ea;
    public static final int clockwise = 0x7f0a02eb;
    public static final int close = 0x7f0a02ec;
    public static final int closeButton = 0x7f0a02ed;
    public static final int close_image = 0x7f0a02ee;
    public static final int close_img = 0x7f0a02ef;
    public static final int closest = 0x7f0a02f0;
    public static final int cobrand_image = 0x7f0a02f1;
    public static final int collapseActionView = 0x7f0a02f2;
    public static final int collapse_divider = 0x7f0a02f3;
    public static final int com_mixpanel_android_button_exit_wrapper = 0x7f0a02f4;
    public static final int com_mixpanel_android_image_close = 0x7f0a02f5;
    public static final int com_mixpanel_android_notification_bottom_wrapper = 0x7f0a02f6;
    public static final int com_mixpanel_android_notification_button = 0x7f0a02f7;
    public static final int com_mixpanel_android_notification_gradient = 0x7f0a02f8;
    public static final int com_mixpanel_android_notification_image = 0x7f0a02f9;
    public static final int com_mixpanel_android_notification_second_button = 0x7f0a02fa;
    public static final int com_mixpanel_android_notification_subtext = 0x7f0a02fb;
    public static final int com_mixpanel_android_notification_title = 0x7f0a02fc;
    public static final int common_toolbar = 0x7f0a02fd;
    public static final int company_preferred_filter_container = 0x7f0a02fe;
    public static final int company_preferred_rate_tv = 0x7f0a02ff;
    public static final int company_preferred_text = 0x7f0a0300;
    public static final int compose_view = 0x7f0a0301;
    public static final int compose_view_saveable_id_tag = 0x7f0a0302;
    public static final int compress = 0x7f0a0303;
    public static final int conf_chat_menu_button = 0x7f0a0304;
    public static final int confirm_button = 0x7f0a0305;
    public static final int confirmation_back_to_home_btn = 0x7f0a0306;
    public static final int confirmation_book_car_suggestion = 0x7f0a0307;
    public static final int confirmation_container = 0x7f0a0308;
    public static final int confirmation_disclaimer = 0x7f0a0309;
    public static final int confirmation_hide_show_btn = 0x7f0a030a;
    /**
     * A name that extends another sorts right after it. confirmation_hide_show_btn1 (0x030b)
     * follows confirmation_hide_show_btn (0x030a) because the shorter name is a prefix of the
     * longer one.
     */
    public static final int confirmation_hide_show_btn1 = 0x7f0a030b;
    public static final int confirmation_image_view = 0x7f0a030c;
    public static final int confirmation_view_itinerary_btn = 0x7f0a030d;
    public static final int constraint = 0x7f0a030e;
    public static final int constraint_layout = 0x7f0a030f;
    public static final int consume_window_insets_tag = 0x7f0a0310;
    public static final int contactAgentIconInPnrOnly = 0x7f0a0311;
    public static final int contact_assistance_button = 0x7f0a0312;
    public static final int contact_details_title = 0x7f0a0313;
    public static final int contact_email_layout = 0x7f0a0314;
    public static final int contact_email_title = 0x7f0a0315;
    public static final int contact_email_value = 0x7f0a0316;
    public static final int contact_name_title = 0x7f0a0317;
    public static final int contact_name_value = 0x7f0a0318;
    public static final int contact_number_layout = 0x7f0a0319;
    public static final int contact_number_title = 0x7f0a031a;
    public static final int contact_number_value = 0x7f0a031b;
    public static final int contacts_detailes_layout = 0x7f0a031c;
    public static final int contacts_name_layout = 0x7f0a031d;
    public static final int container = 0x7f0a031e;
    public static final int container_star1 = 0x7f0a031f;
    public static final int container_star2 = 0x7f0a0320;
    public static final int container_star3 = 0x7f0a0321;
    public static final int container_star4 = 0x7f0a0322;
    public static final int container_star5 = 0x7f0a0323;
    public static final int container_top = 0x7f0a0324;
    public static final int container_view = 0x7f0a0325;
    public static final int content = 0x7f0a0326;
    public static final int contentContainer = 0x7f0a0327;
    public static final int contentPanel = 0x7f0a0328;
    public static final int content_frame = 0x7f0a0329;
    public static final int content_img = 0x7f0a032a;
    public static final int content_text_desc = 0x7f0a032b;
    public static final int contiguous = 0x7f0a032c;
    public static final int continuousVelocity = 0x7f0a032d;
    public static final int controls_container = 0x7f0a032e;
    public static final int conversationLastUpdated_timestamp = 0x7f0a032f;
    public static final int conversationLoadingSpinner = 0x7f0a0330;
    public static final int conversationLoadingText = 0x7f0a0331;
    public static final int conversation_avatar = 0x7f0a0332;
    public static final int conversation_heading = 0x7f0a0333;
    public static final int conversation_name = 0x7f0a0334;
    /**
     * coordinator, coordinatorLayout and coordinator_layout are three separate ids, 0x0335 to
     * 0x0337. Code has to use the exact name declared on the view it looks for.
     */
    public static final int coordinator = 0x7f0a0335;
    public static final int coordinatorLayout = 0x7f0a0336;
    public static final int coordinator_layout = 0x7f0a0337;
    public static final int cornerRadiusView = 0x7f0a0338;
    public static final int cos = 0x7f0a0339;
    public static final int counselorImageView = 0x7f0a033a;
    public static final int counter = 0x7f0a033b;
    public static final int counterclockwise = 0x7f0a033c;
    public static final int country_edit = 0x7f0a033d;
    public static final int country_edit_container = 0x7f0a033e;
    public static final int country_edit_title = 0x7f0a033f;
    public static final int country_edit_wrap = 0x7f0a0340;
    public static final int cr = 0x7f0a0341;
    public static final int cradle = 0x7f0a0342;
    public static final int creadit_card_list = 0x7f0a0343;
    public static final int creditCardBuy = 0x7f0a0344;
    public static final int creditCardForm = 0x7f0a0345;
    public static final int creditMessage = 0x7f0a0346;
    public static final int credit_card_add_new = 0x7f0a0347;
    public static final int credit_card_add_new_wrap = 0x7f0a0348;
    public static final int credit_card_container = 0x7f0a0349;
    public static final int credit_card_expiration = 0x7f0a034a;
    public static final int credit_card_expiration_title = 0x7f0a034b;
    public static final int credit_card_expiration_wrap = 0x7f0a034c;
    public static final int credit_card_number_wrap = 0x7f0a034d;
    public static final int credit_card_type = 0x7f0a034e;
    public static final int credit_card_type_wrap = 0x7f0a034f;
    public static final int ctc_btn_wrapper = 0x7f0a0350;
    public static final int currency_conversion_explanation = 0x7f0a0351;
    public static final int currency_icon = 0x7f0a0352;
    public static final int currency_subtitle1 = 0x7f0a0353;
    public static final int currency_subtitle2 = 0x7f0a0354;
    public static final int currency_subtitle3 = 0x7f0a0355;
    public static final int currency_title1 = 0x7f0a0356;
    public static final int currency_title2 = 0x7f0a0357;
    public static final int currency_title3 = 0x7f0a0358;
    public static final int currentState = 0x7f0a0359;
    public static final int custom = 0x7f0a035a;
    public static final int customPanel = 0x7f0a035b;
    public static final int cut = 0x7f0a035c;
    public static final int cvv_field_title = 0x7f0a035d;
    public static final int cvv_text_edit = 0x7f0a035e;
    public static final int cvv_wrap = 0x7f0a035f;
    public static final int cwt_logo = 0x7f0a0360;
    public static final int cwt_logo_hack = 0x7f0a0361;
    /**
     * This is the last entry in the block, 0x0362, which is 866. The entries run contiguously from
     * 440 to 866, giving 427 ids with no gaps, one per field in this class.
     */
    public static final int cwt_phone_number_et = 0x7f0a0362;
}
