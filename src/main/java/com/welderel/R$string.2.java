package com.welderel;

/**
 * Each field maps a string resource name to the int ID that Context.getString, Resources.getString
 * and TextView.setText(int) accept. The int is only a lookup key, never the text itself. The
 * values form one unbroken run, each one higher than the line before, in the alphabetical order of
 * the names. Position therefore reflects spelling, not meaning. For example, modify_flight and
 * modify_flights sit next to each other only because their names sort together.
 */
public final class R$string {
    /**
     * Worked layout of 0x7f13073a. The high byte 0x7f marks a resource of the app's own package.
     * The next byte, 0x13, is the resource type and is shared by every field in this class. The
     * low 16 bits, 0x073a, are the entry index, which is 1850. Only the entry index differs from
     * field to field.
     */
    public static final int menu_wizard_webview_flight_checkin_predefined_popup = 0x7f13073a;
    /**
     * Because these are static final int fields with constant initializers, javac copies each
     * value into every class that reads it. A class built against one set of values keeps those
     * numbers even if this class later changes. So callers must be rebuilt together with this
     * class.
     */
    public static final int message_booking_date_passed = 0x7f13073b;
    public static final int message_facebook_status_updated = 0x7f13073c;
    public static final int message_no_meeting_scheduled = 0x7f13073d;
    public static final int message_please_enter_mobile_number = 0x7f13073e;
    public static final int message_wait = 0x7f13073f;
    public static final int metadata_sharetrip_file = 0x7f130740;
    public static final int metadata_sharetrip_shared_trip_before_key = 0x7f130741;
    /**
     * These IDs hold only within a single build. Adding or removing a string whose name sorts
     * earlier shifts every later value by one. Do not store these ints in saved state, preferences
     * or anything sent off the device; store the resource name instead. An ID from another build
     * may resolve to the wrong text or make getString throw Resources.NotFoundException.
     */
    public static final int midnight = 0x7f130742;
    public static final int mile = 0x7f130743;
    public static final int mileage = 0x7f130744;
    public static final int mileage_allowance = 0x7f130745;
    public static final int mileage_allowance_checkout = 0x7f130746;
    public static final int miles = 0x7f130747;
    public static final int missing_accommodation = 0x7f130748;
    public static final int missing_accommodations_notification_title = 0x7f130749;
    public static final int missing_accommodations_view_more = 0x7f13074a;
    public static final int missing_hotel_title = 0x7f13074b;
    public static final int missing_hotel_title_for_TA = 0x7f13074c;
    public static final int missing_info_content = 0x7f13074d;
    public static final int missing_info_title = 0x7f13074e;
    /**
     * The mixpanel_ fields, through mixpanel_project_id, are still only resource IDs. Code that
     * needs the configured key, ID or URL must read the text with getString first. Passing the int
     * directly would hand over a number rather than the configured value.
     */
    public static final int mixpanel_firebase_database_url = 0x7f13074f;
    public static final int mixpanel_gcm_defaultSenderId = 0x7f130750;
    public static final int mixpanel_google_api_key = 0x7f130751;
    public static final int mixpanel_google_app_id = 0x7f130752;
    public static final int mixpanel_notification_channel_id = 0x7f130753;
    public static final int mixpanel_project_id = 0x7f130754;
    public static final int mobile_ckin_confimation_header = 0x7f130755;
    public static final int modify = 0x7f130756;
    public static final int modify_alternate_flights = 0x7f130757;
    public static final int modify_cancel_flight = 0x7f130758;
    public static final int modify_checked_in = 0x7f130759;
    public static final int modify_checked_in_message_popup = 0x7f13075a;
    public static final int modify_checked_in_title_popup = 0x7f13075b;
    public static final int modify_cost_cancel = 0x7f13075c;
    public static final int modify_cost_modify = 0x7f13075d;
    public static final int modify_fight_refundChange_text = 0x7f13075e;
    public static final int modify_flight = 0x7f13075f;
    public static final int modify_flight_call_button = 0x7f130760;
    public static final int modify_flight_index_from = 0x7f130761;
    public static final int modify_flight_message_button = 0x7f130762;
    public static final int modify_flights = 0x7f130763;
    public static final int modify_flights_to_city = 0x7f130764;
    public static final int modify_from_price = 0x7f130765;
    public static final int modify_label_before = 0x7f130766;
    public static final int modify_label_during = 0x7f130767;
    public static final int modify_message_info_fee = 0x7f130768;
    public static final int modify_new_flight_tag = 0x7f130769;
    public static final int modify_new_flights_tag = 0x7f13076a;
    public static final int modify_new_flights_to = 0x7f13076b;
    public static final int modify_no_cancellation_fee = 0x7f13076c;
    public static final int modify_no_modification_fee = 0x7f13076d;
    public static final int modify_review_details_key1 = 0x7f13076e;
    public static final int modify_review_details_key2 = 0x7f13076f;
    public static final int modify_review_details_key3 = 0x7f130770;
    public static final int modify_review_details_key4 = 0x7f130771;
    public static final int modify_review_new_flights = 0x7f130772;
    public static final int modify_review_popup_message = 0x7f130773;
    public static final int modify_review_popup_title = 0x7f130774;
    public static final int modify_review_title_details = 0x7f130775;
    public static final int modify_search_button_search = 0x7f130776;
    public static final int modify_search_button_search_step = 0x7f130777;
    public static final int modify_search_flight_x_of_total = 0x7f130778;
    public static final int modify_searching_for_flights = 0x7f130779;
    public static final int modify_select_error_message = 0x7f13077a;
    public static final int modify_select_error_message_popup = 0x7f13077b;
    public static final int modify_select_error_message_popup_ticket = 0x7f13077c;
    public static final int modify_select_error_title = 0x7f13077d;
    public static final int modify_select_error_title_popup = 0x7f13077e;
    public static final int modify_select_message_bold_button = 0x7f13077f;
    public static final int modify_select_message_button = 0x7f130780;
    public static final int modify_share_flight = 0x7f130781;
    public static final int modify_total_price = 0x7f130782;
    public static final int modify_unable_message_popup = 0x7f130783;
    public static final int modify_unable_to_modify = 0x7f130784;
    public static final int modify_value_data_not_available = 0x7f130785;
    public static final int modify_value_data_not_ticket = 0x7f130786;
    public static final int modify_value_nonChange = 0x7f130787;
    public static final int modify_value_nonRefund = 0x7f130788;
    public static final int modify_value_plus_fare = 0x7f130789;
    public static final int modify_view_schedule = 0x7f13078a;
    public static final int month = 0x7f13078b;
    public static final int more_information = 0x7f13078c;
    public static final int more_string = 0x7f13078d;
    public static final int more_than = 0x7f13078e;
    public static final int most_recent = 0x7f13078f;
    public static final int msg_no_empty = 0x7f130790;
    /**
     * The mtrl_ entries share the same 0x7f package byte and 0x13 type byte as the app's own
     * strings, since they sit in the same run. They are looked up through the same Resources
     * calls, and their IDs shift in the same way when earlier names change.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f130791;
    /**
     * The names in this group and in the path_password_ group below describe paths and state
     * labels. Even so, each field is still a plain string resource ID of the same type as the rest
     * of the class.
     */
    public static final int mtrl_checkbox_button_icon_path_checked = 0x7f130792;
    public static final int mtrl_checkbox_button_icon_path_group_name = 0x7f130793;
    public static final int mtrl_checkbox_button_icon_path_indeterminate = 0x7f130794;
    public static final int mtrl_checkbox_button_icon_path_name = 0x7f130795;
    public static final int mtrl_checkbox_button_path_checked = 0x7f130796;
    public static final int mtrl_checkbox_button_path_group_name = 0x7f130797;
    public static final int mtrl_checkbox_button_path_name = 0x7f130798;
    public static final int mtrl_checkbox_button_path_unchecked = 0x7f130799;
    public static final int mtrl_checkbox_state_description_checked = 0x7f13079a;
    public static final int mtrl_checkbox_state_description_indeterminate = 0x7f13079b;
    public static final int mtrl_checkbox_state_description_unchecked = 0x7f13079c;
    public static final int mtrl_chip_close_icon_content_description = 0x7f13079d;
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f13079e;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f13079f;
    public static final int mtrl_picker_a11y_next_month = 0x7f1307a0;
    public static final int mtrl_picker_a11y_prev_month = 0x7f1307a1;
    public static final int mtrl_picker_announce_current_range_selection = 0x7f1307a2;
    public static final int mtrl_picker_announce_current_selection = 0x7f1307a3;
    public static final int mtrl_picker_announce_current_selection_none = 0x7f1307a4;
    public static final int mtrl_picker_cancel = 0x7f1307a5;
    public static final int mtrl_picker_confirm = 0x7f1307a6;
    public static final int mtrl_picker_date_header_selected = 0x7f1307a7;
    public static final int mtrl_picker_date_header_title = 0x7f1307a8;
    public static final int mtrl_picker_date_header_unselected = 0x7f1307a9;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f1307aa;
    public static final int mtrl_picker_end_date_description = 0x7f1307ab;
    public static final int mtrl_picker_invalid_format = 0x7f1307ac;
    public static final int mtrl_picker_invalid_format_example = 0x7f1307ad;
    public static final int mtrl_picker_invalid_format_use = 0x7f1307ae;
    public static final int mtrl_picker_invalid_range = 0x7f1307af;
    public static final int mtrl_picker_navigate_to_current_year_description = 0x7f1307b0;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f1307b1;
    public static final int mtrl_picker_out_of_range = 0x7f1307b2;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f1307b3;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f1307b4;
    public static final int mtrl_picker_range_header_selected = 0x7f1307b5;
    public static final int mtrl_picker_range_header_title = 0x7f1307b6;
    public static final int mtrl_picker_range_header_unselected = 0x7f1307b7;
    public static final int mtrl_picker_save = 0x7f1307b8;
    public static final int mtrl_picker_start_date_description = 0x7f1307b9;
    public static final int mtrl_picker_text_input_date_hint = 0x7f1307ba;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1307bb;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1307bc;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f1307bd;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f1307be;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f1307bf;
    public static final int mtrl_picker_today_description = 0x7f1307c0;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1307c1;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f1307c2;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1307c3;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f1307c4;
    public static final int mtrl_switch_thumb_group_name = 0x7f1307c5;
    public static final int mtrl_switch_thumb_path_checked = 0x7f1307c6;
    public static final int mtrl_switch_thumb_path_morphing = 0x7f1307c7;
    public static final int mtrl_switch_thumb_path_name = 0x7f1307c8;
    public static final int mtrl_switch_thumb_path_pressed = 0x7f1307c9;
    public static final int mtrl_switch_thumb_path_unchecked = 0x7f1307ca;
    public static final int mtrl_switch_track_decoration_path = 0x7f1307cb;
    public static final int mtrl_switch_track_path = 0x7f1307cc;
    public static final int mtrl_timepicker_cancel = 0x7f1307cd;
    public static final int mtrl_timepicker_confirm = 0x7f1307ce;
    public static final int my_past_tri = 0x7f1307cf;
    public static final int my_trips_past_ab_tablet = 0x7f1307d0;
    public static final int my_trips_upcoming_ab_tablet = 0x7f1307d1;
    public static final int my_trips_upcoming_tab_name = 0x7f1307d2;
    public static final int name = 0x7f1307d3;
    public static final int national_id = 0x7f1307d4;
    public static final int nationality = 0x7f1307d5;
    public static final int natural_hazard = 0x7f1307d6;
    public static final int nav_app_bar_navigate_up_description = 0x7f1307d7;
    public static final int nav_app_bar_open_drawer_description = 0x7f1307d8;
    public static final int navigation_menu = 0x7f1307d9;
    public static final int need_a_hotel_for_your_new_york_trip = 0x7f1307da;
    public static final int need_assistance = 0x7f1307db;
    public static final int new_card = 0x7f1307dc;
    public static final int new_card_card_number = 0x7f1307dd;
    public static final int new_card_card_type = 0x7f1307de;
    public static final int new_card_exp_date = 0x7f1307df;
    public static final int new_card_will_not_be_saved = 0x7f1307e0;
    public static final int new_messages_from_a_travel_counselor = 0x7f1307e1;
    public static final int news = 0x7f1307e2;
    public static final int next_item = 0x7f1307e3;
    public static final int next_trips = 0x7f1307e4;
    public static final int no_alerts = 0x7f1307e5;
    public static final int no_allowance = 0x7f1307e6;
    public static final int no_allowance_pay_per_km = 0x7f1307e7;
    public static final int no_cars = 0x7f1307e8;
    public static final int no_fare_info_text = 0x7f1307e9;
    public static final int no_fare_rules_message = 0x7f1307ea;
    public static final int no_fb_msg = 0x7f1307eb;
    public static final int no_flights = 0x7f1307ec;
    public static final int no_future_trips = 0x7f1307ed;
    public static final int no_hotels_matching_your_search_criteria = 0x7f1307ee;
    public static final int no_location_error_msg = 0x7f1307ef;
    public static final int no_map_results_found = 0x7f1307f0;
    public static final int no_past_trips_available = 0x7f1307f1;
    public static final int no_results = 0x7f1307f2;
    public static final int no_results_found = 0x7f1307f3;
    public static final int no_shared_trips_available = 0x7f1307f4;
    public static final int no_travel_updates = 0x7f1307f5;
    public static final int no_trips = 0x7f1307f6;
    public static final int no_upcoming_trips = 0x7f1307f7;
    public static final int no_upcoming_trips_add_contact = 0x7f1307f8;
    public static final int no_upcoming_trips_available = 0x7f1307f9;
    public static final int no_upcoming_trips_card_approval_dialog = 0x7f1307fa;
    public static final int no_upcoming_trips_card_button = 0x7f1307fb;
    public static final int no_upcoming_trips_card_text = 0x7f1307fc;
    public static final int no_upcoming_trips_demo_trip = 0x7f1307fd;
    public static final int non_refundable = 0x7f1307fe;
    public static final int none = 0x7f1307ff;
    /**
     * Here the entry index rolls over from 0x07ff to 0x0800, that is from 2047 to 2048. This is
     * ordinary counting: the index is a full 16-bit value, so nothing special happens at this
     * boundary.
     */
    public static final int noon = 0x7f130800;
    public static final int not_available = 0x7f130801;
    public static final int not_now = 0x7f130802;
    public static final int not_selected = 0x7f130803;
    public static final int not_set = 0x7f130804;
    public static final int notice = 0x7f130805;
    /**
     * These two fields are resource IDs, not notification channel identifiers. The channel ID is
     * the text obtained with getString on this ID. Using the int itself would create a channel
     * under a different identifier from one created with the text.
     */
    public static final int notification_channel_id_app_v1 = 0x7f130806;
    public static final int notification_channel_id_travel_v1 = 0x7f130807;
    /**
     * Because the name ends in _format, the text is presumably meant for getString(id, args). The
     * arguments a caller supplies must match the placeholders in that text, which is kept in the
     * resources rather than here.
     */
    public static final int notification_channel_name_app_notifications_format = 0x7f130808;
    public static final int notification_channel_name_travel_notifications = 0x7f130809;
    public static final int notification_common_title_with_prefix_format = 0x7f13080a;
    public static final int notification_image_description = 0x7f13080b;
    public static final int notifications_request_subtitle = 0x7f13080c;
    public static final int notifications_request_title = 0x7f13080d;
    public static final int notify_settings_every_day = 0x7f13080e;
    public static final int notify_settings_never = 0x7f13080f;
    public static final int notify_settings_only_while_traveling = 0x7f130810;
    public static final int now = 0x7f130811;
    public static final int number_bags = 0x7f130812;
    public static final int off = 0x7f130813;
    public static final int off_channel_business_type_value = 0x7f130814;
    public static final int off_channel_dialog_message_to_business = 0x7f130815;
    public static final int off_channel_dialog_message_to_leisure = 0x7f130816;
    public static final int off_channel_general_description = 0x7f130817;
    public static final int off_channel_item = 0x7f130818;
    public static final int off_channel_item_change_alert_business_multiple = 0x7f130819;
    public static final int off_channel_item_change_alert_business_singular = 0x7f13081a;
    public static final int off_channel_item_change_alert_leisure_multiple = 0x7f13081b;
    public static final int off_channel_item_change_alert_leisure_singular = 0x7f13081c;
    public static final int off_channel_item_title = 0x7f13081d;
    public static final int off_channel_leisure_type_value = 0x7f13081e;
    public static final int off_channel_trip_title = 0x7f13081f;
    public static final int ok = 0x7f130820;
    public static final int on = 0x7f130821;
    public static final int on_boarding_no_browser_positive_btn = 0x7f130822;
    public static final int on_boarding_no_browser_title = 0x7f130823;
    public static final int on_boarding_no_browser_value = 0x7f130824;
    public static final int once_a_colleague = 0x7f130825;
    public static final int once_remove = 0x7f130826;
    public static final int once_removed = 0x7f130827;
    public static final int one_moment_refreshing_the_page = 0x7f130828;
    public static final int one_or_more = 0x7f130829;
    public static final int one_safety_alert = 0x7f13082a;
    public static final int one_upcoming_trip = 0x7f13082b;
    public static final int one_way = 0x7f13082c;
    public static final int one_way_tab = 0x7f13082d;
    public static final int online_checkin_ssl_error_message = 0x7f13082e;
    public static final int optional = 0x7f13082f;
    public static final int or_similar = 0x7f130830;
    public static final int other = 0x7f130831;
    public static final int others = 0x7f130832;
    public static final int out_of_policy = 0x7f130833;
    public static final int outbound_arrival_time = 0x7f130834;
    public static final int outbound_departing_time = 0x7f130835;
    public static final int outbound_leg = 0x7f130836;
    public static final int outbound_price = 0x7f130837;
    public static final int outbound_time = 0x7f130838;
    public static final int passenger_rights = 0x7f130839;
    public static final int password_toggle_content_description = 0x7f13083a;
    public static final int past = 0x7f13083b;
    public static final int past_destination_last_year_format = 0x7f13083c;
    public static final int past_destination_not_travel = 0x7f13083d;
    public static final int past_destination_this_year_format = 0x7f13083e;
    public static final int past_trips = 0x7f13083f;
    public static final int path_password_eye = 0x7f130840;
    public static final int path_password_eye_mask_strike_through = 0x7f130841;
    public static final int path_password_eye_mask_visible = 0x7f130842;
    public static final int path_password_strike_through = 0x7f130843;
    public static final int payment = 0x7f130844;
    public static final int payment_card_card = 0x7f130845;
    public static final int payment_card_card_presentation_format = 0x7f130846;
    public static final int payment_card_expiration_not_avalable = 0x7f130847;
    public static final int payment_card_no_card_available = 0x7f130848;
    public static final int payment_card_tap_to_add = 0x7f130849;
    public static final int payment_details = 0x7f13084a;
    public static final int payment_details_car_text = 0x7f13084b;
    public static final int payment_failed = 0x7f13084c;
    public static final int payment_information = 0x7f13084d;
    public static final int payment_method_billing_addr_only = 0x7f13084e;
    public static final int payment_method_billing_addr_only_format_html = 0x7f13084f;
    public static final int payment_method_save_credit_card = 0x7f130850;
    public static final int payment_method_save_credit_card_cvv_will_not_be_saved_disclaimer = 0x7f130851;
    public static final int payment_tap_to_book_with_new_card = 0x7f130852;
    public static final int payment_type_evoucher = 0x7f130853;
    public static final int people = 0x7f130854;
    public static final int per_day = 0x7f130855;
    public static final int per_day_txt = 0x7f130856;
    public static final int per_hour = 0x7f130857;
    public static final int per_mile = 0x7f130858;
    public static final int per_night = 0x7f130859;
    public static final int per_night_new = 0x7f13085a;
    public static final int permission_snackbar_calendar = 0x7f13085b;
    public static final int permission_snackbar_camera = 0x7f13085c;
    public static final int permission_snackbar_contacts = 0x7f13085d;
    public static final int permission_snackbar_external_storage = 0x7f13085e;
    public static final int permission_snackbar_location = 0x7f13085f;
    public static final int permission_snackbar_text = 0x7f130860;
    public static final int person = 0x7f130861;
    public static final int personal_travel_assistant_humidity_format = 0x7f130862;
    public static final int personal_travel_assistant_wind_format = 0x7f130863;
    public static final int personal_travel_assistant_wind_format_mph = 0x7f130864;
    public static final int phone_number = 0x7f130865;
    public static final int pick_off = 0x7f130866;
    public static final int pick_up = 0x7f130867;
    public static final int pick_up_airport = 0x7f130868;
    public static final int pickup_date = 0x7f130869;
    public static final int pickup_date_title = 0x7f13086a;
    public static final int pickup_in_the_past_message = 0x7f13086b;
    public static final int pickup_location = 0x7f13086c;
    public static final int pickup_location_car_hint = 0x7f13086d;
    public static final int pickup_location_hint = 0x7f13086e;
    public static final int pickup_location_title = 0x7f13086f;
    public static final int pickup_time = 0x7f130870;
    /**
     * The ping_auth_ block runs unbroken to the end of the class, with every value one higher than
     * the last. A new name in this block that sorts before an existing one moves every later
     * ping_auth_ ID by one.
     */
    public static final int ping_auth_account_expired_explanation = 0x7f130871;
    public static final int ping_auth_account_expired_messsage = 0x7f130872;
    public static final int ping_auth_account_expired_title = 0x7f130873;
    public static final int ping_auth_check_your_email = 0x7f130874;
    public static final int ping_auth_create_password = 0x7f130875;
    public static final int ping_auth_customer_support = 0x7f130876;
    public static final int ping_auth_customer_support_title = 0x7f130877;
    public static final int ping_auth_email_sent = 0x7f130878;
    public static final int ping_auth_enter_your_password = 0x7f130879;
    public static final int ping_auth_enter_your_password_error = 0x7f13087a;
    public static final int ping_auth_expired_user_we_sent_you_email_format = 0x7f13087b;
    public static final int ping_auth_generic_error_format = 0x7f13087c;
    public static final int ping_auth_link_expired_message = 0x7f13087d;
    public static final int ping_auth_link_expired_message_long = 0x7f13087e;
    public static final int ping_auth_link_expired_resend_link = 0x7f13087f;
    public static final int ping_auth_link_expired_title = 0x7f130880;
    public static final int ping_auth_login_failed_generic_error = 0x7f130881;
    public static final int ping_auth_login_failed_password_error = 0x7f130882;
    public static final int ping_auth_multiple_accounts = 0x7f130883;
    public static final int ping_auth_multiple_accounts_contact_support_format = 0x7f130884;
    public static final int ping_auth_next_uppercase = 0x7f130885;
    public static final int ping_auth_password_explanation = 0x7f130886;
    public static final int ping_auth_password_explanation_short = 0x7f130887;
    public static final int ping_auth_password_policy_error = 0x7f130888;
    public static final int ping_auth_please_enter_valid_email = 0x7f130889;
    public static final int ping_auth_please_enter_valid_username = 0x7f13088a;
    public static final int ping_auth_please_set_home_location = 0x7f13088b;
    public static final int ping_auth_reauthenticate_token_message = 0x7f13088c;
    public static final int ping_auth_register_to_your_account = 0x7f13088d;
    public static final int ping_auth_resend_email = 0x7f13088e;
    public static final int ping_auth_resend_email_format = 0x7f13088f;
    public static final int ping_auth_search_city = 0x7f130890;
    public static final int ping_auth_set_your_home_city = 0x7f130891;
    public static final int ping_auth_set_your_username = 0x7f130892;
    public static final int ping_auth_set_your_username_hint = 0x7f130893;
    public static final int ping_auth_sigh_in_to_your_account = 0x7f130894;
    public static final int ping_auth_something_went_wrong = 0x7f130895;
    public static final int ping_auth_sso_continue = 0x7f130896;
    public static final int ping_auth_sso_multiple_accounts_cant_log_in = 0x7f130897;
    public static final int ping_auth_sso_multiple_accounts_log_in = 0x7f130898;
    public static final int ping_auth_sso_multiple_accounts_sub_title = 0x7f130899;
    public static final int ping_auth_sso_multiple_accounts_title = 0x7f13089a;
    public static final int ping_auth_sso_popup_need_help_login_sub_text = 0x7f13089b;
    public static final int ping_auth_sso_popup_need_help_reg_sub_text = 0x7f13089c;
    public static final int ping_auth_sso_popup_need_help_sso_only_sub_text = 0x7f13089d;
    public static final int ping_auth_sso_popup_need_help_title = 0x7f13089e;
    public static final int ping_auth_sso_popup_need_help_try_again = 0x7f13089f;
    public static final int ping_auth_sso_popup_need_help_upper_not_registered_btn = 0x7f1308a0;
    public static final int ping_auth_sso_popup_need_help_upper_registered_btn = 0x7f1308a1;
    public static final int ping_auth_sso_popup_need_help_upper_sso_only_btn = 0x7f1308a2;
    public static final int ping_auth_sso_popup_redirect_link_not_registered = 0x7f1308a3;
    public static final int ping_auth_sso_popup_redirect_link_registered = 0x7f1308a4;
    public static final int ping_auth_sso_popup_redirect_or = 0x7f1308a5;
    public static final int ping_auth_sso_popup_redirect_title = 0x7f1308a6;
    public static final int ping_auth_sso_popup_redirect_upper_btn = 0x7f1308a7;
    public static final int ping_auth_user_password_explanation = 0x7f1308a8;
    public static final int ping_auth_username_not_unique = 0x7f1308a9;
    public static final int ping_auth_username_policy_error = 0x7f1308aa;
    public static final int ping_auth_we_couldnt_find_city = 0x7f1308ab;
    public static final int ping_auth_we_sent_your_email_forget_format = 0x7f1308ac;
    public static final int ping_auth_we_sent_your_email_format = 0x7f1308ad;
    /**
     * This is the last entry, 0x7f1308ae. From 0x073a to 0x08ae is 2222 - 1850 = 372 steps, so the
     * class holds 373 consecutive IDs with no gaps. A gap or a duplicate value here would break
     * the one-per-name mapping that lookups by ID rely on.
     */
    public static final int ping_auth_we_sent_your_email_sato_register_format = 0x7f1308ae;
}
