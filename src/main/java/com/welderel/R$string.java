package com.welderel;

/**
 * Table of string resource IDs for the com.welderel package. Every field is a public static final
 * int set from a literal, so Java treats each one as a compile-time constant and copies the number
 * into every class that reads it. Changing a value here has no effect on already built callers
 * until they are rebuilt too. The same property lets these constants serve directly as switch case
 * labels.
 */
public final class R$string {
    /**
     * Each ID is laid out as 0xPPTTEEEE: package byte 0x7f, type byte 0x13 shared by every string
     * in this table, and a 16-bit entry index. For this first constant the entry is 0x05c7, that
     * is 5*256 + 12*16 + 7 = 1479. All IDs here are positive ints, so none equals 0, which Android
     * treats as "no resource".
     */
    public static final int hotel_cancellation_your_reservation_canceled = 0x7f1305c7;
    /**
     * From here on each constant is exactly one more than the one before, and the names run in
     * ascending ASCII order, so numeric order and name order match. A constant written by hand
     * must keep both orders and must not reuse a number already taken, or two names would resolve
     * to the same entry.
     */
    public static final int hotel_company_booked_by_colleagues = 0x7f1305c8;
    public static final int hotel_company_by_colleagues = 0x7f1305c9;
    public static final int hotel_company_preferred_hotel = 0x7f1305ca;
    public static final int hotel_company_preferred_hotel_name = 0x7f1305cb;
    public static final int hotel_company_preferred_name = 0x7f1305cc;
    public static final int hotel_company_preferred_rate = 0x7f1305cd;
    public static final int hotel_company_preferred_rate_name = 0x7f1305ce;
    public static final int hotel_confirmation = 0x7f1305cf;
    public static final int hotel_confirmation_activity_title = 0x7f1305d0;
    public static final int hotel_confirmation_address = 0x7f1305d1;
    public static final int hotel_confirmation_cc_ends_with = 0x7f1305d2;
    public static final int hotel_confirmation_check_in_date = 0x7f1305d3;
    public static final int hotel_confirmation_check_out_date = 0x7f1305d4;
    public static final int hotel_confirmation_confirmation_number = 0x7f1305d5;
    public static final int hotel_confirmation_go_to_my_trips_button = 0x7f1305d6;
    public static final int hotel_confirmation_guest = 0x7f1305d7;
    public static final int hotel_confirmation_hotel_name = 0x7f1305d8;
    public static final int hotel_confirmation_hotel_phone_number = 0x7f1305d9;
    public static final int hotel_confirmation_provider_itineray_id = 0x7f1305da;
    public static final int hotel_confirmation_reservation_details_title = 0x7f1305db;
    public static final int hotel_confirmation_reservation_number = 0x7f1305dc;
    public static final int hotel_confirmation_room = 0x7f1305dd;
    public static final int hotel_confirmation_taxes = 0x7f1305de;
    public static final int hotel_confirmation_total_price = 0x7f1305df;
    public static final int hotel_cwt_preferred_name = 0x7f1305e0;
    public static final int hotel_details = 0x7f1305e1;
    public static final int hotel_details_failed_to_get_results = 0x7f1305e2;
    public static final int hotel_details_loyalty_points_message = 0x7f1305e3;
    public static final int hotel_details_special_offer_text = 0x7f1305e4;
    public static final int hotel_details_traveler_loyalty_points_message = 0x7f1305e5;
    public static final int hotel_eco_friendly = 0x7f1305e6;
    public static final int hotel_eco_friendly_paragraph_desc = 0x7f1305e7;
    public static final int hotel_eco_friendly_paragraph_title = 0x7f1305e8;
    public static final int hotel_enhanced_measures = 0x7f1305e9;
    public static final int hotel_finalize_account_name_hint = 0x7f1305ea;
    public static final int hotel_finalize_account_name_title = 0x7f1305eb;
    public static final int hotel_finalize_company_data_title = 0x7f1305ec;
    public static final int hotel_item = 0x7f1305ed;
    public static final int hotel_label = 0x7f1305ee;
    public static final int hotel_loading_and_resorting_hotels = 0x7f1305ef;
    public static final int hotel_loading_hotels = 0x7f1305f0;
    public static final int hotel_loyalty_apply = 0x7f1305f1;
    public static final int hotel_loyalty_not_apply = 0x7f1305f2;
    /**
     * The kilometer and mile variants are separate entries. Code choosing one by distance unit
     * must pass the matching constant, because the ID itself carries no unit.
     */
    public static final int hotel_map_distance_from_kilometer = 0x7f1305f3;
    public static final int hotel_map_distance_from_mile = 0x7f1305f4;
    public static final int hotel_marker_check_price = 0x7f1305f5;
    public static final int hotel_menu_list_view = 0x7f1305f6;
    public static final int hotel_menu_map_view = 0x7f1305f7;
    public static final int hotel_name = 0x7f1305f8;
    public static final int hotel_no_reviews = 0x7f1305f9;
    public static final int hotel_non_refundable = 0x7f1305fa;
    public static final int hotel_not_available = 0x7f1305fb;
    public static final int hotel_recomended_hotel = 0x7f1305fc;
    public static final int hotel_refundable = 0x7f1305fd;
    public static final int hotel_reservation_title = 0x7f1305fe;
    public static final int hotel_results_change_search_title = 0x7f1305ff;
    public static final int hotel_results_could_not_get_all_results = 0x7f130600;
    public static final int hotel_results_format_1s_checkin_date_to_2s_checkout_date = 0x7f130601;
    public static final int hotel_results_format_hotels_in_1s_city = 0x7f130602;
    public static final int hotel_results_list_view_more = 0x7f130603;
    public static final int hotel_results_list_view_more_hotels = 0x7f130604;
    public static final int hotel_results_no_results_found = 0x7f130605;
    public static final int hotel_results_view_deal = 0x7f130606;
    public static final int hotel_reviews_title = 0x7f130607;
    public static final int hotel_room_item_avg_night = 0x7f130608;
    public static final int hotel_room_item_deal = 0x7f130609;
    public static final int hotel_rooms_title = 0x7f13060a;
    /**
     * The format_ names suggest positional arguments, but this class holds only IDs. Any
     * placeholders live in the string text, so argument count and order must be checked against
     * the resource rather than this file.
     */
    public static final int hotel_search_format_1f_km = 0x7f13060b;
    public static final int hotel_search_format_1f_km_from_2s_landmark_name = 0x7f13060c;
    public static final int hotel_search_format_1f_miles = 0x7f13060d;
    public static final int hotel_search_format_1f_miles_from_2s_landmark_name = 0x7f13060e;
    public static final int hotel_search_hotel_hint = 0x7f13060f;
    public static final int hotel_search_loading = 0x7f130610;
    public static final int hotel_sort_high_low = 0x7f130611;
    public static final int hotel_sort_low_high = 0x7f130612;
    public static final int hotel_suggest_view_more_with_arrow = 0x7f130613;
    public static final int hotel_user_previous_stay = 0x7f130614;
    public static final int hotel_view_cancellation_policy_text = 0x7f130615;
    public static final int hotel_view_gallery = 0x7f130616;
    /**
     * hotels sorts after every hotel_ name because '_' (0x5F) comes before 's' (0x73) in ASCII,
     * which is why its ID follows hotel_view_gallery.
     */
    public static final int hotels = 0x7f130617;
    public static final int hour = 0x7f130618;
    public static final int hs_empty_upcoming_trips_title = 0x7f130619;
    public static final int hs_last_updated_format = 0x7f13061a;
    public static final int hs_searching_for_trips = 0x7f13061b;
    public static final int hs_updating_your_trip = 0x7f13061c;
    public static final int hybrid = 0x7f13061d;
    public static final int icon_content_description = 0x7f13061e;
    public static final int if_a_colleague = 0x7f13061f;
    public static final int if_you_don_ = 0x7f130620;
    public static final int in_policy = 0x7f130621;
    public static final int in_policy_car_type = 0x7f130622;
    public static final int in_policy_cars = 0x7f130623;
    public static final int in_progress = 0x7f130624;
    public static final int includes_taxes = 0x7f130625;
    public static final int includes_taxes_and_fees = 0x7f130626;
    public static final int indeterminate = 0x7f130627;
    public static final int info_dialog_delete_text = 0x7f130628;
    public static final int info_dialog_replace_text = 0x7f130629;
    public static final int info_medical_assistance = 0x7f13062a;
    public static final int install_skype = 0x7f13062b;
    public static final int installation_cancelled = 0x7f13062c;
    public static final int installation_failed = 0x7f13062d;
    public static final int installing_module = 0x7f13062e;
    public static final int international_date_line_dialog_message = 0x7f13062f;
    public static final int international_date_line_dialog_title = 0x7f130630;
    public static final int invalid_age_range = 0x7f130631;
    public static final int invalid_credentials_message_text = 0x7f130632;
    public static final int invalid_credentials_message_title = 0x7f130633;
    public static final int invalid_credentials_notification_text = 0x7f130634;
    public static final int invalid_credentials_notification_ticker = 0x7f130635;
    public static final int invalid_credentials_notification_title = 0x7f130636;
    public static final int issuing_country = 0x7f130637;
    public static final int item_view_role_description = 0x7f130638;
    public static final int itinerary_change_notification_audio_prefix = 0x7f130639;
    public static final int itinerary_change_notification_single_flight_text_format = 0x7f13063a;
    public static final int itinerary_change_notification_ticker_text = 0x7f13063b;
    public static final int itinerary_change_notification_title_default = 0x7f13063c;
    public static final int itinerary_change_notification_title_format = 0x7f13063d;
    public static final int itinerary_header = 0x7f13063e;
    public static final int itinerary_title = 0x7f13063f;
    public static final int itinirary_flight = 0x7f130640;
    public static final int its_taking_longer_than_expected = 0x7f130641;
    public static final int keep_car_reservation = 0x7f130642;
    public static final int keep_flights = 0x7f130643;
    public static final int keep_reservation = 0x7f130644;
    /**
     * The keys_ constants are only IDs of string entries. The values they name are read at runtime
     * through Resources.getString and are not stored in this class. Passing an ID that the loaded
     * resource table lacks throws Resources.NotFoundException rather than returning null.
     */
    public static final int keys_app_dynamics_token = 0x7f130645;
    public static final int keys_google_maps_v2 = 0x7f130646;
    public static final int keys_launch_darkly_flavor_name = 0x7f130647;
    public static final int keys_launch_darkly_key = 0x7f130648;
    public static final int keys_mixpanel_project_id = 0x7f130649;
    public static final int keys_mo_engage_project_id = 0x7f13064a;
    public static final int kilometer = 0x7f13064b;
    public static final int kilometers = 0x7f13064c;
    public static final int know_where_they = 0x7f13064d;
    public static final int know_where_you = 0x7f13064e;
    public static final int landmark_current_location = 0x7f13064f;
    public static final int large = 0x7f130650;
    /**
     * The layout_stub_ names, including digit-only ones such as 000_00 and 0_0, are plain
     * identifiers and follow the same sorted, step-by-one rule as the rest. Digits sort before '_'
     * in ASCII, so 000_00 comes first, then 06_00, then 0_0.
     */
    public static final int layout_stub_000_00 = 0x7f130651;
    public static final int layout_stub_06_00 = 0x7f130652;
    public static final int layout_stub_0_0 = 0x7f130653;
    public static final int layout_stub_15 = 0x7f130654;
    public static final int layout_stub_3 = 0x7f130655;
    public static final int layout_stub_address_1 = 0x7f130656;
    public static final int layout_stub_address_2 = 0x7f130657;
    public static final int layout_stub_address_text_goes_here = 0x7f130658;
    public static final int layout_stub_aircraft = 0x7f130659;
    public static final int layout_stub_ampm = 0x7f13065a;
    public static final int layout_stub_c = 0x7f13065b;
    public static final int layout_stub_cars_info_space = 0x7f13065c;
    public static final int layout_stub_comma_gate_title = 0x7f13065d;
    public static final int layout_stub_comma_terminal_title = 0x7f13065e;
    public static final int layout_stub_company_preferred = 0x7f13065f;
    public static final int layout_stub_countdown = 0x7f130660;
    public static final int layout_stub_date = 0x7f130661;
    public static final int layout_stub_date_field_title = 0x7f130662;
    public static final int layout_stub_description = 0x7f130663;
    public static final int layout_stub_description_text_goes_here = 0x7f130664;
    public static final int layout_stub_directions_text_goes_here = 0x7f130665;
    public static final int layout_stub_duration = 0x7f130666;
    public static final int layout_stub_duration_0h_0m = 0x7f130667;
    public static final int layout_stub_flight_ba_178 = 0x7f130668;
    public static final int layout_stub_fligts_info_space = 0x7f130669;
    public static final int layout_stub_holiday_inn = 0x7f13066a;
    public static final int layout_stub_hotels_info_space = 0x7f13066b;
    public static final int layout_stub_lax_wax = 0x7f13066c;
    public static final int layout_stub_layover_time = 0x7f13066d;
    public static final int layout_stub_left_text = 0x7f13066e;
    public static final int layout_stub_location_text_goes_here = 0x7f13066f;
    public static final int layout_stub_meeting_info_space = 0x7f130670;
    public static final int layout_stub_notification_text = 0x7f130671;
    public static final int layout_stub_placeholder = 0x7f130672;
    public static final int layout_stub_policy_text_goes_here = 0x7f130673;
    public static final int layout_stub_route = 0x7f130674;
    public static final int layout_stub_space_date = 0x7f130675;
    public static final int layout_stub_stars = 0x7f130676;
    public static final int layout_stub_sub_title = 0x7f130677;
    public static final int layout_stub_time = 0x7f130678;
    public static final int layout_stub_time_00_00 = 0x7f130679;
    public static final int layout_stub_title = 0x7f13067a;
    public static final int layout_stub_title_1 = 0x7f13067b;
    public static final int layout_stub_title_2 = 0x7f13067c;
    public static final int layout_stub_transport_info_space = 0x7f13067d;
    public static final int layout_stub_trip_dates = 0x7f13067e;
    public static final int layout_stub_trip_name = 0x7f13067f;
    public static final int layout_stub_trips_status = 0x7f130680;
    public static final int layout_stub_type = 0x7f130681;
    public static final int layout_stub_updated_xyz = 0x7f130682;
    public static final int layout_stub_usd = 0x7f130683;
    public static final int layout_stub_usd_0000 = 0x7f130684;
    public static final int layout_stub_weather_temperatures = 0x7f130685;
    public static final int layover_information_not_provided = 0x7f130686;
    public static final int learn_more = 0x7f130687;
    public static final int legend_available = 0x7f130688;
    public static final int legend_bottom_text = 0x7f130689;
    public static final int legend_exit_row = 0x7f13068a;
    public static final int legend_occupied = 0x7f13068b;
    public static final int legend_paid_premium = 0x7f13068c;
    public static final int legend_paid_unavailable = 0x7f13068d;
    public static final int legend_premium = 0x7f13068e;
    public static final int legend_premium_unavailable = 0x7f13068f;
    public static final int legend_seat_legend = 0x7f130690;
    public static final int legend_unavailable = 0x7f130691;
    /**
     * The library_android_database_sqlcipher_ group is nine consecutive entries, 0x0692 through
     * 0x069a, sharing one prefix. Callers that read the group must name each ID on its own, since
     * nothing here ties them together besides the prefix.
     */
    public static final int library_android_database_sqlcipher_author = 0x7f130692;
    public static final int library_android_database_sqlcipher_authorWebsite = 0x7f130693;
    public static final int library_android_database_sqlcipher_isOpenSource = 0x7f130694;
    public static final int library_android_database_sqlcipher_libraryDescription = 0x7f130695;
    public static final int library_android_database_sqlcipher_libraryName = 0x7f130696;
    public static final int library_android_database_sqlcipher_libraryVersion = 0x7f130697;
    public static final int library_android_database_sqlcipher_libraryWebsite = 0x7f130698;
    public static final int library_android_database_sqlcipher_licenseLink = 0x7f130699;
    public static final int library_android_database_sqlcipher_repositoryLink = 0x7f13069a;
    public static final int limited = 0x7f13069b;
    public static final int limo_book = 0x7f13069c;
    public static final int limo_call_charges = 0x7f13069d;
    public static final int limo_call_now = 0x7f13069e;
    public static final int limo_call_number = 0x7f13069f;
    public static final int limo_introduction = 0x7f1306a0;
    public static final int limo_introduction_part_two = 0x7f1306a1;
    public static final int loading_contacts = 0x7f1306a2;
    public static final int location = 0x7f1306a3;
    public static final int login_scr_email_page_et_hint = 0x7f1306a4;
    public static final int login_scr_email_page_top_txt = 0x7f1306a5;
    public static final int loging_in_msg = 0x7f1306a6;
    public static final int lorem_ipsum = 0x7f1306a7;
    /**
     * low_high and hotel_sort_low_high are separate entries with different IDs (0x7f1306a8 and
     * 0x7f130612). Code that compares IDs treats them as different even if their texts read alike.
     */
    public static final int low_high = 0x7f1306a8;
    public static final int loyalty_id_not_applied = 0x7f1306a9;
    public static final int loyalty_number_validation_error = 0x7f1306aa;
    public static final int loyalty_plan = 0x7f1306ab;
    public static final int loyalty_plan_applied = 0x7f1306ac;
    public static final int loyalty_program_body = 0x7f1306ad;
    public static final int loyalty_program_title = 0x7f1306ae;
    public static final int loyalty_text = 0x7f1306af;
    /**
     * The m3_ names come before the m3c_ names because '_' (0x5F) sorts below 'c' (0x63). The two
     * groups are still distinct entries, and a name differing by that one letter refers to a
     * different string.
     */
    public static final int m3_exceed_max_badge_text_suffix = 0x7f1306b0;
    public static final int m3_ref_typeface_brand_medium = 0x7f1306b1;
    public static final int m3_ref_typeface_brand_regular = 0x7f1306b2;
    public static final int m3_ref_typeface_plain_medium = 0x7f1306b3;
    public static final int m3_ref_typeface_plain_regular = 0x7f1306b4;
    public static final int m3_sys_motion_easing_emphasized = 0x7f1306b5;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 0x7f1306b6;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 0x7f1306b7;
    public static final int m3_sys_motion_easing_emphasized_path_data = 0x7f1306b8;
    public static final int m3_sys_motion_easing_legacy = 0x7f1306b9;
    public static final int m3_sys_motion_easing_legacy_accelerate = 0x7f1306ba;
    public static final int m3_sys_motion_easing_legacy_decelerate = 0x7f1306bb;
    public static final int m3_sys_motion_easing_linear = 0x7f1306bc;
    public static final int m3_sys_motion_easing_standard = 0x7f1306bd;
    public static final int m3_sys_motion_easing_standard_accelerate = 0x7f1306be;
    public static final int m3_sys_motion_easing_standard_decelerate = 0x7f1306bf;
    public static final int m3c_bottom_sheet_collapse_description = 0x7f1306c0;
    public static final int m3c_bottom_sheet_dismiss_description = 0x7f1306c1;
    public static final int m3c_bottom_sheet_drag_handle_description = 0x7f1306c2;
    public static final int m3c_bottom_sheet_expand_description = 0x7f1306c3;
    public static final int m3c_bottom_sheet_pane_title = 0x7f1306c4;
    public static final int m3c_date_input_headline = 0x7f1306c5;
    public static final int m3c_date_input_headline_description = 0x7f1306c6;
    public static final int m3c_date_input_invalid_for_pattern = 0x7f1306c7;
    public static final int m3c_date_input_invalid_not_allowed = 0x7f1306c8;
    public static final int m3c_date_input_invalid_year_range = 0x7f1306c9;
    public static final int m3c_date_input_label = 0x7f1306ca;
    public static final int m3c_date_input_no_input_description = 0x7f1306cb;
    public static final int m3c_date_input_title = 0x7f1306cc;
    public static final int m3c_date_picker_headline = 0x7f1306cd;
    public static final int m3c_date_picker_headline_description = 0x7f1306ce;
    public static final int m3c_date_picker_navigate_to_year_description = 0x7f1306cf;
    public static final int m3c_date_picker_no_selection_description = 0x7f1306d0;
    public static final int m3c_date_picker_scroll_to_earlier_years = 0x7f1306d1;
    public static final int m3c_date_picker_scroll_to_later_years = 0x7f1306d2;
    public static final int m3c_date_picker_switch_to_calendar_mode = 0x7f1306d3;
    public static final int m3c_date_picker_switch_to_day_selection = 0x7f1306d4;
    public static final int m3c_date_picker_switch_to_input_mode = 0x7f1306d5;
    public static final int m3c_date_picker_switch_to_next_month = 0x7f1306d6;
    public static final int m3c_date_picker_switch_to_previous_month = 0x7f1306d7;
    public static final int m3c_date_picker_switch_to_year_selection = 0x7f1306d8;
    public static final int m3c_date_picker_title = 0x7f1306d9;
    public static final int m3c_date_picker_today_description = 0x7f1306da;
    public static final int m3c_date_picker_year_picker_pane_title = 0x7f1306db;
    public static final int m3c_date_range_input_invalid_range_input = 0x7f1306dc;
    public static final int m3c_date_range_input_title = 0x7f1306dd;
    public static final int m3c_date_range_picker_day_in_range = 0x7f1306de;
    public static final int m3c_date_range_picker_end_headline = 0x7f1306df;
    public static final int m3c_date_range_picker_scroll_to_next_month = 0x7f1306e0;
    public static final int m3c_date_range_picker_scroll_to_previous_month = 0x7f1306e1;
    public static final int m3c_date_range_picker_start_headline = 0x7f1306e2;
    public static final int m3c_date_range_picker_title = 0x7f1306e3;
    public static final int m3c_dialog = 0x7f1306e4;
    public static final int m3c_dropdown_menu_collapsed = 0x7f1306e5;
    public static final int m3c_dropdown_menu_expanded = 0x7f1306e6;
    public static final int m3c_search_bar_search = 0x7f1306e7;
    public static final int m3c_snackbar_dismiss = 0x7f1306e8;
    public static final int m3c_suggestions_available = 0x7f1306e9;
    public static final int m3c_time_picker_am = 0x7f1306ea;
    public static final int m3c_time_picker_hour = 0x7f1306eb;
    public static final int m3c_time_picker_hour_24h_suffix = 0x7f1306ec;
    public static final int m3c_time_picker_hour_selection = 0x7f1306ed;
    public static final int m3c_time_picker_hour_suffix = 0x7f1306ee;
    public static final int m3c_time_picker_hour_text_field = 0x7f1306ef;
    public static final int m3c_time_picker_minute = 0x7f1306f0;
    public static final int m3c_time_picker_minute_selection = 0x7f1306f1;
    public static final int m3c_time_picker_minute_suffix = 0x7f1306f2;
    public static final int m3c_time_picker_minute_text_field = 0x7f1306f3;
    public static final int m3c_time_picker_period_toggle_description = 0x7f1306f4;
    public static final int m3c_time_picker_pm = 0x7f1306f5;
    public static final int m3c_tooltip_long_press_label = 0x7f1306f6;
    public static final int m3c_tooltip_pane_description = 0x7f1306f7;
    public static final int main_deck = 0x7f1306f8;
    public static final int manage_recipients = 0x7f1306f9;
    public static final int manage_your_travelers = 0x7f1306fa;
    public static final int manual = 0x7f1306fb;
    public static final int map = 0x7f1306fc;
    public static final int map_search_error = 0x7f1306fd;
    public static final int marketing_message_button_cancel = 0x7f1306fe;
    public static final int marketing_messages_common_optin_check_box_text = 0x7f1306ff;
    public static final int material_clock_display_divider = 0x7f130700;
    public static final int material_clock_toggle_content_description = 0x7f130701;
    public static final int material_hour_24h_suffix = 0x7f130702;
    public static final int material_hour_selection = 0x7f130703;
    public static final int material_hour_suffix = 0x7f130704;
    public static final int material_minute_selection = 0x7f130705;
    public static final int material_minute_suffix = 0x7f130706;
    public static final int material_motion_easing_accelerated = 0x7f130707;
    public static final int material_motion_easing_decelerated = 0x7f130708;
    public static final int material_motion_easing_emphasized = 0x7f130709;
    public static final int material_motion_easing_linear = 0x7f13070a;
    public static final int material_motion_easing_standard = 0x7f13070b;
    public static final int material_slider_range_end = 0x7f13070c;
    public static final int material_slider_range_start = 0x7f13070d;
    public static final int material_slider_value = 0x7f13070e;
    public static final int material_timepicker_am = 0x7f13070f;
    public static final int material_timepicker_clock_mode_description = 0x7f130710;
    public static final int material_timepicker_hour = 0x7f130711;
    public static final int material_timepicker_minute = 0x7f130712;
    public static final int material_timepicker_pm = 0x7f130713;
    public static final int material_timepicker_select_time = 0x7f130714;
    public static final int material_timepicker_text_input_mode_description = 0x7f130715;
    public static final int maximum_weight = 0x7f130716;
    public static final int mdtp_item_is_selected = 0x7f130717;
    public static final int mdtp_sans_serif = 0x7f130718;
    public static final int medical = 0x7f130719;
    public static final int meeting_item = 0x7f13071a;
    public static final int membership_text = 0x7f13071b;
    public static final int menu_about = 0x7f13071c;
    public static final int menu_add_car = 0x7f13071d;
    public static final int menu_add_flight = 0x7f13071e;
    public static final int menu_add_hotel = 0x7f13071f;
    public static final int menu_add_meeting = 0x7f130720;
    public static final int menu_add_new_trip = 0x7f130721;
    public static final int menu_add_transportation = 0x7f130722;
    public static final int menu_alternate_flights = 0x7f130723;
    public static final int menu_book_car = 0x7f130724;
    public static final int menu_book_hotel = 0x7f130725;
    public static final int menu_check_weather = 0x7f130726;
    public static final int menu_close = 0x7f130727;
    public static final int menu_dummy_flight = 0x7f130728;
    public static final int menu_edit_car_details = 0x7f130729;
    public static final int menu_edit_flight_details = 0x7f13072a;
    public static final int menu_edit_hotel_details = 0x7f13072b;
    public static final int menu_edit_meeting_details = 0x7f13072c;
    public static final int menu_edit_transportation_details = 0x7f13072d;
    public static final int menu_edit_trip = 0x7f13072e;
    public static final int menu_home = 0x7f13072f;
    public static final int menu_paste = 0x7f130730;
    public static final int menu_recent_queries = 0x7f130731;
    public static final int menu_refresh = 0x7f130732;
    public static final int menu_search_preferences = 0x7f130733;
    public static final int menu_settings = 0x7f130734;
    public static final int menu_share_trip = 0x7f130735;
    public static final int menu_travel_notification = 0x7f130736;
    public static final int menu_view_map = 0x7f130737;
    public static final int menu_view_trip = 0x7f130738;
    /**
     * This is the last ID in this class, with entry 0x0739 = 7*256 + 3*16 + 9 = 1849. With 1479 as
     * the first entry, 1849 - 1479 + 1 = 371 constants, one per field with no gaps in the range.
     */
    public static final int menu_view_unassigned_items = 0x7f130739;
}
