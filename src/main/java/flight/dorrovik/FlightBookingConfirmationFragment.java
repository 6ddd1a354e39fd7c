/*
 * Shows the confirmation screen after a flight booking. onCreate reads the flights, request,
 * chosen bundle and price, seats, baggage policies and hotel suggestions from the fragment
 * arguments, then records analytics properties. onCreateView inflates a data-binding layout,
 * builds one flight card per leg, and fills in the price block, hotel offers, car-booking offer,
 * feedback and chat buttons and the ready-to-book segment list. The code treats a null inbound
 * flight as a one-way trip; that changes the price binding, the car dates and the car drop-off
 * airport. The outbound flight is read without null checks in the car and view-model paths, so the
 * arguments must include it.
 */
package flight.dorrovik;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appdynamics.eumagent.runtime.c;
import com.common.chatmenu.ui.ChatMenuViews;
import com.galletix.cwttogo.R;
import com.galletix.model.ModelsHub;
import com.galletix.model.UserInfo;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.ItineraryServiceActions;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.databinding.FlightSearchBinding;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.tripapproval.detail.ReadyToBookHolder;
import com.welderel.tripapproval.detail.adapters.ReadyToBookAdapter;
import com.welderel.tripapproval.detail.model.ApprovedTripSegmentDetails;
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.CarSegmentDetail;
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.Destination;
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.Origin;
import com.welderel.tripapproval.detail.utils.TripApprovalHelper;
import com.welderel.ui.NavigationHelper;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.FeedbackButtonHelper;
import com.welderel.utils.NewAirPlatformHelper;

import flight.dorrovik.apigateway.DorroVikBundle;
import flight.dorrovik.apigateway.DorroVikFlight;
import flight.dorrovik.apigateway.DorroVikFlightSegment;
import flight.dorrovik.apigateway.DorroVikFlowStats;
import flight.dorrovik.apigateway.DorroVikPrice;
import flight.dorrovik.apigateway.BookableFlightSeat;
import flight.dorrovik.controller.BaggageHelper;
import flight.dorrovik.controller.FlightItemAdapter;
import flight.dorrovik.pojo.DorroVikBaggagePolicy;
import flight.dorrovik.pojo.FlightRequest;
import flight.dorrovik.ui.ConfirmationViewFactory;
import flight.dorrovik.ui.FlightBookingTaxesDialogFragment;
import flight.dorrovik.ui.FlightViewHelper;

import hotel.pojo.data.CwtHotelResultItemWrapper;
import hotel.utils.HotelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Registers itself as the listener for hotel suggestion clicks and for ready-to-book segment
 * clicks, so those callbacks return here.
 */
public class FlightBookingConfirmationFragment extends RootFragment implements HotelSuggestionContainer.HotelSuggestionListener, ReadyToBookAdapter.SegmentClickListener{
    private String bookingToken;
    /**
     * Raw map from the arguments, passed unchanged to FlightItemAdapter for both flight cards.
     */
    private HashMap segmentInfoMap;
    private String returnSelectedFare;
    private String outboundSelectedFare;
    private String confirmationKey;
    private HotelAvailabilityRequestParams hotelRequest;
    private DorroVikFlowStats flowStats;
    private ArrayList suggestedHotels;
    private DorroVikFlight outboundFlight;
    private DorroVikFlight inboundFlight;
    private FlightRequest flightRequest;
    private DorroVikBundle bundle;
    private DorroVikPrice selectedPrice;
    private HotelSuggestionContainer hotelSuggestionContainer;
    private BaggageHelper baggagePolicies;
    private NestedScrollView scrollView;
    private LinearLayout flightsContainer;
    private TextView showHideButton;
    private FrameLayout feedbackContainer;
    private View flightDetailsContainer;
    private ArrayList selectedSeats;
    private FlightSearchBinding binding;
    /**
     * Stays null unless the new air platform flag is cached as on; the adapter receives null in
     * that case.
     */
    private HashMap brandedFareDesc = null;
    /**
     * True when the booking was retried without seats. It forces the "With seats" analytics value
     * to "no" and also feeds the adapter and the view model.
     */
    private boolean seatsNotAssigned = false;
    /**
     * Derived once in onCreate from inboundFlight; the price binding uses it to pick the one-way
     * layout.
     */
    private boolean noInboundFlight = false;
    /**
     * Set after the first "Hotel Offer Displayed" event, so rebuilding the view on the same
     * instance does not send that event again.
     */
    private transient boolean hotelOfferDisplayed = false;
    private TripApprovalHelper itineraryHelper;
    private View itineraryListContainer;
    private TextView showMoreButton;

    /**
     * The bundle must carry the keys read in onCreate; the flights, request and bundle are read
     * with getParcelable and cast.
     */
    public static FlightBookingConfirmationFragment newInstance(Bundle bundle) {
        FlightBookingConfirmationFragment fragment = new FlightBookingConfirmationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean shouldTrackOnPause(){
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.flight_booking_confirmation_layout_update;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance. With no arguments, args is null
        // and the reads below throw.
        Bundle args = getArguments();
        bookingToken =  args.getString("KEY_BOOKING_TOKEN");
        segmentInfoMap =  (HashMap) args.getSerializable("KEY_SEGMENT_INFO_MAP");
        returnSelectedFare =  args.getString("Return Selected Fare");
        outboundSelectedFare =  args.getString("Outbound Selected Fare");
        outboundFlight = (DorroVikFlight) args.getParcelable("KEY_ITEMS_FARE_RULES_OUTBOUND_FLIGHT");
        inboundFlight  = (DorroVikFlight) args.getParcelable("KEY_ITEMS_FARE_RULES_INBOUND_FLIGHT");
        flightRequest = (FlightRequest) args.getParcelable("KEY_FLIGHT_REQUEST");
        bundle = (DorroVikBundle) args.getParcelable("KEY_SELECTED_BUNDLE");
        selectedPrice = (DorroVikPrice) args.getParcelable("KEY_SELECTED_BUNDLE_PRICE");
        confirmationKey = args.getString("FLIGHT_CONFIRMATION_ACTIVITY_CONFIRMATION_KEY");
        seatsNotAssigned = args.getBoolean("FLIGHT_BOOKING_SeatsNotAssigned");
        suggestedHotels = ExtrasHelper.getArrayList(args, "FLIGHT_CONFIRMATION_ACTIVITY_SUGGESTED_HOTELS", CwtHotelResultItemWrapper.class);
        // The baggage list is wrapped once here and shared by both flight cards through the
        // adapter.
        baggagePolicies = new BaggageHelper(ExtrasHelper.getParcelableArrayList(args, "KEY_FLIGHT_BAGGAGE_POLICIES", DorroVikBaggagePolicy.class));
        hotelRequest = ExtrasHelper.getObject(args, "FLIGHT_CONFIRMATION_ACTIVITY_HOTEL_REQUEST", HotelAvailabilityRequestParams.class);
        selectedSeats = ExtrasHelper.getParcelableArrayList(args, "KEY_SELECTED_SEATS", BookableFlightSeat.class);
        // Branded fare descriptions are only read on the new air platform.
        if (NewAirPlatformHelper.isNewAirPlatformCached()) {
            brandedFareDesc = (HashMap) args.getSerializable("branded_fare_desc_MAP");
        }

        if (inboundFlight == null) {
            noInboundFlight = true;
        }
        // Tracking runs in onCreate, so flowStats must be set through setFlowStats before this
        // point for its parameters to be included.
        trackFlightConfirmation();
        trackScreen();
    }

    /**
     * Needs hotelSuggestionContainer to be looked up first; bindConfirmationViews calls this after
     * the lookup. An empty or null list hides the container.
     */
    private void showHotelSuggestions() {
        if (CollectionUtils.isNotEmptyCollection(suggestedHotels)) {
            hotelSuggestionContainer.setVisibility(View.VISIBLE);
            hotelSuggestionContainer.setData(suggestedHotels, this, hotelRequest);

            if (!hotelOfferDisplayed) {
                // Tracking params are read after setData, so they reflect the hotels just bound.
                trackEvent3("Hotel Offer Displayed", hotelSuggestionContainer.getTrackingParams());
                hotelOfferDisplayed = true;
            }
        } else {
            hotelSuggestionContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHotelSelected(CwtHotelResultItemWrapper cwtHotelResultItemWrapper) {
        // Opens details for the tapped hotel with the same availability request that produced the
        // suggestions.
        trackHotelOfferClick();
        HotelAvailabilitySearch.openHotelDetails(getActivity(), hotelRequest, cwtHotelResultItemWrapper, false);
    }

    @Override
    public void onShowMoreClicked() {
        // Opens a full hotel search with the same request, so the results match the suggested
        // stay.
        trackHotelOfferClick();
        HotelAvailabilitySearch.openHotelSearch(getActivity(), hotelRequest);
    }

    /**
     * The container is only assigned in bindConfirmationViews, so a click event before that is
     * skipped rather than throwing.
     */
    private void trackHotelOfferClick(){
        if(hotelSuggestionContainer != null){
            trackEvent3("Hotel Offer Click", hotelSuggestionContainer.getTrackingParams());
        }
    }

    /**
     * Order matters here. The containers are looked up first, the flight cards are added, and
     * hotel suggestions run only after hotelSuggestionContainer is assigned.
     */
    public void bindConfirmationViews(View v) {
        scrollView = (NestedScrollView) v.findViewById(R.id.scroll_confirmation);
        feedbackContainer = (FrameLayout) v.findViewById(R.id.feedback_container);
        flightDetailsContainer = v.findViewById(R.id.flight_booking_confirmation_flight_details_container);
        hotelSuggestionContainer = (HotelSuggestionContainer) v.findViewById(R.id.flight_booking_confirmation_hotelSuggestionContainer);
        showHideButton = (TextView) v.findViewById(R.id.confirmation_hide_show_btn1);
        flightsContainer = (LinearLayout) v.findViewById(R.id.flight_booking_confirmation_flights_container);
        // One adapter serves both legs: position 0 builds the outbound card and position 1 the
        // inbound card, which is added only for round trips.
        FlightItemAdapter  adapter = new FlightItemAdapter(flightRequest, outboundFlight, inboundFlight, getBaseActivity(), segmentInfoMap, baggagePolicies, selectedSeats, brandedFareDesc, seatsNotAssigned);
        flightsContainer.addView(createFlightView(adapter,0 ));
        if(inboundFlight != null) {
            flightsContainer.addView(createFlightView(adapter, 1));
        }
        setupPriceSection(v.findViewById(R.id.flight_booking_confirmation_flight_price_container));
        c.B((TextView) v.findViewById(R.id.confirmation_view_itinerary_btn), FlightBookingConfirmationFragment::openItinerary);

        showHotelSuggestions();
        setupCarBooking(v);

        // Uses getScreenName, so feedback and chat are labelled "Flight Confirmation", not the
        // tracking screen name.
        View feedbackButton = FeedbackButtonHelper.createFeedbackButton(getContext(), getScreenName(), true, this, this);
        feedbackContainer.addView(feedbackButton);
        ViewGroup chatMenuButtonReference = v.findViewById(R.id.conf_chat_menu_button);
        ChatMenuViews.bindChatView(chatMenuButtonReference, getActivity(), getScreenName(),
                MainVariantProvider.getMainVariant().getThirdPartyReportingManager(getActivity()));


        // The details container is made visible only after every section is filled.
        flightDetailsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Passes a null convert view, so the adapter builds a new view each time, with
     * flightsContainer as the parent.
     */
    private View createFlightView(FlightItemAdapter adapter, int i) {
        return  adapter.getView(i, null, flightsContainer);
    }

    /**
     * Prefers selectedPrice. If it is null, bundle.price is bound instead, so bundle must then be
     * non-null.
     */
    private void setupPriceSection(View priceContainer) {
        if(selectedPrice != null){
            FlightViewHelper.bindPrice(priceContainer, selectedPrice, false, noInboundFlight, getViewName(), getBaseActivity());
        }else{
            FlightViewHelper.bindPrice(priceContainer, bundle.price, false, noInboundFlight, getViewName(), getBaseActivity());
        }
        // The taxes dialog always reads bundle.price, even when the block above shows
        // selectedPrice.
        c.B(priceContainer.findViewById(R.id.out_in_details_price_taxes_fees_charges_btn), this::openTaxesDialog);
        priceContainer.findViewById(R.id.out_in_details_price_divider2).setVisibility(View.GONE);
        final TextView travelerValue = (TextView) priceContainer.findViewById(R.id.out_in_details_price_traveler_value);
        final TextView travelerName = (TextView) priceContainer.findViewById(R.id.out_in_details_price_traveler_name);
        // The observer is bound to this fragment's view lifecycle and fires on every user change. In
        // arranger mode it shows the managed traveler's name instead of the signed-in user's.
        ModelsHub.getInstance().getUserLiveData().observe(getViewLifecycleOwner(), new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo userInfo) {
                travelerName.setVisibility(View.VISIBLE);
                travelerValue.setVisibility(View.VISIBLE);
                if (Arrangee.isArrangerMode()) {
                    travelerValue.setText(Arrangee.getCurrentArrange().getFullName());
                } else {
                    travelerValue.setText(userInfo.getFirstName() + " " + userInfo.getLastName());
                }
            }
        });

        // The toggle button is hidden and the extra section forced visible, so the full price
        // breakdown always shows with no collapse control.
        View showMoreHidePart = priceContainer.findViewById(R.id.out_in_details_price_show_more_container);
        ((Button) priceContainer.findViewById(R.id.out_in_details_price_hide_show_btn1)).setVisibility(View.GONE);
        showMoreHidePart.setVisibility(View.VISIBLE);

        // The spacer copies the currency conversion note's visibility. If the note is GONE, the
        // spacer is GONE as well, so no empty gap is left at the bottom.
        priceContainer.findViewById(R.id.bottom_spacer).setVisibility(priceContainer.findViewById(R.id.currency_conversion_explanation).getVisibility());
    }

    /**
     * Shown through the fragment manager with the tag "taxes".
     */
    private void openTaxesDialog(View view) {
        Bundle argsDialog = new Bundle();
        argsDialog.putParcelable("TAXES_DIALOG_PRICE_KEY", bundle.price);
        FlightBookingTaxesDialogFragment fr = FlightBookingTaxesDialogFragment.newInstance(argsDialog);
        fr.show(getFragmentManager(), "taxes");
    }

    /**
     * Static, so it uses no fragment state. It restarts HOME in a new task with tab key 1, and in
     * arranger mode it also adds the traveler tab key 777.
     */
    private static void openItinerary(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("open_with_default_tab_key", 1);
        if (Arrangee.isArrangerMode()) {
            bundle.putInt("open_with_traveler_tab_key", 777);
        } else {
            bundle.putInt("open_with_default_tab_key", 1);
        }
        NavigationHelper.startScreenInNewTaskWithExtras("HOME", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);
    }

    private void setupCarBooking( View view){
        // && binds tighter than ||, so this needs the feature flag plus either a signed-in user
        // allowed chat or an arranger whose current traveler has car booking on. For example, flag
        // on, not in arranger mode and chat off gives false.
        boolean isBookCarEnabled = ModelsHub.getInstance().isFeatureFlagEnabled("android-car-booking") && (!Arrangee.isArrangerMode() && SettingsManager.getInstance(getActivity()).isChatAllowed(getActivity()) || Arrangee.isArrangerMode() && Arrangee.getCurrentArrange().getCarBookingEnabled());
        TextView completeItineraryButton = view.findViewById(R.id.CompleteItineraryTextViewId);
        ConstraintLayout carBookingSection = view.findViewById(R.id.confirmation_book_car_suggestion);
        // Weekday-month-day format, used only for the subtitle range.
        DateFormatter dFormatStub = DateUtils.createContextFormatter(getActivity(), ResourceDatePattern.WEEKDAY_MONTH_DAY);
        Locale currentLocale = LocaleUtils.getCurrentLocale(AppContext.getContext());

        // Both formatters are GMT-pattern based, so the pickup and return times are formatted
        // without local zone conversion.
        DateFormatter time12hFormatter = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_12H, currentLocale);
        DateFormatter time24hFormatter = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_24H, currentLocale);
        // time format follows the device 12/24 hour setting
        DateFormatter timeFormatter = DateFormat.is24HourFormat(AppContext.getContext()) ? time24hFormatter : time12hFormatter;

        if(isBookCarEnabled) {
            completeItineraryButton.setVisibility(View.VISIBLE);
            carBookingSection.setVisibility(View.VISIBLE);
            TextView subTitle = (TextView) view.findViewById(R.id.CarBookItemSubTitleId);
            // A round trip shows outbound arrival to inbound departure; a one-way trip shows only
            // the outbound arrival day.
            if(subTitle != null && inboundFlight != null) {
                subTitle.setText(dFormatStub.format(outboundFlight.arrivalDate) + " - " + dFormatStub.format(inboundFlight.departureDate));
            } else if(subTitle != null) {
                subTitle.setText(dFormatStub.format(outboundFlight.arrivalDate));
            }
            // The ISO formatter and the time formatter are captured by the lambda, so both are
            // fixed when the view is built.
            DateFormatter dateFormatter = DateUtils.createContextFormatter(getActivity(), ResourceDatePattern.ISO_DATE_TIME);
            c.B((Button) view.findViewById(R.id.CarBookItemButtonId), carButtonView -> bookCar(dateFormatter, timeFormatter, carButtonView));
        } else {
            completeItineraryButton.setVisibility(View.GONE);
            carBookingSection.setVisibility(View.GONE);
        }
    }

    private void bookCar(DateFormatter dateFormatter, DateFormatter timeFormat,  View view) {
        // Reuses the activity's intent extras only in arranger mode and only when extras exist;
        // otherwise it starts from an empty bundle.
        Bundle args = getBaseActivity().getIntent().getExtras() != null && Arrangee.isArrangerMode() ? getBaseActivity().getIntent().getExtras() : new Bundle();
        args.putString("INTENT_FLAG_BOOKING_SEARCH_FLOW", "CAR_SEARCH_SCREEN");
        // Flight number of the last outbound segment; it is omitted from args when there are no
        // segments.
        String flightNumber = lastSegmentFlightCode();
        if(flightNumber != null){
            args.putString("flight_number",  flightNumber);
        }
        // car drop-off is the inbound departure airport, or the outbound arrival airport for one-way trips
        Destination destination = inboundFlight != null ?
                new Destination(inboundFlight.injectedOriginAirport.iata, "", 0.0, 0.0, "", inboundFlight.injectedOriginAirport.country, inboundFlight.injectedOriginAirport.iata,
                        inboundFlight.injectedOriginAirport.city, "", "", false, inboundFlight.injectedOriginAirport.name, "airports") :
                new Destination(outboundFlight.injectedDestinationAirport.iata, "", 0.0, 0.0, "", outboundFlight.injectedDestinationAirport.country, outboundFlight.injectedDestinationAirport.iata,
                        outboundFlight.injectedDestinationAirport.city, "", "", false, outboundFlight.injectedDestinationAirport.name, "airports");
        // Pickup is the outbound arrival airport at the outbound arrival date and time. The return
        // date and time come from the inbound departure, or are empty strings on a one-way trip.
        CarSegmentDetail carBookingsSegment = new CarSegmentDetail(
                false,
                "",
                "",
                dateFormatter.format(outboundFlight.arrivalDate),
                inboundFlight != null ? dateFormatter.format(inboundFlight.departureDate): "",
                "",
                "",
                null,
                "",
                "",
                new Origin(outboundFlight.injectedDestinationAirport.iata, "", 0.0, 0.0, "", outboundFlight.injectedDestinationAirport.country, outboundFlight.injectedDestinationAirport.iata,
                        outboundFlight.injectedDestinationAirport.city, "", "", false, outboundFlight.injectedDestinationAirport.name, "airports"),
                destination,
                false,
                false,
                null,
                timeFormat.format(outboundFlight.arrivalDate),
                inboundFlight != null ? timeFormat.format(inboundFlight.departureDate): ""
        );
        args.putParcelable("carSegment", carBookingsSegment);
        // The itinerary service is paused before leaving this screen.
        ItineraryServiceActions.pauseService(getActivity());
        trackEvent3("Book Car button clicked from Air confirmation", new HashMap<>());
        // HOME is started first with CLEAR_TASK, then the car booking screen with args, so the car
        // screen opens above a fresh home task.
        NavigationHelper.startScreenInNewTaskWithExtras("HOME", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, null);
        // The arrangee extras are added after the flight fields, into the same args bundle.
        if (Arrangee.isArrangerMode()) {
            HotelUtils.putArrangeeExtras(args, Arrangee.getCurrentArrange());
        }
        NavigationHelper.startScreen(getActivity(), "NAV_CAR_BOOKING_CWT", Intent.FLAG_ACTIVITY_CLEAR_TOP, args);
    }

    /**
     * Concatenates airline code and flight number; for example "XY" and "123" give "XY123".
     * Returns null when the outbound flight or its segments are null or empty.
     */
    private String lastSegmentFlightCode() {
        if(outboundFlight != null && outboundFlight.segments != null && !outboundFlight.segments.isEmpty()) {
            DorroVikFlightSegment lastSegment = (DorroVikFlightSegment) outboundFlight.segments.get(outboundFlight.segments.size() - 1);
            return  lastSegment.airlineCode + lastSegment.flightNumber;
        }
        return null;
    }

    /**
     * Name used for screen tracking, separate from getScreenName and getViewName.
     */
    @Override
    public String getTrackingScreenName() {
        return "Flight Confirmation Screen Displayed";
    }

    @Override
    protected void initViews(View self) {

    }

    /**
     * Empty, so the setupViews call in onCreateView does nothing.
     */
    @Override
    protected void setupViews() {

    }

    @Override
    protected int getOptionsMenuId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before bindConfirmationViews and setupItinerary run, because setupItinerary
        // reads binding.readyToBookSection.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // Uses the fragment as lifecycle owner, while the user observer in setupPriceSection uses
        // the view lifecycle owner.
        binding.setLifecycleOwner(this);
        // The view model is built only from the outbound flight, the confirmation key and the
        // seats-retry flag.
        binding.setFlightViewModel(ConfirmationViewFactory.createConfirmationView(outboundFlight, confirmationKey, seatsNotAssigned));
        View root = binding.getRoot();

        bindConfirmationViews(root);
        applyArguments();
        setupItinerary(root);
        setupViews();
        return root;
    }

    /**
     * Filters the shared ReadyToBookHolder items. With no items, both the list container and the
     * binding section are hidden. With 3 or more, only the first two are shown and "show more"
     * appears. With 1 or 2, all are shown and the button is GONE.
     */
    void setupItinerary(View root) {
        itineraryHelper = TripApprovalHelper.INSTANCE;
        ArrayList items = itineraryHelper.filterReadyToBook(ReadyToBookHolder.getInstance().items, getContext());
        boolean shouldShowReadyToBookSection = !items.isEmpty();
        itineraryListContainer = root.findViewById(R.id.flight_itinerary_list_container);
        itineraryListContainer.setVisibility(shouldShowReadyToBookSection ? View.VISIBLE : View.GONE);
        View itineraryHeader = root.findViewById(R.id.flight_itinerary_list);
        // Both the looked-up container and the binding's section are toggled, so neither shows
        // when the filtered list is empty.
        binding.readyToBookSection.getRoot().setVisibility(shouldShowReadyToBookSection ? View.VISIBLE : View.GONE);
        itineraryListContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        itineraryHeader.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        showMoreButton = (TextView) itineraryListContainer.findViewById(R.id.RdShowMoreLess);
        ((TextView) itineraryListContainer.findViewById(R.id.txt_ready_to_book)).setText(R.string.trip_approval_complete_your_itinerary);
        ((TextView) itineraryListContainer.findViewById(R.id.txt_trip_status)).setVisibility(View.GONE);
        ImageView backButton = (ImageView) root.findViewById(R.id.txv_back_to_home);
        RecyclerView rv = itineraryListContainer.findViewById(R.id.rv_ready_to_book);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        c.B(backButton, v -> openHome(v));
        c.B(showMoreButton, v -> toggleItinerary(rv, items, v));
        showMoreButton.setText(R.string.show_more);
        showMoreButton.setVisibility(items.size() > 2 ? View.VISIBLE : View.GONE);
        // Passes true as the last adapter argument, both here and in toggleItinerary.
        rv.setAdapter(new ReadyToBookAdapter(items.size() > 2 ? itineraryHelper.takeFirstTwo(items) : items, itineraryHelper.getSettingsManager(getContext()), this, true));
    }

    /**
     * Unlike openItinerary, it sets no default tab key; in arranger mode it adds the traveler tab
     * key 888.
     */
    private static void openHome(View view) {
        Bundle bundle = new Bundle();
        if (Arrangee.isArrangerMode()) {
            bundle.putInt("open_with_traveler_tab_key", 888);
        }
        NavigationHelper.startScreenInNewTaskWithExtras("HOME", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);
    }

    private void toggleItinerary(RecyclerView recyclerView, ArrayList items, View v) {
        // The label is flipped first, and the list is then chosen from the new label. For 5 items,
        // the first tap changes "show more" to "show less" and shows all 5; the next tap goes back
        // to 2.
        showMoreButton.setText(showMoreButton.getText().toString().equals(getString(R.string.show_more)) ? R.string.show_less : R.string.show_more);
        // A new adapter is set on each tap instead of updating the existing one.
        recyclerView.setAdapter(new ReadyToBookAdapter(
                showMoreButton.getText().toString().equals(getString(R.string.show_more)) ? itineraryHelper.takeFirstTwo(items) : items,
                itineraryHelper.getSettingsManager(getContext()), this, true));
    }

    @Override
    public String getViewName() {
        // Passed as the view name to the price binding.
        return ReportingConstants.views.confirmationScreen.toString();
    }

    @Override
    public String getModuleName() {
        return ReportingConstants.modules.flightBooking.toString();
    }

    @Override
    public void onSegmentSelected(int position, String segmentType, ApprovedTripSegmentDetails item, boolean isSegmentRead, String status) {
        // Delegates to the shared helper with the segment type, item, read flag and status.
        TripApprovalHelper.INSTANCE.openBookingScreen(getContext(), segmentType, item, isSegmentRead, status);
    }

    @Override
    public String getScreenName() {
        return "Flight Confirmation";
    }

    /**
     * Only trackBookingToken reads this, and it runs from onCreate, so a call after onCreate has
     * no effect on tracking.
     */
    public void setFlowStats(DorroVikFlowStats flowStats) {
        this.flowStats = flowStats;
    }

    /**
     * Adds the booking token, plus personalization parameters only when flowStats was set.
     */
    private void trackBookingToken(){
        addProperty("Booking Token", bookingToken);
        if (flowStats != null) {
            addAllProperties(FlightHelper.getPersonalizationParams(flowStats, true));
        }
    }

    /**
     * Returns without adding properties when the fragment is not attached to an activity.
     */
    public void trackFlightConfirmation(){
        FragmentActivity activity = getActivity();
        if(activity == null){
            return;
        }
        trackBookingToken();
        addProperty("Origin_Flight Confirmation", origin);
        addProperty("Travel arranger - Booking for a managed traveler", Arrangee.isArrangerMode());
        addProperty("Is using AirHub", NewAirPlatformHelper.isNewAirPlatformCached());
        addProperty("Retried without seats", seatsNotAssigned ? "yes":"no");
        // "With seats" is "yes" only when the booking was not retried without seats and at least
        // one seat was chosen. For example, a retry with 2 selected seats still records "no".
        if(!seatsNotAssigned && CollectionUtils.isNotEmptyCollection(selectedSeats)) {
            addProperty("With seats", "yes");
        } else {
            addProperty("With seats", "no");
        }

        // The one-way flag and both fare strings are passed so the helper can build leg-specific
        // details.
        addAllProperties(FlightHelper.getFlightDetailsParams(activity, outboundFlight, returnSelectedFare, inboundFlight, outboundSelectedFare, noInboundFlight, bundle, false));
    }

}
