/*
 * Maps Android layout resource ids and view tags to the binding objects that the androidx data
 * binding runtime requests for inflated layouts. A static table turns each of 104 layout ids into
 * a code from 1 to 104. getDataBinder reads the root view's tag, routes the code to one of three
 * helper switches by blocks of fifty, checks that the tag names the same layout, and constructs
 * the matching binding class. A second overload does the same for the few layouts bound over an
 * array of root views. getLayoutId runs the reverse path, from a tag string back to the layout id,
 * through a separate lazily built map.
 */
package com.welderel;

import android.util.SparseIntArray;
import android.view.View;

import com.welderel.databinding.ActionSheetBinding;
import com.welderel.databinding.ActivityCdrAutocompleteBinding;
import com.welderel.databinding.AlertCardBinding;
import com.welderel.databinding.AnimatedStripBinding;
import com.welderel.databinding.AppBarBindingImpl;
import com.welderel.databinding.ApproveTripBindingImpl;
import com.welderel.databinding.ArrangeeItemBinding;
import com.welderel.databinding.ArrowDescriptionBinding;
import com.welderel.databinding.BlockBinding;
import com.welderel.databinding.BookRowBinding;
import com.welderel.databinding.CancellationPolicyBindingImpl;
import com.welderel.databinding.CarBookingActivityBinding;
import com.welderel.databinding.CarListBindingImpl;
import com.welderel.databinding.CarBookingBindingImpl;
import com.welderel.databinding.CarCancelBinding;
import com.welderel.databinding.CarCheckoutAdditionalFeesBinding;
import com.welderel.databinding.CarCheckoutBindingImpl;
import com.welderel.databinding.CarConfirmationLayoutBindingImpl;
import com.welderel.databinding.CarCheckoutGeneralInfoBindingImpl;
import com.welderel.databinding.CarCheckoutVehicleBindingImpl;
import com.welderel.databinding.CarInfoItemBinding;
import com.welderel.databinding.CarItemBinding;
import com.welderel.databinding.CarLocationMoreInfoDialogBinding;
import com.welderel.databinding.CarPriceBinding;
import com.welderel.databinding.CarRentalBinding;
import com.welderel.databinding.CarRentalDealPerksBinding;
import com.welderel.databinding.CarResultCardBinding;
import com.welderel.databinding.CarTotalPriceBinding;
import com.welderel.databinding.CarbonCheckoutIndicatorBindingImpl;
import com.welderel.databinding.CheckBoxItemBinding;
import com.welderel.databinding.ClickableRowBinding;
import com.welderel.databinding.ClosableBannerBinding;
import com.welderel.databinding.CommonToolbarReactiveBinding;
import com.welderel.databinding.DailyPlanBindingImpl;
import com.welderel.databinding.DateTimeBinding;
import com.welderel.databinding.DividerImageTextBinding;
import com.welderel.databinding.EcoFriendlyBinding;
import com.welderel.databinding.ErrorDialogBinding;
import com.welderel.databinding.ErrorStateBinding;
import com.welderel.databinding.ExtraFeeBinding;
import com.welderel.databinding.FlightBookingConfirmationBinding;
import com.welderel.databinding.FlightResultsMenuBindingImpl;
import com.welderel.databinding.FlightSearchResultsBinding;
import com.welderel.databinding.FragmentSelectCabinBinding;
import com.welderel.databinding.HotelBookingBinding;
import com.welderel.databinding.HotelDetailsBindingImpl;
import com.welderel.databinding.HotelItineraryConfirmationBinding;
import com.welderel.databinding.HotelReviewsBinding;
import com.welderel.databinding.HotelRoomsBinding;
import com.welderel.databinding.InfoLineBinding;
import com.welderel.databinding.LobbyBookingBinding;
import com.welderel.databinding.SearchResultItemBindingImpl;
import com.welderel.databinding.ManageReceiptBinding;
import com.welderel.databinding.MembershipLineBinding;
import com.welderel.databinding.MembershipsBinding;
import com.welderel.databinding.NewSearchBinding;
import com.welderel.databinding.NewSearchTimeBindingImpl;
import com.welderel.databinding.NewSearchTimePickerBindingImpl;
import com.welderel.databinding.FrameContainerBindingImpl;
import com.welderel.databinding.RoomSearchBindingImpl;
import com.welderel.databinding.NewSearchTimePickerScene1Binding;
import com.welderel.databinding.PromoBannersBindingImpl;
import com.welderel.databinding.RailSearchResultsBindingImpl;
import com.welderel.databinding.RailStationItemBinding;
import com.welderel.databinding.RailStationSearchBinding;
import com.welderel.databinding.ResetFilterBinding;
import com.welderel.databinding.AbstractLabelBindingImpl;
import com.welderel.databinding.ResultsToolbarBinding;
import com.welderel.databinding.ReviewSortBindingImpl;
import com.welderel.databinding.SearchAgeBinding;
import com.welderel.databinding.SearchFieldBinding;
import com.welderel.databinding.SearchDateTimeViewBindingImpl;
import com.welderel.databinding.SearchFormBindingImpl;
import com.welderel.databinding.SearchLocationResultsBinding;
import com.welderel.databinding.SearchLocationResultsBindingImpl;
import com.welderel.databinding.SearchResultHeaderBinding;
import com.welderel.databinding.SearchHeaderBindingImpl;
import com.welderel.databinding.SearchToolbarBindingImpl;
import com.welderel.databinding.SeatDialogBinding;
import com.welderel.databinding.SeatMapSegmentBindingImpl;
import com.welderel.databinding.SeatNoResBinding;
import com.welderel.databinding.SectionHeaderBinding;
import com.welderel.databinding.SingleButtonBindingImpl;
import com.welderel.databinding.SingleViewBinding;
import com.welderel.databinding.SpannedTextBinding;
import com.welderel.databinding.SsoRedirectBinding;
import com.welderel.databinding.SwitcherTabLayoutSwitchedBinding;
import com.welderel.databinding.TextPairBinding;
import com.welderel.databinding.TextTtBinding;
import com.welderel.databinding.TimePickerBinding;
import com.welderel.databinding.TitleCheckListBinding;
import com.welderel.databinding.ToolbarBindingImpl;
import com.welderel.databinding.TelneTiaAlertBindingImpl;
import com.welderel.databinding.TelneTiaHomeBinding;
import com.welderel.databinding.TelneTiaHomeScreenLoadingBinding;
import com.welderel.databinding.TelneTiaUserBookBinding;
import com.welderel.databinding.TelneTiaUsersBinding;
import com.welderel.databinding.TravelersTabBinding;
import com.welderel.databinding.TravelerInfoBinding;
import com.welderel.databinding.TripApprovalBinding;
import com.welderel.databinding.TripApprovalLobbyBinding;
import com.welderel.databinding.TripsLoaderBinding;
import com.welderel.databinding.UpcomingTripBindingImpl;
import com.welderel.databinding.UpcomingTripSuggestBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the data binding library's mapper base type and overrides its lookup methods. Keeps no
 * instance state: every override reads only the static table below and the map in the nested
 * holder class, both filled once during class initialization and only read afterwards. Adding a
 * layout touches four places in this class: a code constant, a put in the static block, a case in
 * the helper whose block covers the new code, and a key in InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

  /**
   * Codes start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not hold, and
   * getDataBinder treats 0 as an unknown layout. A layout given code 0 could not be told apart
   * from a missing one. The codes run without gaps up to 104, following the ASCII order of the
   * layout names, so inserting a name shifts every later code by one.
   */
  private static final int LAYOUT_ACTIVITYADDNEWMEMBERSHIP = 1;

  private static final int LAYOUT_ACTIVITYAPPROVETRIP = 2;

  private static final int LAYOUT_ACTIVITYCDRAUTOCOMPLETE = 3;

  private static final int LAYOUT_ACTIVITYSEARCHHOMETOWNLOCATION = 4;

  private static final int LAYOUT_ACTIVITYSEARCHLOCATION = 5;

  private static final int LAYOUT_ACTIVITYTRIPAPPROVAL = 6;

  private static final int LAYOUT_ADDNEWMEMBERSHIPLAYOUT = 7;

  private static final int LAYOUT_ADDITIONALFEESCOLLAPSINGVIEW = 8;

  private static final int LAYOUT_AIRCARBONCHECKOUTINDICATOR = 9;

  private static final int LAYOUT_ARRANGEESEARCHITEM = 10;

  /**
   * Code 11 is one of six layouts whose binding constructor takes an array of root views. The
   * single-view getDataBinder wraps the view in a one-element array for it, and the View[]
   * overload passes the caller's array through.
   */
  private static final int LAYOUT_BASENOSTRIPEAPPBAR = 11;

  private static final int LAYOUT_BOTTOMBARCUSTOM = 12;

  private static final int LAYOUT_CANCELCARBOOKINGLAYOUT = 13;

  private static final int LAYOUT_CANCELCARBOOKINGSUMMARYLAYOUT = 14;

  private static final int LAYOUT_CARAMENITIESINFO = 15;

  private static final int LAYOUT_CARBOOKINGACTIVITY = 16;

  private static final int LAYOUT_CARCARBONEMISSIONLAYOUT = 17;

  private static final int LAYOUT_CARCHECKOUTADDITIONALFEESINFO = 18;

  private static final int LAYOUT_CARCHECKOUTCARINFO = 19;

  private static final int LAYOUT_CARCHECKOUTCDRLAYOUT = 20;

  private static final int LAYOUT_CARCHECKOUTFRAGMENT = 21;

  private static final int LAYOUT_CARCHECKOUTLOCATIONINFO = 22;

  private static final int LAYOUT_CARCHECKOUTPAYMENTINFO = 23;

  private static final int LAYOUT_CARCONFIRMATIONLAYOUT = 24;

  private static final int LAYOUT_CAREMPTYSECTIONFILLER = 25;

  private static final int LAYOUT_CARFILTERITEM = 26;

  private static final int LAYOUT_CARLISTHEADER = 27;

  private static final int LAYOUT_CARLOADINGLAYOUT = 28;

  private static final int LAYOUT_CARLOCATIONMOREINFODIALOG = 29;

  private static final int LAYOUT_CARLOCATIONMOREINFODIALOGTEST = 30;

  private static final int LAYOUT_CARRENTALDEALPERKINFOLINE = 31;

  private static final int LAYOUT_CARRENTALDEALPERKSCONTAINER = 32;

  private static final int LAYOUT_CARRESULTSCARD = 33;

  private static final int LAYOUT_CARSEARCHRESULTSFRAGMENT = 34;

  private static final int LAYOUT_CARSORTITEM = 35;

  private static final int LAYOUT_CARTAXBREAKDOWNDIALOG = 36;

  private static final int LAYOUT_CARTRAVELERINFORMATIONLAYOUT = 37;

  private static final int LAYOUT_COMMONTOOLBAR = 38;

  private static final int LAYOUT_COMMONTOOLBARREACTIVE = 39;

  private static final int LAYOUT_EDITTEXTWITHERRORLAYOUT = 40;

  private static final int LAYOUT_EXTRAFEELINE = 41;

  private static final int LAYOUT_FLIGHTBOOKINGCONFIRMATIONLAYOUTUPDATE = 42;

  private static final int LAYOUT_FLIGHTRESULTSMENUBAR = 43;

  private static final int LAYOUT_FRAGMENTAPPROVETRIP = 44;

  private static final int LAYOUT_FRAGMENTBOOKATRIP = 45;

  private static final int LAYOUT_FRAGMENTBOOKTRIPLOBBY = 46;

  private static final int LAYOUT_FRAGMENTMANAGERECEIPT = 47;

  private static final int LAYOUT_FRAGMENTOUTBOUNDINBOUNDFLIGHTLIST = 48;

  private static final int LAYOUT_FRAGMENTSELECTCABIN = 49;

  /**
   * Code 50 is the last one the first helper handles, since (50 - 1) / 50 is 0 while (51 - 1) / 50
   * is 1. If an insertion pushes a code across this boundary, its case has to move into the
   * neighbouring helper's switch as well.
   */
  private static final int LAYOUT_GENERICERRORSCREEN = 50;

  /**
   * First code of the second block; (51 - 1) / 50 = 1 routes it to createSecondGroupBinding.
   */
  private static final int LAYOUT_HOTELCONFIRMATION = 51;

  private static final int LAYOUT_HOTELRESULTSMENUBAR = 52;

  private static final int LAYOUT_HOTELREVIEWS = 53;

  private static final int LAYOUT_HOTELREVIEWSHEADER = 54;

  private static final int LAYOUT_HOTELROOMHEADERCL = 55;

  private static final int LAYOUT_HOTELROOMS = 56;

  private static final int LAYOUT_ITEMVIEWCARRENTAL = 57;

  private static final int LAYOUT_LIMITREACHED = 58;

  private static final int LAYOUT_LOBBYBOOKINGCELL = 59;

  /**
   * Code 60 is another multi-root layout, so both getDataBinder overloads have a case for it.
   */
  private static final int LAYOUT_LOCATIONROW = 60;

  private static final int LAYOUT_MEMBERSHIPCARDSLISTLAYOUT = 61;

  private static final int LAYOUT_MOREINFOLINELAYOUT = 62;

  private static final int LAYOUT_NEWSEARCHACTIVITY = 63;

  private static final int LAYOUT_NEWSEARCHFRAGMENT = 64;

  private static final int LAYOUT_NEWSEARCHTIMEPICKER = 65;

  private static final int LAYOUT_NEWSEARCHTIMEPICKERCOLLAPSEDDROP = 66;

  private static final int LAYOUT_NEWSEARCHTIMEPICKERCOLLAPSEDPICK = 67;

  private static final int LAYOUT_NEWSEARCHTIMEPICKEREXPANDEDDROP = 68;

  private static final int LAYOUT_NEWSEARCHTIMEPICKEREXPANDEDPICK = 69;

  private static final int LAYOUT_NEWSEARCHTIMEPICKERSCENE1 = 70;

  private static final int LAYOUT_NEWSEARCHTIMEPICKERSCENE2 = 71;

  /**
   * This code and those for search_date_only_view, search_date_time_view and search_loyalty_view
   * (72, 73, 74 and 76) are four of the six multi-root layouts. Code 75, search_fragment, sits
   * between them and binds a single view only.
   */
  private static final int LAYOUT_SEARCHAGEVIEW = 72;

  private static final int LAYOUT_SEARCHDATEONLYVIEW = 73;

  private static final int LAYOUT_SEARCHDATETIMEVIEW = 74;

  private static final int LAYOUT_SEARCHFRAGMENT = 75;

  private static final int LAYOUT_SEARCHLOYALTYVIEW = 76;

  private static final int LAYOUT_SEATSELECTIONLAYOUT = 77;

  private static final int LAYOUT_SEATSELECTIONNORESULTSLAYOUT = 78;

  private static final int LAYOUT_SEATSELECTIONSPECIALSEATDIALOGLAYOUT = 79;

  private static final int LAYOUT_SWITCHERTABLAYOUT = 80;

  private static final int LAYOUT_SWITCHERTABLAYOUTSWITCHED = 81;

  private static final int LAYOUT_TABMONITORTRIPS = 82;

  private static final int LAYOUT_TABMYTRAVELERS = 83;

  private static final int LAYOUT_TEXTCOLLAPSINGVIEW = 84;

  private static final int LAYOUT_TRAINSTATIONAUTOCOMPLETERESULTS = 85;

  private static final int LAYOUT_TRAINSTATIONLINE = 86;

  private static final int LAYOUT_TRAVELALERTALLCLEAR = 87;

  private static final int LAYOUT_TRAVELALERTITEM = 88;

  private static final int LAYOUT_TRAVELARRANGERENDLIST = 89;

  private static final int LAYOUT_TRAVELARRANGERENDOFLISTTOOMANYTRIPS = 90;

  private static final int LAYOUT_TRAVELARRANGERFILTERSTATE = 91;

  private static final int LAYOUT_TRAVELARRANGERFLIGHTALERTLAYOUT = 92;

  private static final int LAYOUT_TRAVELARRANGERHOMESCREENERROR = 93;

  private static final int LAYOUT_TRAVELARRANGERHOMESCREENLOADING = 94;

  private static final int LAYOUT_TRAVELARRANGERHOMESCREENUPDATE = 95;

  private static final int LAYOUT_TRAVELARRANGERINVITESUGGESTION = 96;

  private static final int LAYOUT_TRAVELARRANGERMYTRAVELERSCONTAINER = 97;

  private static final int LAYOUT_TRAVELARRANGERSHOWMOREBUTTON = 98;

  private static final int LAYOUT_TRAVELARRANGERSTRIP = 99;

  /**
   * Code 100 is the last one the second helper handles, since (100 - 1) / 50 is 1, while 101 gives
   * 2.
   */
  private static final int LAYOUT_TRAVELARRANGERUPCOMINGTRIPCARD = 100;

  /**
   * From here to 104 the codes belong to the third block, which createThirdGroupBinding covers
   * with four cases.
   */
  private static final int LAYOUT_TRAVELARRANGERUSERBOOKROWUPDATE = 101;

  private static final int LAYOUT_TRAVELARRANGERUSERCARDCLUPDATE = 102;

  private static final int LAYOUT_TRAVELARRANGERWHATSNEWPOPUP = 103;

  /**
   * Highest code; it equals the number of layouts, which is also the initial capacity given to
   * both lookup tables.
   */
  private static final int LAYOUT_TRIPSAPIDAILYPLAN = 104;

  /**
   * Keyed by R.layout resource id, valued by the codes above. SparseIntArray keeps its keys sorted
   * and searches them by binary search, so the order of the puts does not affect lookups, and get
   * on a missing key yields 0. Written only in the static block and read only by the two
   * getDataBinder overloads.
   */
  private static final SparseIntArray layoutIdToCode = new SparseIntArray(104);

  static {
    // Runs once during class initialization, before any overload can read the table. A layout
    // missing from these puts makes getDataBinder return null even though its helper has a case
    // for the code. A second put for the same resource id would overwrite the first code.
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.activity_add_new_membership, LAYOUT_ACTIVITYADDNEWMEMBERSHIP);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.activity_approve_trip, LAYOUT_ACTIVITYAPPROVETRIP);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.activity_cdr_autocomplete, LAYOUT_ACTIVITYCDRAUTOCOMPLETE);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.activity_search_hometown_location, LAYOUT_ACTIVITYSEARCHHOMETOWNLOCATION);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.activity_search_location, LAYOUT_ACTIVITYSEARCHLOCATION);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.activity_trip_approval, LAYOUT_ACTIVITYTRIPAPPROVAL);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.add_new_membership_layout, LAYOUT_ADDNEWMEMBERSHIPLAYOUT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.additional_fees_collapsing_view, LAYOUT_ADDITIONALFEESCOLLAPSINGVIEW);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.air_carbon_checkout_indicator, LAYOUT_AIRCARBONCHECKOUTINDICATOR);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.arrangee_search_item, LAYOUT_ARRANGEESEARCHITEM);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.base_no_stripe_app_bar, LAYOUT_BASENOSTRIPEAPPBAR);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.bottom_bar_custom, LAYOUT_BOTTOMBARCUSTOM);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.cancel_car_booking_layout, LAYOUT_CANCELCARBOOKINGLAYOUT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.cancel_car_booking_summary_layout, LAYOUT_CANCELCARBOOKINGSUMMARYLAYOUT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_amenities_info, LAYOUT_CARAMENITIESINFO);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_booking_activity, LAYOUT_CARBOOKINGACTIVITY);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_carbon_emission_layout, LAYOUT_CARCARBONEMISSIONLAYOUT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_checkout_additional_fees_info, LAYOUT_CARCHECKOUTADDITIONALFEESINFO);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_checkout_car_info, LAYOUT_CARCHECKOUTCARINFO);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_checkout_cdr_layout, LAYOUT_CARCHECKOUTCDRLAYOUT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_checkout_fragment, LAYOUT_CARCHECKOUTFRAGMENT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_checkout_location_info, LAYOUT_CARCHECKOUTLOCATIONINFO);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_checkout_payment_info, LAYOUT_CARCHECKOUTPAYMENTINFO);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_confirmation_layout, LAYOUT_CARCONFIRMATIONLAYOUT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_empty_section_filler, LAYOUT_CAREMPTYSECTIONFILLER);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_filter_item, LAYOUT_CARFILTERITEM);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_list_header, LAYOUT_CARLISTHEADER);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_loading_layout, LAYOUT_CARLOADINGLAYOUT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_location_more_info_dialog, LAYOUT_CARLOCATIONMOREINFODIALOG);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_location_more_info_dialog_test, LAYOUT_CARLOCATIONMOREINFODIALOGTEST);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_rental_deal_perk_info_line, LAYOUT_CARRENTALDEALPERKINFOLINE);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_rental_deal_perks_container, LAYOUT_CARRENTALDEALPERKSCONTAINER);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_results_card, LAYOUT_CARRESULTSCARD);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_search_results_fragment, LAYOUT_CARSEARCHRESULTSFRAGMENT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_sort_item, LAYOUT_CARSORTITEM);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_tax_breakdown_dialog, LAYOUT_CARTAXBREAKDOWNDIALOG);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.car_traveler_information_layout, LAYOUT_CARTRAVELERINFORMATIONLAYOUT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.common_toolbar, LAYOUT_COMMONTOOLBAR);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.common_toolbar_reactive, LAYOUT_COMMONTOOLBARREACTIVE);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.edit_text_with_error_layout, LAYOUT_EDITTEXTWITHERRORLAYOUT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.extra_fee_line, LAYOUT_EXTRAFEELINE);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.flight_booking_confirmation_layout_update, LAYOUT_FLIGHTBOOKINGCONFIRMATIONLAYOUTUPDATE);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.flight_results_menu_bar, LAYOUT_FLIGHTRESULTSMENUBAR);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.fragment_approve_trip, LAYOUT_FRAGMENTAPPROVETRIP);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.fragment_book_a_trip, LAYOUT_FRAGMENTBOOKATRIP);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.fragment_book_trip_lobby, LAYOUT_FRAGMENTBOOKTRIPLOBBY);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.fragment_manage_receipt, LAYOUT_FRAGMENTMANAGERECEIPT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.fragment_outbound_inbound_flight_list, LAYOUT_FRAGMENTOUTBOUNDINBOUNDFLIGHTLIST);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.fragment_select_cabin, LAYOUT_FRAGMENTSELECTCABIN);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.generic_error_screen, LAYOUT_GENERICERRORSCREEN);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.hotel_confirmation, LAYOUT_HOTELCONFIRMATION);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.hotel_results_menu_bar, LAYOUT_HOTELRESULTSMENUBAR);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.hotel_reviews, LAYOUT_HOTELREVIEWS);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.hotel_reviews_header, LAYOUT_HOTELREVIEWSHEADER);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.hotel_room_header_cl, LAYOUT_HOTELROOMHEADERCL);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.hotel_rooms, LAYOUT_HOTELROOMS);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.item_view_car_rental, LAYOUT_ITEMVIEWCARRENTAL);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.limit_reached, LAYOUT_LIMITREACHED);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.lobby_booking_cell, LAYOUT_LOBBYBOOKINGCELL);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.location_row, LAYOUT_LOCATIONROW);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.membership_cards_list_layout, LAYOUT_MEMBERSHIPCARDSLISTLAYOUT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.more_info_line_layout, LAYOUT_MOREINFOLINELAYOUT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.new_search_activity, LAYOUT_NEWSEARCHACTIVITY);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.new_search_fragment, LAYOUT_NEWSEARCHFRAGMENT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.new_search_time_picker, LAYOUT_NEWSEARCHTIMEPICKER);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.new_search_time_picker_collapsed_drop, LAYOUT_NEWSEARCHTIMEPICKERCOLLAPSEDDROP);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.new_search_time_picker_collapsed_pick, LAYOUT_NEWSEARCHTIMEPICKERCOLLAPSEDPICK);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.new_search_time_picker_expanded_drop, LAYOUT_NEWSEARCHTIMEPICKEREXPANDEDDROP);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.new_search_time_picker_expanded_pick, LAYOUT_NEWSEARCHTIMEPICKEREXPANDEDPICK);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.new_search_time_picker_scene_1, LAYOUT_NEWSEARCHTIMEPICKERSCENE1);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.new_search_time_picker_scene_2, LAYOUT_NEWSEARCHTIMEPICKERSCENE2);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.search_age_view, LAYOUT_SEARCHAGEVIEW);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.search_date_only_view, LAYOUT_SEARCHDATEONLYVIEW);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.search_date_time_view, LAYOUT_SEARCHDATETIMEVIEW);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.search_fragment, LAYOUT_SEARCHFRAGMENT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.search_loyalty_view, LAYOUT_SEARCHLOYALTYVIEW);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.seat_selection_layout, LAYOUT_SEATSELECTIONLAYOUT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.seat_selection_no_results_layout, LAYOUT_SEATSELECTIONNORESULTSLAYOUT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.seat_selection_special_seat_dialog_layout, LAYOUT_SEATSELECTIONSPECIALSEATDIALOGLAYOUT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.switcher_tab_layout, LAYOUT_SWITCHERTABLAYOUT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.switcher_tab_layout_switched, LAYOUT_SWITCHERTABLAYOUTSWITCHED);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.tab_monitor_trips, LAYOUT_TABMONITORTRIPS);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.tab_my_travelers, LAYOUT_TABMYTRAVELERS);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.text_collapsing_view, LAYOUT_TEXTCOLLAPSINGVIEW);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.train_station_autocomplete_results, LAYOUT_TRAINSTATIONAUTOCOMPLETERESULTS);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.train_station_line, LAYOUT_TRAINSTATIONLINE);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.travel_alert_all_clear, LAYOUT_TRAVELALERTALLCLEAR);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.travel_alert_item, LAYOUT_TRAVELALERTITEM);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.travel_arranger_end_list, LAYOUT_TRAVELARRANGERENDLIST);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.travel_arranger_end_of_list_too_many_trips, LAYOUT_TRAVELARRANGERENDOFLISTTOOMANYTRIPS);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.travel_arranger_filter_state, LAYOUT_TRAVELARRANGERFILTERSTATE);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.travel_arranger_flight_alert_layout, LAYOUT_TRAVELARRANGERFLIGHTALERTLAYOUT);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.travel_arranger_home_screen_error, LAYOUT_TRAVELARRANGERHOMESCREENERROR);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.travel_arranger_home_screen_loading, LAYOUT_TRAVELARRANGERHOMESCREENLOADING);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.travel_arranger_home_screen_update, LAYOUT_TRAVELARRANGERHOMESCREENUPDATE);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.travel_arranger_invite_suggestion, LAYOUT_TRAVELARRANGERINVITESUGGESTION);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.travel_arranger_my_travelers_container, LAYOUT_TRAVELARRANGERMYTRAVELERSCONTAINER);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.travel_arranger_show_more_button, LAYOUT_TRAVELARRANGERSHOWMOREBUTTON);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.travel_arranger_strip, LAYOUT_TRAVELARRANGERSTRIP);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.travel_arranger_upcoming_trip_card, LAYOUT_TRAVELARRANGERUPCOMINGTRIPCARD);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.travel_arranger_user_book_row_update, LAYOUT_TRAVELARRANGERUSERBOOKROWUPDATE);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.travel_arranger_user_card_cl_update, LAYOUT_TRAVELARRANGERUSERCARDCLUPDATE);
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.travel_arranger_whats_new_popup, LAYOUT_TRAVELARRANGERWHATSNEWPOPUP);
    // Last entry, code 104, handled by the final case of createThirdGroupBinding.
    layoutIdToCode.put(com.galletix.cwttogo.R.layout.trips_api_daily_plan, LAYOUT_TRIPSAPIDAILYPLAN);
  }

  /**
   * Tells the data binding runtime which other mappers to consult besides this one. Here that is
   * the mapper of the library's base adapters module. Each call builds and returns a new list.
   */
  @Override
  public List collectDependencies() {
    // Sized for exactly one entry, the single dependency added on the next line; another
    // dependency would need another add call.
    ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // A fresh list per call, so a caller that changes it does not affect later calls.
    return result;
  }

  /**
   * Resolves the binding for a single inflated root view. It converts layoutId to a code, rejects
   * a known layout whose view has no tag, and passes the code, view and tag to the helper for that
   * code's block; the helper checks the tag and constructs the binding. Returns null when layoutId
   * is not in the table. Example: R.layout.car_results_card maps to 33, (33 - 1) / 50 is 0, and
   * the first helper returns a CarResultCardBinding if the tag reads layout/car_results_card_0.
   */
  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
    // A resource id missing from the table comes back as 0, which the next test treats as no
    // match.
    int localizedLayoutId = layoutIdToCode.get(layoutId);
    // Every code in the table is at least 1, so a test against 0 separates hits from misses.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known, so an unknown layout returns null even for an
      // untagged view. The tag stays an Object because the helpers compare it with String.equals
      // instead of casting it.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout without a root tag fails with an unchecked exception rather than
        // returning null, the value this method keeps for unknown layouts.
        throw new RuntimeException("view must have a tag");
      }
      // Layout codes are handled in groups of 50.
      switch((localizedLayoutId - 1) / 50) {
        // Codes 1 to 50: (1 - 1) / 50 and (50 - 1) / 50 both give 0.
        case 0: {
          return createFirstGroupBinding(bindingComponent,view, localizedLayoutId, tag);
        }
        // Codes 51 to 100; hotel_rooms, code 56, gives (56 - 1) / 50 = 1.
        case 1: {
          return createSecondGroupBinding(bindingComponent,view, localizedLayoutId, tag);
        }
        // Codes 101 to 104; trips_api_daily_plan, code 104, gives (104 - 1) / 50 = 2.
        case 2: {
          return createThirdGroupBinding(bindingComponent,view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for a layout id that is not in the table. A block index above 2 would also land
    // here, but the largest code, 104, only produces 2.
    return null;
  }

  /**
   * Builds the binding for codes 1 to 50. Every case takes the same two steps. It compares the
   * view's tag with the single string expected for that layout and returns a new binding attached
   * to the view on a match. Otherwise it throws IllegalArgumentException naming the layout and the
   * tag received. The pairing of layout and binding class is set only by these cases, so the case
   * is the reference for which class serves which layout.
   */
  private final androidx.databinding.ViewDataBinding createFirstGroupBinding(androidx.databinding.DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // getDataBinder only passes codes whose block index is 0; a code with no case here falls to
    // the final return null.
    switch(localizedLayoutId) {
      case LAYOUT_ACTIVITYADDNEWMEMBERSHIP: {
        // For code 1 the tag must be exactly layout/activity_add_new_membership_0.
        // InnerLayoutIdLookup uses the same string as its key for this layout, so the tag-to-id
        // and id-to-binding directions agree only while the two literals stay identical.
        if ("layout/activity_add_new_membership_0".equals(tag)) {
          return new SearchLocationResultsBindingImpl(bindingComponent, view);
        }
        // Reached when the tag belongs to another layout or is not a String. The message appends
        // the received tag through its string form, so the mismatch shows in the exception text.
        throw new IllegalArgumentException("The tag for activity_add_new_membership is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYAPPROVETRIP: {
        if ("layout/activity_approve_trip_0".equals(tag)) {
          return new SingleViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_approve_trip is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYCDRAUTOCOMPLETE: {
        if ("layout/activity_cdr_autocomplete_0".equals(tag)) {
          return new ActivityCdrAutocompleteBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cdr_autocomplete is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSEARCHHOMETOWNLOCATION: {
        if ("layout/activity_search_hometown_location_0".equals(tag)) {
          return new HotelBookingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_hometown_location is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSEARCHLOCATION: {
        if ("layout/activity_search_location_0".equals(tag)) {
          return new SearchLocationResultsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_location is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYTRIPAPPROVAL: {
        if ("layout/activity_trip_approval_0".equals(tag)) {
          return new TripApprovalBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_trip_approval is invalid. Received: " + tag);
      }
      case LAYOUT_ADDNEWMEMBERSHIPLAYOUT: {
        if ("layout/add_new_membership_layout_0".equals(tag)) {
          return new MembershipLineBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for add_new_membership_layout is invalid. Received: " + tag);
      }
      case LAYOUT_ADDITIONALFEESCOLLAPSINGVIEW: {
        if ("layout/additional_fees_collapsing_view_0".equals(tag)) {
          return new ExtraFeeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for additional_fees_collapsing_view is invalid. Received: " + tag);
      }
      case LAYOUT_AIRCARBONCHECKOUTINDICATOR: {
        if ("layout/air_carbon_checkout_indicator_0".equals(tag)) {
          return new CarbonCheckoutIndicatorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for air_carbon_checkout_indicator is invalid. Received: " + tag);
      }
      case LAYOUT_ARRANGEESEARCHITEM: {
        if ("layout/arrangee_search_item_0".equals(tag)) {
          return new ArrangeeItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for arrangee_search_item is invalid. Received: " + tag);
      }
      // Code 11, the first multi-root layout in this block.
      case LAYOUT_BASENOSTRIPEAPPBAR: {
        if ("layout/base_no_stripe_app_bar_0".equals(tag)) {
          // This binding's constructor takes an array of root views, so the single view goes in as
          // a one-element array. The View[] overload builds the same class from the caller's
          // array, checking the same tag string.
          return new ToolbarBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for base_no_stripe_app_bar is invalid. Received: " + tag);
      }
      case LAYOUT_BOTTOMBARCUSTOM: {
        if ("layout/bottom_bar_custom_0".equals(tag)) {
          return new ActionSheetBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bottom_bar_custom is invalid. Received: " + tag);
      }
      case LAYOUT_CANCELCARBOOKINGLAYOUT: {
        if ("layout/cancel_car_booking_layout_0".equals(tag)) {
          return new CarCancelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cancel_car_booking_layout is invalid. Received: " + tag);
      }
      case LAYOUT_CANCELCARBOOKINGSUMMARYLAYOUT: {
        if ("layout/cancel_car_booking_summary_layout_0".equals(tag)) {
          return new CancellationPolicyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cancel_car_booking_summary_layout is invalid. Received: " + tag);
      }
      case LAYOUT_CARAMENITIESINFO: {
        if ("layout/car_amenities_info_0".equals(tag)) {
          return new CarItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_amenities_info is invalid. Received: " + tag);
      }
      case LAYOUT_CARBOOKINGACTIVITY: {
        if ("layout/car_booking_activity_0".equals(tag)) {
          return new CarBookingActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_booking_activity is invalid. Received: " + tag);
      }
      case LAYOUT_CARCARBONEMISSIONLAYOUT: {
        if ("layout/car_carbon_emission_layout_0".equals(tag)) {
          return new EcoFriendlyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_carbon_emission_layout is invalid. Received: " + tag);
      }
      case LAYOUT_CARCHECKOUTADDITIONALFEESINFO: {
        if ("layout/car_checkout_additional_fees_info_0".equals(tag)) {
          return new CarCheckoutAdditionalFeesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_checkout_additional_fees_info is invalid. Received: " + tag);
      }
      case LAYOUT_CARCHECKOUTCARINFO: {
        if ("layout/car_checkout_car_info_0".equals(tag)) {
          return new CarCheckoutVehicleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_checkout_car_info is invalid. Received: " + tag);
      }
      case LAYOUT_CARCHECKOUTCDRLAYOUT: {
        if ("layout/car_checkout_cdr_layout_0".equals(tag)) {
          return new SectionHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_checkout_cdr_layout is invalid. Received: " + tag);
      }
      case LAYOUT_CARCHECKOUTFRAGMENT: {
        if ("layout/car_checkout_fragment_0".equals(tag)) {
          return new CarCheckoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_checkout_fragment is invalid. Received: " + tag);
      }
      case LAYOUT_CARCHECKOUTLOCATIONINFO: {
        if ("layout/car_checkout_location_info_0".equals(tag)) {
          return new CarCheckoutGeneralInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_checkout_location_info is invalid. Received: " + tag);
      }
      case LAYOUT_CARCHECKOUTPAYMENTINFO: {
        if ("layout/car_checkout_payment_info_0".equals(tag)) {
          return new CarPriceBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_checkout_payment_info is invalid. Received: " + tag);
      }
      case LAYOUT_CARCONFIRMATIONLAYOUT: {
        if ("layout/car_confirmation_layout_0".equals(tag)) {
          return new CarConfirmationLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_confirmation_layout is invalid. Received: " + tag);
      }
      case LAYOUT_CAREMPTYSECTIONFILLER: {
        if ("layout/car_empty_section_filler_0".equals(tag)) {
          return new ResetFilterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_empty_section_filler is invalid. Received: " + tag);
      }
      case LAYOUT_CARFILTERITEM: {
        if ("layout/car_filter_item_0".equals(tag)) {
          return new CheckBoxItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_filter_item is invalid. Received: " + tag);
      }
      case LAYOUT_CARLISTHEADER: {
        if ("layout/car_list_header_0".equals(tag)) {
          return new CarBookingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_list_header is invalid. Received: " + tag);
      }
      case LAYOUT_CARLOADINGLAYOUT: {
        if ("layout/car_loading_layout_0".equals(tag)) {
          return new AnimatedStripBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_loading_layout is invalid. Received: " + tag);
      }
      case LAYOUT_CARLOCATIONMOREINFODIALOG: {
        if ("layout/car_location_more_info_dialog_0".equals(tag)) {
          return new CarLocationMoreInfoDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_location_more_info_dialog is invalid. Received: " + tag);
      }
      case LAYOUT_CARLOCATIONMOREINFODIALOGTEST: {
        if ("layout/car_location_more_info_dialog_test_0".equals(tag)) {
          return new ClosableBannerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_location_more_info_dialog_test is invalid. Received: " + tag);
      }
      case LAYOUT_CARRENTALDEALPERKINFOLINE: {
        if ("layout/car_rental_deal_perk_info_line_0".equals(tag)) {
          return new CarInfoItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_rental_deal_perk_info_line is invalid. Received: " + tag);
      }
      case LAYOUT_CARRENTALDEALPERKSCONTAINER: {
        if ("layout/car_rental_deal_perks_container_0".equals(tag)) {
          return new CarRentalDealPerksBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_rental_deal_perks_container is invalid. Received: " + tag);
      }
      case LAYOUT_CARRESULTSCARD: {
        if ("layout/car_results_card_0".equals(tag)) {
          return new CarResultCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_results_card is invalid. Received: " + tag);
      }
      case LAYOUT_CARSEARCHRESULTSFRAGMENT: {
        if ("layout/car_search_results_fragment_0".equals(tag)) {
          return new CarListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_search_results_fragment is invalid. Received: " + tag);
      }
      case LAYOUT_CARSORTITEM: {
        if ("layout/car_sort_item_0".equals(tag)) {
          return new DividerImageTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_sort_item is invalid. Received: " + tag);
      }
      case LAYOUT_CARTAXBREAKDOWNDIALOG: {
        if ("layout/car_tax_breakdown_dialog_0".equals(tag)) {
          return new CarTotalPriceBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_tax_breakdown_dialog is invalid. Received: " + tag);
      }
      case LAYOUT_CARTRAVELERINFORMATIONLAYOUT: {
        if ("layout/car_traveler_information_layout_0".equals(tag)) {
          return new TravelerInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for car_traveler_information_layout is invalid. Received: " + tag);
      }
      case LAYOUT_COMMONTOOLBAR: {
        if ("layout/common_toolbar_0".equals(tag)) {
          return new AppBarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for common_toolbar is invalid. Received: " + tag);
      }
      case LAYOUT_COMMONTOOLBARREACTIVE: {
        if ("layout/common_toolbar_reactive_0".equals(tag)) {
          return new CommonToolbarReactiveBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for common_toolbar_reactive is invalid. Received: " + tag);
      }
      case LAYOUT_EDITTEXTWITHERRORLAYOUT: {
        if ("layout/edit_text_with_error_layout_0".equals(tag)) {
          return new SearchFieldBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for edit_text_with_error_layout is invalid. Received: " + tag);
      }
      case LAYOUT_EXTRAFEELINE: {
        if ("layout/extra_fee_line_0".equals(tag)) {
          return new InfoLineBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for extra_fee_line is invalid. Received: " + tag);
      }
      case LAYOUT_FLIGHTBOOKINGCONFIRMATIONLAYOUTUPDATE: {
        if ("layout/flight_booking_confirmation_layout_update_0".equals(tag)) {
          return new FlightBookingConfirmationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for flight_booking_confirmation_layout_update is invalid. Received: " + tag);
      }
      case LAYOUT_FLIGHTRESULTSMENUBAR: {
        if ("layout/flight_results_menu_bar_0".equals(tag)) {
          return new FlightResultsMenuBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for flight_results_menu_bar is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTAPPROVETRIP: {
        if ("layout/fragment_approve_trip_0".equals(tag)) {
          return new ApproveTripBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_approve_trip is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTBOOKATRIP: {
        if ("layout/fragment_book_a_trip_0".equals(tag)) {
          return new TripApprovalLobbyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_book_a_trip is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTBOOKTRIPLOBBY: {
        if ("layout/fragment_book_trip_lobby_0".equals(tag)) {
          return new LobbyBookingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_book_trip_lobby is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTMANAGERECEIPT: {
        if ("layout/fragment_manage_receipt_0".equals(tag)) {
          return new ManageReceiptBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manage_receipt is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTOUTBOUNDINBOUNDFLIGHTLIST: {
        if ("layout/fragment_outbound_inbound_flight_list_0".equals(tag)) {
          return new FlightSearchResultsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_outbound_inbound_flight_list is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSELECTCABIN: {
        if ("layout/fragment_select_cabin_0".equals(tag)) {
          return new FragmentSelectCabinBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_cabin is invalid. Received: " + tag);
      }
      // Code 50, the last case of this block. A layout inserted before this name in ASCII order
      // would push generic_error_screen to 51, and its case would then belong in the second
      // helper.
      case LAYOUT_GENERICERRORSCREEN: {
        if ("layout/generic_error_screen_0".equals(tag)) {
          return new ErrorDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for generic_error_screen is invalid. Received: " + tag);
      }
    }
    // Only reached for a code without a case; each case above either returns or throws.
    return null;
  }

  /**
   * Applies the same tag check and construction as the first helper to codes 51 to 100.
   * getDataBinder reaches it only with block index 1, so its switch must hold a case for every
   * code whose (code - 1) / 50 equals 1. The cases are independent of one another and their order
   * inside the switch does not matter.
   */
  private final androidx.databinding.ViewDataBinding createSecondGroupBinding(androidx.databinding.DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Code 51 opens this block; the tag layout/hotel_confirmation_0 yields a
      // HotelItineraryConfirmationBinding, and any other tag throws.
      case LAYOUT_HOTELCONFIRMATION: {
        if ("layout/hotel_confirmation_0".equals(tag)) {
          return new HotelItineraryConfirmationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for hotel_confirmation is invalid. Received: " + tag);
      }
      case LAYOUT_HOTELRESULTSMENUBAR: {
        if ("layout/hotel_results_menu_bar_0".equals(tag)) {
          return new ResultsToolbarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for hotel_results_menu_bar is invalid. Received: " + tag);
      }
      case LAYOUT_HOTELREVIEWS: {
        if ("layout/hotel_reviews_0".equals(tag)) {
          return new HotelReviewsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for hotel_reviews is invalid. Received: " + tag);
      }
      case LAYOUT_HOTELREVIEWSHEADER: {
        if ("layout/hotel_reviews_header_0".equals(tag)) {
          return new ReviewSortBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for hotel_reviews_header is invalid. Received: " + tag);
      }
      case LAYOUT_HOTELROOMHEADERCL: {
        if ("layout/hotel_room_header_cl_0".equals(tag)) {
          return new HotelDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for hotel_room_header_cl is invalid. Received: " + tag);
      }
      case LAYOUT_HOTELROOMS: {
        if ("layout/hotel_rooms_0".equals(tag)) {
          return new HotelRoomsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for hotel_rooms is invalid. Received: " + tag);
      }
      case LAYOUT_ITEMVIEWCARRENTAL: {
        if ("layout/item_view_car_rental_0".equals(tag)) {
          return new CarRentalBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_view_car_rental is invalid. Received: " + tag);
      }
      case LAYOUT_LIMITREACHED: {
        if ("layout/limit_reached_0".equals(tag)) {
          return new SsoRedirectBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for limit_reached is invalid. Received: " + tag);
      }
      case LAYOUT_LOBBYBOOKINGCELL: {
        if ("layout/lobby_booking_cell_0".equals(tag)) {
          return new SearchResultItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for lobby_booking_cell is invalid. Received: " + tag);
      }
      // Code 60, a multi-root layout handled in this block.
      case LAYOUT_LOCATIONROW: {
        if ("layout/location_row_0".equals(tag)) {
          // The single root is wrapped in a one-element array. The matching case in the View[]
          // overload hands over the caller's whole array instead.
          return new SearchResultHeaderBinding(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for location_row is invalid. Received: " + tag);
      }
      case LAYOUT_MEMBERSHIPCARDSLISTLAYOUT: {
        if ("layout/membership_cards_list_layout_0".equals(tag)) {
          return new MembershipsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for membership_cards_list_layout is invalid. Received: " + tag);
      }
      case LAYOUT_MOREINFOLINELAYOUT: {
        if ("layout/more_info_line_layout_0".equals(tag)) {
          return new ArrowDescriptionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for more_info_line_layout is invalid. Received: " + tag);
      }
      case LAYOUT_NEWSEARCHACTIVITY: {
        if ("layout/new_search_activity_0".equals(tag)) {
          return new SearchToolbarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for new_search_activity is invalid. Received: " + tag);
      }
      case LAYOUT_NEWSEARCHFRAGMENT: {
        if ("layout/new_search_fragment_0".equals(tag)) {
          return new SearchFormBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for new_search_fragment is invalid. Received: " + tag);
      }
      case LAYOUT_NEWSEARCHTIMEPICKER: {
        if ("layout/new_search_time_picker_0".equals(tag)) {
          return new FrameContainerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for new_search_time_picker is invalid. Received: " + tag);
      }
      case LAYOUT_NEWSEARCHTIMEPICKERCOLLAPSEDDROP: {
        if ("layout/new_search_time_picker_collapsed_drop_0".equals(tag)) {
          return new RoomSearchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for new_search_time_picker_collapsed_drop is invalid. Received: " + tag);
      }
      case LAYOUT_NEWSEARCHTIMEPICKERCOLLAPSEDPICK: {
        if ("layout/new_search_time_picker_collapsed_pick_0".equals(tag)) {
          return new TimePickerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for new_search_time_picker_collapsed_pick is invalid. Received: " + tag);
      }
      case LAYOUT_NEWSEARCHTIMEPICKEREXPANDEDDROP: {
        if ("layout/new_search_time_picker_expanded_drop_0".equals(tag)) {
          return new NewSearchTimeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for new_search_time_picker_expanded_drop is invalid. Received: " + tag);
      }
      case LAYOUT_NEWSEARCHTIMEPICKEREXPANDEDPICK: {
        if ("layout/new_search_time_picker_expanded_pick_0".equals(tag)) {
          return new NewSearchTimePickerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for new_search_time_picker_expanded_pick is invalid. Received: " + tag);
      }
      case LAYOUT_NEWSEARCHTIMEPICKERSCENE1: {
        if ("layout/new_search_time_picker_scene_1_0".equals(tag)) {
          return new NewSearchTimePickerScene1Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for new_search_time_picker_scene_1 is invalid. Received: " + tag);
      }
      case LAYOUT_NEWSEARCHTIMEPICKERSCENE2: {
        if ("layout/new_search_time_picker_scene_2_0".equals(tag)) {
          return new NewSearchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for new_search_time_picker_scene_2 is invalid. Received: " + tag);
      }
      case LAYOUT_SEARCHAGEVIEW: {
        if ("layout/search_age_view_0".equals(tag)) {
          // Codes 72, 73, 74 and 76 all wrap the view this way; code 75, search_fragment, just
          // below, passes the view directly.
          return new SearchAgeBinding(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for search_age_view is invalid. Received: " + tag);
      }
      case LAYOUT_SEARCHDATEONLYVIEW: {
        if ("layout/search_date_only_view_0".equals(tag)) {
          return new DateTimeBinding(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for search_date_only_view is invalid. Received: " + tag);
      }
      case LAYOUT_SEARCHDATETIMEVIEW: {
        if ("layout/search_date_time_view_0".equals(tag)) {
          return new SearchDateTimeViewBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for search_date_time_view is invalid. Received: " + tag);
      }
      // Code 75 binds a single root only; the View[] overload has no case for it and returns null.
      case LAYOUT_SEARCHFRAGMENT: {
        if ("layout/search_fragment_0".equals(tag)) {
          return new RailSearchResultsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_fragment is invalid. Received: " + tag);
      }
      case LAYOUT_SEARCHLOYALTYVIEW: {
        if ("layout/search_loyalty_view_0".equals(tag)) {
          return new SearchHeaderBindingImpl(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for search_loyalty_view is invalid. Received: " + tag);
      }
      case LAYOUT_SEATSELECTIONLAYOUT: {
        if ("layout/seat_selection_layout_0".equals(tag)) {
          return new SeatMapSegmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for seat_selection_layout is invalid. Received: " + tag);
      }
      case LAYOUT_SEATSELECTIONNORESULTSLAYOUT: {
        if ("layout/seat_selection_no_results_layout_0".equals(tag)) {
          return new SeatNoResBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for seat_selection_no_results_layout is invalid. Received: " + tag);
      }
      case LAYOUT_SEATSELECTIONSPECIALSEATDIALOGLAYOUT: {
        if ("layout/seat_selection_special_seat_dialog_layout_0".equals(tag)) {
          return new SeatDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for seat_selection_special_seat_dialog_layout is invalid. Received: " + tag);
      }
      case LAYOUT_SWITCHERTABLAYOUT: {
        if ("layout/switcher_tab_layout_0".equals(tag)) {
          return new BlockBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for switcher_tab_layout is invalid. Received: " + tag);
      }
      case LAYOUT_SWITCHERTABLAYOUTSWITCHED: {
        if ("layout/switcher_tab_layout_switched_0".equals(tag)) {
          return new SwitcherTabLayoutSwitchedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for switcher_tab_layout_switched is invalid. Received: " + tag);
      }
      case LAYOUT_TABMONITORTRIPS: {
        if ("layout/tab_monitor_trips_0".equals(tag)) {
          return new TripsLoaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for tab_monitor_trips is invalid. Received: " + tag);
      }
      case LAYOUT_TABMYTRAVELERS: {
        if ("layout/tab_my_travelers_0".equals(tag)) {
          return new TravelersTabBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for tab_my_travelers is invalid. Received: " + tag);
      }
      case LAYOUT_TEXTCOLLAPSINGVIEW: {
        if ("layout/text_collapsing_view_0".equals(tag)) {
          return new ClickableRowBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for text_collapsing_view is invalid. Received: " + tag);
      }
      case LAYOUT_TRAINSTATIONAUTOCOMPLETERESULTS: {
        if ("layout/train_station_autocomplete_results_0".equals(tag)) {
          return new RailStationSearchBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for train_station_autocomplete_results is invalid. Received: " + tag);
      }
      case LAYOUT_TRAINSTATIONLINE: {
        if ("layout/train_station_line_0".equals(tag)) {
          return new RailStationItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for train_station_line is invalid. Received: " + tag);
      }
      case LAYOUT_TRAVELALERTALLCLEAR: {
        if ("layout/travel_alert_all_clear_0".equals(tag)) {
          return new PromoBannersBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for travel_alert_all_clear is invalid. Received: " + tag);
      }
      case LAYOUT_TRAVELALERTITEM: {
        if ("layout/travel_alert_item_0".equals(tag)) {
          return new AlertCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for travel_alert_item is invalid. Received: " + tag);
      }
      case LAYOUT_TRAVELARRANGERENDLIST: {
        if ("layout/travel_arranger_end_list_0".equals(tag)) {
          return new TextPairBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for travel_arranger_end_list is invalid. Received: " + tag);
      }
      case LAYOUT_TRAVELARRANGERENDOFLISTTOOMANYTRIPS: {
        if ("layout/travel_arranger_end_of_list_too_many_trips_0".equals(tag)) {
          return new TextTtBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for travel_arranger_end_of_list_too_many_trips is invalid. Received: " + tag);
      }
      case LAYOUT_TRAVELARRANGERFILTERSTATE: {
        if ("layout/travel_arranger_filter_state_0".equals(tag)) {
          return new AbstractLabelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for travel_arranger_filter_state is invalid. Received: " + tag);
      }
      case LAYOUT_TRAVELARRANGERFLIGHTALERTLAYOUT: {
        if ("layout/travel_arranger_flight_alert_layout_0".equals(tag)) {
          return new TelneTiaAlertBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for travel_arranger_flight_alert_layout is invalid. Received: " + tag);
      }
      case LAYOUT_TRAVELARRANGERHOMESCREENERROR: {
        if ("layout/travel_arranger_home_screen_error_0".equals(tag)) {
          return new ErrorStateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for travel_arranger_home_screen_error is invalid. Received: " + tag);
      }
      case LAYOUT_TRAVELARRANGERHOMESCREENLOADING: {
        if ("layout/travel_arranger_home_screen_loading_0".equals(tag)) {
          return new TelneTiaHomeScreenLoadingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for travel_arranger_home_screen_loading is invalid. Received: " + tag);
      }
      case LAYOUT_TRAVELARRANGERHOMESCREENUPDATE: {
        if ("layout/travel_arranger_home_screen_update_0".equals(tag)) {
          return new TelneTiaHomeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for travel_arranger_home_screen_update is invalid. Received: " + tag);
      }
      case LAYOUT_TRAVELARRANGERINVITESUGGESTION: {
        if ("layout/travel_arranger_invite_suggestion_0".equals(tag)) {
          return new UpcomingTripSuggestBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for travel_arranger_invite_suggestion is invalid. Received: " + tag);
      }
      case LAYOUT_TRAVELARRANGERMYTRAVELERSCONTAINER: {
        if ("layout/travel_arranger_my_travelers_container_0".equals(tag)) {
          return new TelneTiaUsersBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for travel_arranger_my_travelers_container is invalid. Received: " + tag);
      }
      case LAYOUT_TRAVELARRANGERSHOWMOREBUTTON: {
        if ("layout/travel_arranger_show_more_button_0".equals(tag)) {
          return new SingleButtonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for travel_arranger_show_more_button is invalid. Received: " + tag);
      }
      case LAYOUT_TRAVELARRANGERSTRIP: {
        if ("layout/travel_arranger_strip_0".equals(tag)) {
          return new SpannedTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for travel_arranger_strip is invalid. Received: " + tag);
      }
      case LAYOUT_TRAVELARRANGERUPCOMINGTRIPCARD: {
        if ("layout/travel_arranger_upcoming_trip_card_0".equals(tag)) {
          return new UpcomingTripBindingImpl(bindingComponent, view);
        }
        // Code 100, the final case here; code 101 belongs to the third helper.
        throw new IllegalArgumentException("The tag for travel_arranger_upcoming_trip_card is invalid. Received: " + tag);
      }
    }
    // Only reached for a code without a case; each case above either returns or throws.
    return null;
  }

  /**
   * Builds the binding for the third block, codes 101 to 104, with the same tag check as the other
   * helpers. It has only four cases because the table ends at 104. A 105th layout would also land
   * here, since (105 - 1) / 50 is still 2, and would need its case added to this switch.
   */
  private final androidx.databinding.ViewDataBinding createThirdGroupBinding(androidx.databinding.DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Code 101 is the smallest code whose block index is 2, since (101 - 1) / 50 = 2.
      case LAYOUT_TRAVELARRANGERUSERBOOKROWUPDATE: {
        if ("layout/travel_arranger_user_book_row_update_0".equals(tag)) {
          return new BookRowBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for travel_arranger_user_book_row_update is invalid. Received: " + tag);
      }
      case LAYOUT_TRAVELARRANGERUSERCARDCLUPDATE: {
        if ("layout/travel_arranger_user_card_cl_update_0".equals(tag)) {
          return new TelneTiaUserBookBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for travel_arranger_user_card_cl_update is invalid. Received: " + tag);
      }
      case LAYOUT_TRAVELARRANGERWHATSNEWPOPUP: {
        if ("layout/travel_arranger_whats_new_popup_0".equals(tag)) {
          return new TitleCheckListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for travel_arranger_whats_new_popup is invalid. Received: " + tag);
      }
      // Code 104, the highest code in the table and the last layout in ASCII order.
      case LAYOUT_TRIPSAPIDAILYPLAN: {
        if ("layout/trips_api_daily_plan_0".equals(tag)) {
          return new DailyPlanBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for trips_api_daily_plan is invalid. Received: " + tag);
      }
    }
    // Only reached for a code without a case; each case above either returns or throws.
    return null;
  }

  // Only layouts that can be bound to several root views are handled here.
  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array has no first root to take a tag from, so the method returns null
    // before consulting the table.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload; 0 means the layout is not in the table.
    int localizedLayoutId = layoutIdToCode.get(layoutId);
    // Only known layouts go on to the tag check; an unknown id returns null regardless of the
    // roots' tags.
    if(localizedLayoutId > 0) {
      // Only the first root's tag is read. The other roots go to the binding constructor without
      // their tags being checked here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A known layout whose first root has no tag is rejected the same way as in the
        // single-view overload.
        throw new RuntimeException("view must have a tag");
      }
      // Switches on the code directly, without the block split, since only six layouts take
      // several roots. A known layout outside these six, such as car_results_card with code 33,
      // falls out of the switch and returns null.
      switch(localizedLayoutId) {
        // Code 11; the same tag string as in the first helper's case for this layout.
        case  LAYOUT_BASENOSTRIPEAPPBAR: {
          if ("layout/base_no_stripe_app_bar_0".equals(tag)) {
            // The caller's array goes straight to the constructor, while the single-view path
            // builds a one-element array for the same constructor.
            return new ToolbarBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for base_no_stripe_app_bar is invalid. Received: " + tag);
        }
        // Code 60, matching the second helper's location_row case.
        case  LAYOUT_LOCATIONROW: {
          if ("layout/location_row_0".equals(tag)) {
            return new SearchResultHeaderBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for location_row is invalid. Received: " + tag);
        }
        // Code 72; both paths construct SearchAgeBinding from an array.
        case  LAYOUT_SEARCHAGEVIEW: {
          if ("layout/search_age_view_0".equals(tag)) {
            return new SearchAgeBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for search_age_view is invalid. Received: " + tag);
        }
        // Code 73; both paths construct DateTimeBinding from an array.
        case  LAYOUT_SEARCHDATEONLYVIEW: {
          if ("layout/search_date_only_view_0".equals(tag)) {
            return new DateTimeBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for search_date_only_view is invalid. Received: " + tag);
        }
        // Code 74; both paths construct SearchDateTimeViewBindingImpl from an array.
        case  LAYOUT_SEARCHDATETIMEVIEW: {
          if ("layout/search_date_time_view_0".equals(tag)) {
            return new SearchDateTimeViewBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for search_date_time_view is invalid. Received: " + tag);
        }
        // Code 76, the last of the six multi-root layouts.
        case  LAYOUT_SEARCHLOYALTYVIEW: {
          if ("layout/search_loyalty_view_0".equals(tag)) {
            return new SearchHeaderBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for search_loyalty_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached for an unknown layout id, or for a known layout that binds a single root only.
    return null;
  }

  /**
   * Looks up a root tag string and returns its layout resource id through InnerLayoutIdLookup. The
   * first read of sKeys here triggers the holder class's initialization, so that map is not built
   * until a tag is first looked up. Example: layout/hotel_rooms_0 returns R.layout.hotel_rooms,
   * which getDataBinder then maps to code 56. A tag with another prefix or suffix, an unlisted
   * name, or null gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // The map holds the same 104 layouts as layoutIdToCode, keyed by the exact strings the helper
    // cases compare against.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for a missing key, and for a null tag because no null key is
    // stored. The null check comes before unboxing, so a miss yields 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns null for every id it is given, so no variable name can be obtained from this mapper.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The bindings take their variables through typed setters only; no BR ids are generated.
    return null;
  }

  /**
   * Holds the tag-to-id map in a nested class so that its static initializer runs only when sKeys
   * is first read, which happens in getLayoutId. Java's class initialization rules also make that
   * fill finish before any thread can read the map. The class is abstract and never instantiated;
   * it serves only as a holder for the static field.
   */
  private abstract static class InnerLayoutIdLookup {
    /**
     * Keys take the form layout/<name>_0 and values are R.layout ids. The capacity of 104 matches
     * the number of layouts. Filled only in the static block below and not changed afterwards.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(104);

    static {
      // Each key must match, character for character, the literal that the corresponding helper
      // case compares with the view tag. A difference on either side would make getLayoutId and
      // getDataBinder disagree about that layout.
      sKeys.put("layout/activity_add_new_membership_0", com.galletix.cwttogo.R.layout.activity_add_new_membership);
      sKeys.put("layout/activity_approve_trip_0", com.galletix.cwttogo.R.layout.activity_approve_trip);
      sKeys.put("layout/activity_cdr_autocomplete_0", com.galletix.cwttogo.R.layout.activity_cdr_autocomplete);
      sKeys.put("layout/activity_search_hometown_location_0", com.galletix.cwttogo.R.layout.activity_search_hometown_location);
      sKeys.put("layout/activity_search_location_0", com.galletix.cwttogo.R.layout.activity_search_location);
      sKeys.put("layout/activity_trip_approval_0", com.galletix.cwttogo.R.layout.activity_trip_approval);
      sKeys.put("layout/add_new_membership_layout_0", com.galletix.cwttogo.R.layout.add_new_membership_layout);
      sKeys.put("layout/additional_fees_collapsing_view_0", com.galletix.cwttogo.R.layout.additional_fees_collapsing_view);
      sKeys.put("layout/air_carbon_checkout_indicator_0", com.galletix.cwttogo.R.layout.air_carbon_checkout_indicator);
      sKeys.put("layout/arrangee_search_item_0", com.galletix.cwttogo.R.layout.arrangee_search_item);
      // Multi-root layouts use the same tag form; in the View[] overload that tag comes from the
      // first root.
      sKeys.put("layout/base_no_stripe_app_bar_0", com.galletix.cwttogo.R.layout.base_no_stripe_app_bar);
      sKeys.put("layout/bottom_bar_custom_0", com.galletix.cwttogo.R.layout.bottom_bar_custom);
      sKeys.put("layout/cancel_car_booking_layout_0", com.galletix.cwttogo.R.layout.cancel_car_booking_layout);
      sKeys.put("layout/cancel_car_booking_summary_layout_0", com.galletix.cwttogo.R.layout.cancel_car_booking_summary_layout);
      sKeys.put("layout/car_amenities_info_0", com.galletix.cwttogo.R.layout.car_amenities_info);
      sKeys.put("layout/car_booking_activity_0", com.galletix.cwttogo.R.layout.car_booking_activity);
      sKeys.put("layout/car_carbon_emission_layout_0", com.galletix.cwttogo.R.layout.car_carbon_emission_layout);
      sKeys.put("layout/car_checkout_additional_fees_info_0", com.galletix.cwttogo.R.layout.car_checkout_additional_fees_info);
      sKeys.put("layout/car_checkout_car_info_0", com.galletix.cwttogo.R.layout.car_checkout_car_info);
      sKeys.put("layout/car_checkout_cdr_layout_0", com.galletix.cwttogo.R.layout.car_checkout_cdr_layout);
      sKeys.put("layout/car_checkout_fragment_0", com.galletix.cwttogo.R.layout.car_checkout_fragment);
      sKeys.put("layout/car_checkout_location_info_0", com.galletix.cwttogo.R.layout.car_checkout_location_info);
      sKeys.put("layout/car_checkout_payment_info_0", com.galletix.cwttogo.R.layout.car_checkout_payment_info);
      sKeys.put("layout/car_confirmation_layout_0", com.galletix.cwttogo.R.layout.car_confirmation_layout);
      sKeys.put("layout/car_empty_section_filler_0", com.galletix.cwttogo.R.layout.car_empty_section_filler);
      sKeys.put("layout/car_filter_item_0", com.galletix.cwttogo.R.layout.car_filter_item);
      sKeys.put("layout/car_list_header_0", com.galletix.cwttogo.R.layout.car_list_header);
      sKeys.put("layout/car_loading_layout_0", com.galletix.cwttogo.R.layout.car_loading_layout);
      sKeys.put("layout/car_location_more_info_dialog_0", com.galletix.cwttogo.R.layout.car_location_more_info_dialog);
      sKeys.put("layout/car_location_more_info_dialog_test_0", com.galletix.cwttogo.R.layout.car_location_more_info_dialog_test);
      sKeys.put("layout/car_rental_deal_perk_info_line_0", com.galletix.cwttogo.R.layout.car_rental_deal_perk_info_line);
      sKeys.put("layout/car_rental_deal_perks_container_0", com.galletix.cwttogo.R.layout.car_rental_deal_perks_container);
      sKeys.put("layout/car_results_card_0", com.galletix.cwttogo.R.layout.car_results_card);
      sKeys.put("layout/car_search_results_fragment_0", com.galletix.cwttogo.R.layout.car_search_results_fragment);
      sKeys.put("layout/car_sort_item_0", com.galletix.cwttogo.R.layout.car_sort_item);
      sKeys.put("layout/car_tax_breakdown_dialog_0", com.galletix.cwttogo.R.layout.car_tax_breakdown_dialog);
      sKeys.put("layout/car_traveler_information_layout_0", com.galletix.cwttogo.R.layout.car_traveler_information_layout);
      sKeys.put("layout/common_toolbar_0", com.galletix.cwttogo.R.layout.common_toolbar);
      sKeys.put("layout/common_toolbar_reactive_0", com.galletix.cwttogo.R.layout.common_toolbar_reactive);
      sKeys.put("layout/edit_text_with_error_layout_0", com.galletix.cwttogo.R.layout.edit_text_with_error_layout);
      sKeys.put("layout/extra_fee_line_0", com.galletix.cwttogo.R.layout.extra_fee_line);
      sKeys.put("layout/flight_booking_confirmation_layout_update_0", com.galletix.cwttogo.R.layout.flight_booking_confirmation_layout_update);
      sKeys.put("layout/flight_results_menu_bar_0", com.galletix.cwttogo.R.layout.flight_results_menu_bar);
      sKeys.put("layout/fragment_approve_trip_0", com.galletix.cwttogo.R.layout.fragment_approve_trip);
      sKeys.put("layout/fragment_book_a_trip_0", com.galletix.cwttogo.R.layout.fragment_book_a_trip);
      sKeys.put("layout/fragment_book_trip_lobby_0", com.galletix.cwttogo.R.layout.fragment_book_trip_lobby);
      sKeys.put("layout/fragment_manage_receipt_0", com.galletix.cwttogo.R.layout.fragment_manage_receipt);
      sKeys.put("layout/fragment_outbound_inbound_flight_list_0", com.galletix.cwttogo.R.layout.fragment_outbound_inbound_flight_list);
      sKeys.put("layout/fragment_select_cabin_0", com.galletix.cwttogo.R.layout.fragment_select_cabin);
      sKeys.put("layout/generic_error_screen_0", com.galletix.cwttogo.R.layout.generic_error_screen);
      sKeys.put("layout/hotel_confirmation_0", com.galletix.cwttogo.R.layout.hotel_confirmation);
      sKeys.put("layout/hotel_results_menu_bar_0", com.galletix.cwttogo.R.layout.hotel_results_menu_bar);
      sKeys.put("layout/hotel_reviews_0", com.galletix.cwttogo.R.layout.hotel_reviews);
      sKeys.put("layout/hotel_reviews_header_0", com.galletix.cwttogo.R.layout.hotel_reviews_header);
      sKeys.put("layout/hotel_room_header_cl_0", com.galletix.cwttogo.R.layout.hotel_room_header_cl);
      sKeys.put("layout/hotel_rooms_0", com.galletix.cwttogo.R.layout.hotel_rooms);
      sKeys.put("layout/item_view_car_rental_0", com.galletix.cwttogo.R.layout.item_view_car_rental);
      sKeys.put("layout/limit_reached_0", com.galletix.cwttogo.R.layout.limit_reached);
      sKeys.put("layout/lobby_booking_cell_0", com.galletix.cwttogo.R.layout.lobby_booking_cell);
      sKeys.put("layout/location_row_0", com.galletix.cwttogo.R.layout.location_row);
      sKeys.put("layout/membership_cards_list_layout_0", com.galletix.cwttogo.R.layout.membership_cards_list_layout);
      sKeys.put("layout/more_info_line_layout_0", com.galletix.cwttogo.R.layout.more_info_line_layout);
      sKeys.put("layout/new_search_activity_0", com.galletix.cwttogo.R.layout.new_search_activity);
      sKeys.put("layout/new_search_fragment_0", com.galletix.cwttogo.R.layout.new_search_fragment);
      sKeys.put("layout/new_search_time_picker_0", com.galletix.cwttogo.R.layout.new_search_time_picker);
      sKeys.put("layout/new_search_time_picker_collapsed_drop_0", com.galletix.cwttogo.R.layout.new_search_time_picker_collapsed_drop);
      sKeys.put("layout/new_search_time_picker_collapsed_pick_0", com.galletix.cwttogo.R.layout.new_search_time_picker_collapsed_pick);
      sKeys.put("layout/new_search_time_picker_expanded_drop_0", com.galletix.cwttogo.R.layout.new_search_time_picker_expanded_drop);
      sKeys.put("layout/new_search_time_picker_expanded_pick_0", com.galletix.cwttogo.R.layout.new_search_time_picker_expanded_pick);
      sKeys.put("layout/new_search_time_picker_scene_1_0", com.galletix.cwttogo.R.layout.new_search_time_picker_scene_1);
      sKeys.put("layout/new_search_time_picker_scene_2_0", com.galletix.cwttogo.R.layout.new_search_time_picker_scene_2);
      sKeys.put("layout/search_age_view_0", com.galletix.cwttogo.R.layout.search_age_view);
      sKeys.put("layout/search_date_only_view_0", com.galletix.cwttogo.R.layout.search_date_only_view);
      sKeys.put("layout/search_date_time_view_0", com.galletix.cwttogo.R.layout.search_date_time_view);
      sKeys.put("layout/search_fragment_0", com.galletix.cwttogo.R.layout.search_fragment);
      sKeys.put("layout/search_loyalty_view_0", com.galletix.cwttogo.R.layout.search_loyalty_view);
      sKeys.put("layout/seat_selection_layout_0", com.galletix.cwttogo.R.layout.seat_selection_layout);
      sKeys.put("layout/seat_selection_no_results_layout_0", com.galletix.cwttogo.R.layout.seat_selection_no_results_layout);
      sKeys.put("layout/seat_selection_special_seat_dialog_layout_0", com.galletix.cwttogo.R.layout.seat_selection_special_seat_dialog_layout);
      sKeys.put("layout/switcher_tab_layout_0", com.galletix.cwttogo.R.layout.switcher_tab_layout);
      sKeys.put("layout/switcher_tab_layout_switched_0", com.galletix.cwttogo.R.layout.switcher_tab_layout_switched);
      sKeys.put("layout/tab_monitor_trips_0", com.galletix.cwttogo.R.layout.tab_monitor_trips);
      sKeys.put("layout/tab_my_travelers_0", com.galletix.cwttogo.R.layout.tab_my_travelers);
      sKeys.put("layout/text_collapsing_view_0", com.galletix.cwttogo.R.layout.text_collapsing_view);
      sKeys.put("layout/train_station_autocomplete_results_0", com.galletix.cwttogo.R.layout.train_station_autocomplete_results);
      sKeys.put("layout/train_station_line_0", com.galletix.cwttogo.R.layout.train_station_line);
      sKeys.put("layout/travel_alert_all_clear_0", com.galletix.cwttogo.R.layout.travel_alert_all_clear);
      sKeys.put("layout/travel_alert_item_0", com.galletix.cwttogo.R.layout.travel_alert_item);
      sKeys.put("layout/travel_arranger_end_list_0", com.galletix.cwttogo.R.layout.travel_arranger_end_list);
      sKeys.put("layout/travel_arranger_end_of_list_too_many_trips_0", com.galletix.cwttogo.R.layout.travel_arranger_end_of_list_too_many_trips);
      sKeys.put("layout/travel_arranger_filter_state_0", com.galletix.cwttogo.R.layout.travel_arranger_filter_state);
      sKeys.put("layout/travel_arranger_flight_alert_layout_0", com.galletix.cwttogo.R.layout.travel_arranger_flight_alert_layout);
      sKeys.put("layout/travel_arranger_home_screen_error_0", com.galletix.cwttogo.R.layout.travel_arranger_home_screen_error);
      sKeys.put("layout/travel_arranger_home_screen_loading_0", com.galletix.cwttogo.R.layout.travel_arranger_home_screen_loading);
      sKeys.put("layout/travel_arranger_home_screen_update_0", com.galletix.cwttogo.R.layout.travel_arranger_home_screen_update);
      sKeys.put("layout/travel_arranger_invite_suggestion_0", com.galletix.cwttogo.R.layout.travel_arranger_invite_suggestion);
      sKeys.put("layout/travel_arranger_my_travelers_container_0", com.galletix.cwttogo.R.layout.travel_arranger_my_travelers_container);
      sKeys.put("layout/travel_arranger_show_more_button_0", com.galletix.cwttogo.R.layout.travel_arranger_show_more_button);
      sKeys.put("layout/travel_arranger_strip_0", com.galletix.cwttogo.R.layout.travel_arranger_strip);
      sKeys.put("layout/travel_arranger_upcoming_trip_card_0", com.galletix.cwttogo.R.layout.travel_arranger_upcoming_trip_card);
      sKeys.put("layout/travel_arranger_user_book_row_update_0", com.galletix.cwttogo.R.layout.travel_arranger_user_book_row_update);
      sKeys.put("layout/travel_arranger_user_card_cl_update_0", com.galletix.cwttogo.R.layout.travel_arranger_user_card_cl_update);
      sKeys.put("layout/travel_arranger_whats_new_popup_0", com.galletix.cwttogo.R.layout.travel_arranger_whats_new_popup);
      // Last entry, matching code 104 in layoutIdToCode. A new layout needs its entry here as well
      // as its constant, its put and its helper case.
      sKeys.put("layout/trips_api_daily_plan_0", com.galletix.cwttogo.R.layout.trips_api_daily_plan);
    }
  }
}
