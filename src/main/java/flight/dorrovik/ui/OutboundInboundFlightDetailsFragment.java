/*
 * Renders the detail screen for one outbound, return or one-way flight package. The host supplies
 * the package, policy items, airport-mismatch status, flow stats and the link helper through
 * setters, and display flags through fragment arguments. initViews reads those arguments and
 * builds the formatters and the select button. setupViews then gets the activity-scoped view model
 * and appends, in order, the header, segment cards with layover rows between them, a carbon
 * indicator, then a fares, baggage and price block. Pressing select hands the package to the host
 * activity, and onLeave and trackSelection report analytics properties.
 */
package flight.dorrovik.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.common.chatmenu.ui.ChatMenuViews;
import com.common.currency.CurrencyMenu;
import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.syrivel.common.SherpaLauncherApi;
import com.utils.common.app.DialogHelper;
import com.utils.common.reporting.LastChanceReportListener;
import com.utils.common.utils.DisplayUtils;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.ResourceDatePattern;
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper;
import com.utils.common.utils.variants.MainVariantProvider;
import com.utils.customviews.LineCutWithIconTextView;
import com.utils.customviews.ViewBindingAdapters;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.ui.activities.singlepane.WebviewRootActivity;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.FeedbackButtonHelper;
import com.welderel.utils.NewAirPlatformHelper;
import com.welderel.utils.variant.variants.reporting.ReportingHelper;

import flight.dorrovik.FlightHelper;
import flight.dorrovik.apigateway.DorroVikAirline;
import flight.dorrovik.apigateway.DorroVikAirport;
import flight.dorrovik.apigateway.DorroVikBaseFlightSegment;
import flight.dorrovik.apigateway.DorroVikClassOfService;
import flight.dorrovik.apigateway.DorroVikFlight;
import flight.dorrovik.apigateway.DorroVikFlightContextRef;
import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper;
import flight.dorrovik.apigateway.DorroVikFlightSegment;
import flight.dorrovik.apigateway.DorroVikFlowStats;
import flight.dorrovik.apigateway.DorroVikPolicy;
import flight.dorrovik.apigateway.BookableFlightSeat;
import flight.dorrovik.apigateway.airhub.BrandFeatureDesc;
import flight.dorrovik.apigateway.carbonEmission.AirCarbonEmissionResponse;
import flight.dorrovik.apigateway.carbonEmission.CarbonEmissionMapper;
import flight.dorrovik.controller.BaggageHelper;
import flight.dorrovik.controller.BaggageHelperProvider;
import flight.dorrovik.oneway.DorroVikOneWayFlightViewModel;
import flight.dorrovik.oneway.DorroVikOneWayFlightsListActivity;
import flight.dorrovik.pojo.FlightRequest;
import flight.dorrovik.seatmap.ui.model.state.SeatState;
import flight.dorrovik.seatmap.viewmodel.SeatMapPresenter;
import flight.dorrovik.seatmap.viewmodel.SeatMapSegmentViewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Screen for a single flight package; most members assume flightPackageWrapper was set through
 * setFlightPackage before the view is built, and both view-building hooks return early without it.
 */
public class OutboundInboundFlightDetailsFragment extends RootFragment {
    /**
     * Obtained in setupViews from the host activity's ViewModelProvider, so it is shared with
     * other fragments of that activity; it stays null until setupViews runs with a package, yet
     * segment cards and onLeave read it.
     */
    private DorroVikOneWayFlightViewModel flightListViewModel;

    /**
     * Read from KEY_ONE_WAY_FLIGHT in initViews; it picks the select button label and the "Type of
     * Journey" property.
     */
    protected boolean oneWayFlight = false;

    /**
     * Read from FLIGHT_DETAILS_SHOW_ONLY_FLIGHT; when true the select button container is hidden,
     * no price block is added, a branded-fares block may be added, and baggage text uses the real
     * count.
     */
    protected boolean showOnlyFlight;

    /**
     * Parcelable from FLIGHT_DETAILS_INBOUND_FLIGHT_REF, stored in initViews and not read again in
     * this class.
     */
    protected DorroVikFlightContextRef inboundFlightRef;

    protected Button selectButton;
    protected ViewGroup flightsContainer;
    /**
     * The package being shown; null makes initViews and setupViews skip all binding.
     */
    protected DorroVikFlightPackageWrapper flightPackageWrapper;
    protected PolicyBannerView policyBannerView;
    protected View companyPreferredContainer;

    /**
     * Passed as-is to the policy banner in updatePolicyBanner.
     */
    protected ArrayList<DorroVikPolicy> policyItems;

    /**
     * These four formatters are created in initViews with GMT patterns and the current locale, so
     * initViews must run before any segment or header text is formatted.
     */
    private DateFormatter timeFormatter12Hour;
    private DateFormatter timeFormatter24Hour;
    private DateFormatter ampmFormatter;
    private DateFormatter dateFormatter;

    private SherpaLauncherApi sherpaLinkHelper;
    private View sherpaLinkField;

    private NestedScrollView scrollView;

    /**
     * Defaults to NO_MISMATCH; any other value makes each segment card call
     * showAirportMismatchNotices.
     */
    private FlightHelper.AirportsMismatchStatus airportsMismatchStatus = FlightHelper.AirportsMismatchStatus.NO_MISMATCH;

    /**
     * Loaded in onCreate and cleared in onStart once the missing-info dialog has been shown, so
     * the automatic dialog appears at most once per fragment instance.
     */
    private boolean shouldShowMissingLayoverWarning = false;
    /**
     * Set only by the missing-layover info button and reported as a yes/no value in onLeave.
     */
    private boolean missingStopsInfoClicked = false;

    /**
     * Handle returned when the feedback menu item is added; it is disposed before each re-add and
     * nulled in onDestroy.
     */
    private FeedbackButtonHelper.Disposable optionsMenuHelper = null;
    /**
     * Optional; reportFlowStats adds nothing while it is null.
     */
    private DorroVikFlowStats flowStats;

    // Fare details
    private HashMap segmentInfoMap;
    /**
     * Created by createFaresContainer, which only runs in show-only mode for packages with branded
     * fares.
     */
    private ConstraintLayout faresContainer;

    /**
     * Adds the personalization parameters derived from flowStats to the reported properties;
     * called from onLeave.
     */
    private void reportFlowStats() {
        if (flowStats != null) {
            addAllProperties(FlightHelper.getPersonalizationParams(flowStats, true));
        }
    }

    /**
     * Appends the carbon indicator at the current end of flightsContainer, so calling it after the
     * segment loop places it below the last segment card. The view's content is then driven by the
     * view model's carbon LiveData.
     */
    private void addCarbonEmissionIndicator() {
        final View view = LayoutInflater.from(flightsContainer.getContext()).inflate(R.layout.air_carbon_fare_indicator, flightsContainer, false);
        TextView txtCarbonValue = view.findViewById(R.id.carbon_emission_value);
        TextView carbonLabel = view.findViewById(R.id.carbon_emission_label);
        ImageView carbon_Info = view.findViewById(R.id.carbon_Info);
        // Captured once so the info icon's listener reuses the same dialog helper.
        DialogHelper dialogsHelper = getDialogsHelper();
        com.appdynamics.eumagent.runtime.c.B(carbon_Info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tooltip dialog takes the message first and no title (null).
                dialogsHelper.showDialog(OutboundInboundFlightDetailsFragment.this.getString(R.string.co2_toot_tip), null, OutboundInboundFlightDetailsFragment.this.getString(R.string.dialog_button_ok), true);
            }
        });
        flightsContainer.addView(view);

        // The loading label is set before observing so the text is in place even before the first
        // emission arrives.
        carbonLabel.setText(flightsContainer.getContext().getString(R.string.co2_loading_flightResults));
        // The observer is tied to the view lifecycle owner, so it stops receiving updates once
        // this fragment's view is destroyed.
        flightListViewModel.getCarbonEmissionLiveData().observe(getViewLifecycleOwner(), new Observer<ReactiveResponseWrapper<AirCarbonEmissionResponse>>() {
            @Override
            public void onChanged(ReactiveResponseWrapper<AirCarbonEmissionResponse> response) {
                // NOT_STARTED and FINISHED_ERROR hide the whole indicator, STARTED shows it with
                // the loading text, and FINISHED_SUCCESS fills in the value; any other status
                // leaves the view unchanged.
                switch (response.status) {
                    case NOT_STARTED:
                    case FINISHED_ERROR:
                        view.setVisibility(View.GONE);
                        break;
                    case STARTED:
                        view.setVisibility(View.VISIBLE);
                        carbonLabel.setText(flightsContainer.getContext().getString(R.string.co2_loading_flightResults));
                        break;
                    case FINISHED_SUCCESS:
                        // The emission entry is chosen by the package's outbound flag and its
                        // flight, so outbound and return screens read different parts of the same
                        // shared response.
                        CarbonEmissionViews.bindEmissionView(CarbonEmissionMapper.findCarbonInfo(response.value, OutboundInboundFlightDetailsFragment.this.flightPackageWrapper.isOutBoundFlight(), OutboundInboundFlightDetailsFragment.this.flightPackageWrapper.flight), view, carbonLabel, txtCarbonValue);
                        break;
                }
            }
        });
    }


    /**
     * Inflates one segment card, fills times, airports, airline, equipment, cabin and day offset,
     * and appends it to flightsContainer. firstSegment and lastSegment decide which
     * airport-mismatch notices may appear.
     */
    private void addFlightSegmentView(DorroVikFlightSegment segment, boolean firstSegment, boolean lastSegment) {
        final View flightView = LayoutInflater.from(flightsContainer.getContext()).
                inflate(R.layout.outbound_inbound_details_flight, flightsContainer, false);

        TextView departureTimeView = flightView.findViewById(R.id.out_in_details_flight_departure_time);
        TextView departureTimeAmView = flightView.findViewById(R.id.out_in_details_flight_departure_time_ampm);
        TextView arrivalTimeView = flightView.findViewById(R.id.out_in_details_flight_arival_time);
        TextView arrivalTimeAmView = flightView.findViewById(R.id.out_in_details_flight_arival_ampm);
        TextView durationView = flightView.findViewById(R.id.out_in_details_flight_duration);
        TextView departureAirportView = flightView.findViewById(R.id.out_in_details_flight_departure_airport);
        TextView departureCityView = flightView.findViewById(R.id.out_in_details_flight_departure_city);
        TextView arrivalAirportView = flightView.findViewById(R.id.out_in_details_flight_arrival_airport);
        TextView arrivalCityView = flightView.findViewById(R.id.out_in_details_flight_arrival_city);
        TextView airLineView = flightView.findViewById(R.id.out_in_details_flight_airline);
        ImageView equipmentIconView = flightView.findViewById(R.id.out_in_details_flight_equpment_icon);
        TextView equipmentView = flightView.findViewById(R.id.out_in_details_flight_equpment);
        TextView operatedByView = flightView.findViewById(R.id.out_in_details_flight_operatedby);
        TextView overDayView = flightView.findViewById(R.id.out_in_flight_list_overday);
        FlightBookingAirlinesIconContainer airlinesContainer = flightView.findViewById(R.id.out_in_details_flight_airline_image_container);
        ViewGroup missingLayoverInfoContainer = flightView.findViewById(R.id.missing_layover_info_container);
        TextView missingLayoverTextView = flightView.findViewById(R.id.missing_layover_info_text);
        TextView missingLayoverButton = flightView.findViewById(R.id.missing_layover_info_button);
        View bottomSpace = flightView.findViewById(R.id.bottom_spacer);
        TextView cabinClassTextView = flightView.findViewById(R.id.cabin_text);
        LineCutWithIconTextView bottomAirportChanged = flightView.findViewById(R.id.different_airport_view_depart);
        LineCutWithIconTextView topAirportChanged = flightView.findViewById(R.id.different_airport_view_arrival);
        // Both notices start hidden; showAirportMismatchNotices only switches them on, so a card
        // that matches neither rule keeps them hidden. Note the argument order:
        // bottomAirportChanged receives the first-segment notice and topAirportChanged the
        // last-segment notice.
        bottomAirportChanged.setVisibility(View.GONE);
        topAirportChanged.setVisibility(View.GONE);
        if (airportsMismatchStatus != FlightHelper.AirportsMismatchStatus.NO_MISMATCH)
            showAirportMismatchNotices(flightListViewModel.getFlightRequest(), bottomAirportChanged,
                    topAirportChanged, firstSegment, lastSegment);

        // With missing stop info the container gets WRAP_CONTENT height and is shown; otherwise it
        // is made INVISIBLE and given height 0, since INVISIBLE alone would still reserve its
        // space.
        if (segment.hasMissingStopsInfo()) {
            missingLayoverInfoContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            missingLayoverInfoContainer.setVisibility(View.VISIBLE);

            // The info button exists only on international segments; its click records the flag
            // reported in onLeave and then opens the missing-info dialog.
            if(segment.isInternational()) {
                missingLayoverButton.setVisibility(View.VISIBLE);
                com.appdynamics.eumagent.runtime.c.B(missingLayoverButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        missingStopsInfoClicked = true;
                        showMissingInfoDialog();
                    }
                });
            } else {
                missingLayoverButton.setVisibility(View.GONE);
            }
        } else {
            missingLayoverInfoContainer.setVisibility(View.INVISIBLE);
            missingLayoverInfoContainer.getLayoutParams().height = 0;
        }

        // The system 12/24-hour setting chooses the format. In 12-hour mode the time and its am/pm
        // marker go to separate views; in 24-hour mode the marker views are cleared so no leftover
        // text shows.
        boolean is24Hour = android.text.format.DateFormat.is24HourFormat(AppContext.getContext());
        if (!is24Hour) {
            departureTimeAmView.setText(ampmFormatter.format(segment.departureDate));
            arrivalTimeAmView.setText(ampmFormatter.format(segment.arrivalDate));
            departureTimeView.setText(timeFormatter12Hour.format(segment.departureDate));
            arrivalTimeView.setText(timeFormatter12Hour.format(segment.arrivalDate));
        } else {
            departureTimeAmView.setText("");
            arrivalTimeAmView.setText("");
            departureTimeView.setText(timeFormatter24Hour.format(segment.departureDate));
            arrivalTimeView.setText(timeFormatter24Hour.format(segment.arrivalDate));

        }
        // Hidden when the segment has no class of service, in either seat path below.
        View cabinLayout = flightView.findViewById(R.id.cabin_container);

        // Two seat sources: the new platform reads the selected seat info, and the older path
        // collects selected seats from the seat map segment models. Both paths require the host
        // activity to be DorroVikOneWayFlightsListActivity.
        if (NewAirPlatformHelper.isNewAirPlatformCached()) {
            setupCabinClass(cabinClassTextView, cabinLayout, segment);

        } else {
            // Gathers the selected seat of every segment model, skipping models with none; if the
            // presenter is null the list stays empty and only the class name is shown.
            SeatMapPresenter viewmodel = ((DorroVikOneWayFlightsListActivity) getActivity()).getViewModel().getSeatMapViewModel();
            ArrayList<SeatState> selectedSeats = new ArrayList<>();
            if (viewmodel != null) {
                ArrayList<SeatMapSegmentViewModel> segmentModels = viewmodel.getSegmentViewModels();

                for (SeatMapSegmentViewModel model : segmentModels) {
                    if (model.getSelectedSeat() != null) {
                        selectedSeats.add(model.getSelectedSeat());
                    }
                }
            }
            // Builds "class / seat". For example, class "Economy" and a matching seat labelled
            // "12A" give "Economy / 12A"; no matching seat or an empty label leaves just
            // "Economy". A blank class hides the whole cabin row.
            if (com.welderel.common.utils.StringUtils.isNotBlank(segment.classOfService)) {
                String classString = segment.classOfService;
                if (CollectionUtils.isNotEmptyCollection(selectedSeats)) {
                    String seatName = findSeatLabel(segment, selectedSeats);
                    if (com.welderel.common.utils.StringUtils.isNotEmpty(seatName)) {
                        classString += " / " + seatName;
                    }
                }
                cabinClassTextView.setText(classString);
            } else {
                cabinLayout.setVisibility(View.GONE);
            }
        }

        // Segment duration, formatted by the shared helper also used for layovers and the header
        // total.
        durationView.setText(FlightViewHelper.formatDuration(segment.duration));
        // The departure airport text carries the departure date; the arrival call further down
        // passes the arrival date.
        setAirportText(departureCityView, departureAirportView, segment.injectedOriginAirport, segment.departureDate);
        final ArrayList<String> airlineCodes = new ArrayList<>();
        airlineCodes.add(segment.airlineCode);
        // The icon container gets a one-element list holding this segment's airline code.
        airlinesContainer.showAirlines(airlineCodes, false);
        // The operating airline's name is preferred. When only its code is present, the text falls
        // back to the injected airline's name, the same name shown on the airline line; with
        // neither, the row is hidden.
        if (segment.operatingAirlineName != null) {
            operatedByView.setText(String.format(getString(R.string.flight_booking_operated_by_format), segment.operatingAirlineName));
            operatedByView.setVisibility(View.VISIBLE);
        } else if (segment.operatingAirlineCode != null) {
            operatedByView.setText(String.format(getString(R.string.flight_booking_operated_by_format),
                    segment.injectedAirline.name));
            operatedByView.setVisibility(View.VISIBLE);

        } else {
            operatedByView.setVisibility(View.GONE);
        }

        // Airline name, code and flight number joined by spaces; for example, name "Nordair", code
        // "NA" and number "12" give "Nordair NA 12".
        airLineView.setText(String.format("%s %s %s", segment.injectedAirline.name, segment.airlineCode, segment.flightNumber));

        // Type and name are joined only when both are non-empty and differ. With type "T1" and
        // name "N1" the text is "T1 N1"; with both "T1" it is just "T1"; with only one present,
        // that one is used.
        String equimentString = "";
        if (segment.equipment.type != null && !segment.equipment.type.isEmpty() &&
                segment.equipment.name != null && !segment.equipment.name.isEmpty() &&
                !segment.equipment.type.equals(segment.equipment.name)) {
            equimentString = segment.equipment.type + " " +
                    segment.equipment.name;
        } else if (segment.equipment.type != null && !segment.equipment.type.isEmpty()) {
            equimentString = segment.equipment.type;
        } else if (segment.equipment.name != null && !segment.equipment.name.isEmpty()) {
            equimentString = segment.equipment.name;
        } else {
            // With no equipment text the icon is hidden and the cabin row is re-anchored below the
            // operated-by line with a 30dp left margin.
            equipmentIconView.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(DisplayUtils.dpToPxApp(30),// left margin
                    params.topMargin,
                    params.rightMargin,
                    params.bottomMargin);
            params.addRule(RelativeLayout.BELOW, R.id.out_in_details_flight_operatedby);
            // These new params replace the cabin container's existing layout params outright,
            // including any rules they had.
            flightView.findViewById(R.id.cabin_container).setLayoutParams(params);
        }
        equipmentView.setText(equimentString);
        setAirportText(arrivalCityView, arrivalAirportView, segment.injectedDestinationAirport, segment.arrivalDate);

        // A null offset means the arrival is on the same day, so the marker view is hidden.
        String dayOffset = FlightViewHelper.formatDayOffset(segment.daysDelta);
        if (dayOffset != null) {
            overDayView.setVisibility(View.VISIBLE);
            overDayView.setText(dayOffset);
        } else {
            overDayView.setVisibility(View.GONE);
        }
        flightView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        flightsContainer.addView(flightView);
        bottomSpace.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null when the helper reports no baggage policy for this package, and the caller then
     * adds nothing. The layout is inflated with a null parent, which drops its root layout params,
     * so MATCH_PARENT by WRAP_CONTENT params with 16dp side margins are set here.
     */
    private LinearLayout createBaggageLayout(final BaggageHelper baggageHelper) {
        LinearLayout ll = null;
        if (baggageHelper.hasAnyBaggagePolicyForWrapper(flightPackageWrapper)) {
            ll = (LinearLayout) LayoutInflater.from(flightsContainer.getContext()).inflate(R.layout.baggage_indication_layout, null, false);
            ViewGroup.MarginLayoutParams currentParams = new LinearLayout.LayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            currentParams.setMargins(DisplayUtils.dpToPxApp(16), 0, DisplayUtils.dpToPxApp(16), 0);
            ll.setLayoutParams(currentParams);
            ll.requestLayout();
        }
        return ll;
    }

    /**
     * Returns the label of the first selected seat whose id matches the segment, or an empty
     * string when the list is empty or nothing matches.
     */
    private String findSeatLabel(DorroVikFlightSegment segment, ArrayList<SeatState> selectedSeats) {
        if (CollectionUtils.isNotEmptyCollection(selectedSeats)) {
            for (SeatState seat : selectedSeats) {
                if (matchesSeatSegment(segment, seat.getSeatId())) {
                    return seat.getLabel();
                }
            }
        }
        return "";
    }

    /**
     * Matching is by substring: airline code "NA" and flight number "12" look for "NA:12" anywhere
     * in the seat id.
     */
    private boolean matchesSeatSegment(DorroVikFlightSegment segment, String seatId) {
        return seatId.contains(segment.airlineCode + ":" + segment.flightNumber);
    }


    /**
     * Appends one layover row whose first line shows the duration. The second line reports a
     * same-aircraft continuation, which takes priority over an airport change; when neither
     * applies, it is emptied and hidden.
     */
    private void addLayoverView(DorroVikBaseFlightSegment segment, boolean isChangedAirport, boolean isSameAircraft) {
        final View layoverView = LayoutInflater.from(flightsContainer.getContext())
                .inflate(R.layout.outbound_inbound_details_layover, flightsContainer, false);

        TextView layoverTextView = (TextView) layoverView.findViewById(R.id.out_in_details_layover);
        TextView travelDetail = (TextView) layoverView.findViewById(R.id.out_in_details_layover_l2);

        layoverTextView.setText(String.format(getString(R.string.flight_booking_layover_format), FlightViewHelper.formatDuration(segment.duration)));

        if (isSameAircraft) {
            travelDetail.setText(getString(R.string.flight_booking_no_change_aircraft));
            travelDetail.setVisibility(View.VISIBLE);
            travelDetail.setTextColor(getContext().getResources().getColor(R.color.t46));
        } else if (isChangedAirport) {
            travelDetail.setText(getString(R.string.flight_booking_change_of_airport));
            travelDetail.setTextColor(ContextCompat.getColor(getActivity(), R.color.wwc01));
            travelDetail.setVisibility(View.VISIBLE);
        } else {
            travelDetail.setText("");
            travelDetail.setVisibility(View.GONE);
        }

        layoverView.setBackgroundColor(Color.parseColor("#FFFFFF"));

        flightsContainer.addView(layoverView);
    }

    /**
     * Builds the whole detail list, and the order of steps sets the visual order, since every add
     * appends to flightsContainer. companyPreferredContainer is looked up before
     * updatePolicyBanner because the banner logic toggles it.
     */
    private void populateFlightDetails() {
        final TextView outInDetailsFlightDepartureDate = (TextView) flightsContainer.findViewById(R.id.out_in_details_flight_departure_date);
        final TextView outInDetailsFlightDepartureTotalTime = (TextView) flightsContainer.findViewById(R.id.out_in_details_flight_departure_total_time);
        final TextView outInDetailsFlightNumberOfStops = (TextView) flightsContainer.findViewById(R.id.out_in_details_flight_number_ofstops);
        companyPreferredContainer = flightsContainer.findViewById(R.id.out_in_flight_list_company_pr_container);

        final DorroVikFlight flight = flightPackageWrapper.flight;
        updatePolicyBanner();

        outInDetailsFlightDepartureDate.setText(dateFormatter.format(flight.departureDate));
        outInDetailsFlightDepartureTotalTime.setText(FlightViewHelper.formatDuration(flight.duration));
        outInDetailsFlightNumberOfStops.setText(FlightViewHelper.formatStops(flight.stops));

        // Each flight segment becomes a card and is remembered as previousSegment. Any other
        // element is treated as a layover between that remembered segment and the element after
        // it, which is cast to a flight segment.
        DorroVikFlightSegment previousSegment = null;
        for (int i = 0; i < flight.segments.size(); i++) {
            DorroVikBaseFlightSegment currentBaseSegment = flight.segments.get(i);
            if(currentBaseSegment instanceof DorroVikFlightSegment) {
                previousSegment = (DorroVikFlightSegment) currentBaseSegment;
                if(previousSegment != null) {
                    // First and last are decided by index in the full list, so for [flight,
                    // layover, flight] the cards at index 0 and 2 are first and last.
                    boolean isFirst = i == 0;
                    boolean isLast = i == flight.segments.size() - 1;
                    addFlightSegmentView(previousSegment, isFirst, isLast);
                }

            } else {
                DorroVikFlightSegment nextSegment = (DorroVikFlightSegment)flight.segments.get(i + 1);
                if(previousSegment != null && nextSegment != null) {
                    // Same aircraft means equal equipment names and airline codes (nulls compare
                    // as equal) and flight numbers equal ignoring case. The airport-change flag is
                    // true when the previous destination differs from the next origin.
                    boolean isSameAircraft = StringUtils.equalsNullable(previousSegment.equipment.name, nextSegment.equipment.name)
                            && StringUtils.equalsNullable(previousSegment.airlineCode, nextSegment.airlineCode)
                            && previousSegment.flightNumber.equalsIgnoreCase(nextSegment.flightNumber);
                    addLayoverView(currentBaseSegment, !StringUtils.equalsNullable(previousSegment.destination, nextSegment.origin),
                            isSameAircraft);
                }
            }
        }

        // Placed after the segment loop so the indicator sits below the last segment or layover
        // row.
        addCarbonEmissionIndicator();

        // The branded-fares block is shown only in show-only mode.
        if (showOnlyFlight && flightPackageWrapper.hasBrandedFares()) {
            flightsContainer.addView(createFaresContainer());
        }

        // The baggage block appears only for packages without branded fares, and only when the
        // host activity provides a non-null baggage helper and that helper reports a policy for
        // this package.
        if (!flightPackageWrapper.hasBrandedFares()) {
            final FragmentActivity activity = getActivity();
            if (activity instanceof BaggageHelperProvider) {
                final BaggageHelperProvider baggageHelperProvider = (BaggageHelperProvider) activity;
                if (baggageHelperProvider.getBaggageHelper() != null) {
                    LinearLayout ll = createBaggageLayout(baggageHelperProvider.getBaggageHelper());
                    if (ll != null) {

                        flightsContainer.addView(ll);
                        ll.findViewById(R.id.baggage_separator).setVisibility(View.VISIBLE);
                        setupBaggageInfo(baggageHelperProvider.getBaggageHelper(), ll);
                    }
                }
            }
        }
        // The price block, with its taxes button, appears only when the screen is part of the
        // selection flow.
        if (!showOnlyFlight) {
            addPriceLayout();
        }
    }

    /**
     * Reads the outbound airports from the fragment arguments. The first segment gets an arrival
     * notice for ARRIVAL_MISMATCH or BOTH_MISMATCH, and the last gets a departure notice for
     * DEPART_MISMATCH or BOTH_MISMATCH, each only when its outbound airport is non-blank. A
     * single-segment flight is both first and last, so it can show both notices.
     */
    private void showAirportMismatchNotices(FlightRequest originalRequest, final LineCutWithIconTextView arrivalMismatchTv, final LineCutWithIconTextView departureMismatchTv, boolean isFirst, boolean isLast) {
        String outboundArrivalAirport = this.getArguments().getString("FLIGHT_DETAILS_OUTBOUND_ARRIVAL_AIRPORT");
        String outboundDepartAirport = this.getArguments().getString("FLIGHT_DETAILS_OUTBOUND_DEPART_AIRPORT");

        if (isFirst &&
                (airportsMismatchStatus == FlightHelper.AirportsMismatchStatus.BOTH_MISMATCH ||
                        airportsMismatchStatus == FlightHelper.AirportsMismatchStatus.ARRIVAL_MISMATCH)&&
                com.welderel.common.utils.StringUtils.isNotBlank(outboundArrivalAirport)) {
            // Format arguments, in order: the requested departure city, the requested arrival
            // city, then the outbound airport code from the arguments.
            arrivalMismatchTv.setText(String.format(getString(R.string.different_arrival_airport_notice),
                    originalRequest.getDepartureAirport().getCity(), originalRequest.getArrivalAirport().getCity(),
                    outboundArrivalAirport));
            arrivalMismatchTv.setVisibility(View.VISIBLE);
        }
        if (isLast
                && (airportsMismatchStatus == FlightHelper.AirportsMismatchStatus.BOTH_MISMATCH ||
                airportsMismatchStatus == FlightHelper.AirportsMismatchStatus.DEPART_MISMATCH)
                && com.welderel.common.utils.StringUtils.isNotBlank(outboundDepartAirport)) {
            departureMismatchTv.setText(String.format(getString(R.string.different_departure_airport_notice),
                    originalRequest.getDepartureAirport().getCity(), originalRequest.getArrivalAirport().getCity(),
                    outboundDepartAirport));
            departureMismatchTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the baggage row and makes the whole row clickable. "Baggage Info Clicked" is first
     * reported as false, then switched to true when the row is clicked, before the baggage dialog
     * opens.
     */
    private void setupBaggageInfo(final BaggageHelper baggageHelper, LinearLayout ll) {
        TextView textViewBaggage = (TextView) ll.findViewById(R.id.baggage_textview);
        ImageView imageViewIcon = (ImageView) ll.findViewById(R.id.baggage_icon);
        ImageView imageViewShowInfo = (ImageView) ll.findViewById(R.id.baggage_info);
        int baggageCountForSelection = baggageHelper.getBaggageCountForWrapper(flightPackageWrapper);
        int textId;
        // The helper's count is passed through when it equals -2, in show-only mode, for a return
        // package, or when the flight carries baggage policy ids; otherwise -1 is passed to
        // bindBaggageView in its place.
        if (baggageCountForSelection == -2 || showOnlyFlight ||
                !(flightPackageWrapper.isOutBoundFlight()) || CollectionUtils.isNotEmptyIntArray(flightPackageWrapper.flight.baggagePolicyIds)) {
            textId = baggageCountForSelection;
        } else {
            textId = -1;
        }
        baggageHelper.bindBaggageView(textId, textViewBaggage, imageViewIcon, imageViewShowInfo, getResources());
        addProperty("Baggage Info Clicked", Boolean.FALSE);
        com.appdynamics.eumagent.runtime.c.B(ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProperty("Baggage Info Clicked", Boolean.TRUE);
                String msg = buildBaggageDialogText(baggageHelper);
                getBaseActivity().getDialogsHelper().showDialogWithListener(msg
                        , getString(R.string.baggage_information), getString(R.string.hotel_booking_error_button_ok), true, null);
            }
        });
    }

    /**
     * New-platform variant of the cabin text. It reads the selected seats info from the host
     * activity's seat map view model, so the host must be DorroVikOneWayFlightsListActivity with a
     * seat map view model. The output follows the same "class / seat" format as the other path.
     */
    private void setupCabinClass(TextView cabinClassTextView, View cabinLayout, DorroVikFlightSegment segment) {

        ArrayList<BookableFlightSeat> seatsInfo = ((DorroVikOneWayFlightsListActivity) getActivity()).getViewModel().getSeatMapViewModel().getSelectedSeatsInfo();
        if (com.welderel.common.utils.StringUtils.isNotBlank(segment.classOfService)) {
            String classString = segment.classOfService;
            BookableFlightSeat seat = DorroVikHubUtils.findMatchingSeat(segment, seatsInfo);
            if (CollectionUtils.isNotEmptyCollection(seatsInfo) && seat != null) {
                String seatName = seat.label;
                if (com.welderel.common.utils.StringUtils.isNotEmpty(seatName)) {
                    classString += " / " + seatName;
                }
            }
            cabinClassTextView.setText(classString);
        } else {
            cabinLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the branded-fares block and also changes the surroundings: flightsContainer gets a
     * new background color and the scroll view's margins are reset to zero. The first flight
     * segment must be a DorroVikFlightSegment, and scrollView must already be set by initViews.
     */
    private ConstraintLayout createFaresContainer() {
        faresContainer = (ConstraintLayout) LayoutInflater.from(flightsContainer.getContext()).inflate(R.layout.flight_fares_container, flightsContainer, false);
        faresContainer.findViewById(R.id.fares_group).setVisibility(View.VISIBLE);
        TextView fareNameTextView = faresContainer.findViewById(R.id.fare_selected_view);
        String fareName = flightPackageWrapper.getSelectedFareName();
        // Falls back to the first fare's first segment fare when no fare is selected or its name
        // is blank.
        String fareNameToDisplay = com.welderel.common.utils.StringUtils.isNotBlank(fareName) ? fareName : flightPackageWrapper.flight.fares.get(0).segmentsFares.get(0);
        fareNameTextView.setText(fareNameToDisplay);
        TextView selectedFareTextView = faresContainer.findViewById(R.id.fares_text_view);
        selectedFareTextView.setText(R.string.selected_fare);
        DorroVikAirline airline = ((DorroVikFlightSegment) flightPackageWrapper.flight.segments.get(0)).injectedAirline;
        if (airline != null) {
            // The info icon opens fare details only when the first segment has an injected
            // airline; otherwise it is made INVISIBLE, so it still keeps its space in the layout.
            com.appdynamics.eumagent.runtime.c.B(faresContainer.findViewById(R.id.iv_info), infoView -> showFareDetails(fareNameToDisplay, airline, infoView));
        } else {
            faresContainer.findViewById(R.id.iv_info).setVisibility(View.INVISIBLE);
        }


        faresContainer.findViewById(R.id.fares_list_view).setVisibility(View.GONE);
        flightsContainer.setBackgroundColor(ContextCompat.getColor(getBaseActivity(), R.color.wtc18));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        scrollView.setLayoutParams(lp);
        return faresContainer;
    }

    /**
     * Looks up the branded fare id of the first segment, then picks one of four routes: on the new
     * platform, the hub dialog with no brand list; with a non-blank brand id, the hub dialog with
     * that single brand; with a non-blank airline fares URL, a web view; otherwise the hub dialog
     * with no brand list.
     */
    private void showFareDetails(String fareDescription, DorroVikAirline airline, View view) {
        // branded fare id of the first segment
        String brandedFareId = "";
        // The loop does not stop at a match, so if several entries share the first segment's fare
        // reference, the last one visited wins; with no match the id stays empty.
        for (Object segmentInfo : segmentInfoMap.values()) {
            if (((DorroVikFlightSegment) (flightPackageWrapper.flight).segments.get(0)).segmentFareIdRef == ((DorroVikClassOfService) segmentInfo).segmentFareIdRef)
                brandedFareId = ((DorroVikClassOfService) segmentInfo).brandedFareId;
        }
        // Brand features come from whichever value the map's iterator returns first, with no
        // relation to the matched entry; the map needs at least one value here.
        ArrayList<BrandFeatureDesc> brandProperties = ((DorroVikClassOfService) (segmentInfoMap.values()).iterator().next()).fareBrandIdsMap;
        if (NewAirPlatformHelper.isNewAirPlatformCached()) {
            DorroVikHubUtils.showFareDetails(new ArrayList<>(), brandedFareId, fareDescription, airline.name, airline.faresUrl, getBaseActivity(), null, null, brandProperties);
            return;
        } else if (com.welderel.common.utils.StringUtils.isNotBlank(brandedFareId)) {
            ArrayList<String> brands = new ArrayList<>();
            brands.add(brandedFareId);
            DorroVikHubUtils.showFareDetails(brands, brandedFareId, fareDescription, airline.name, airline.faresUrl, getBaseActivity(), null, null, brandProperties);
            return;
        } else if (airline != null && com.welderel.common.utils.StringUtils.isNotBlank(airline.faresUrl)) {
            String url = airline.faresUrl;
            WebviewRootActivity.startWebview(getBaseActivity(), url, getBaseActivity().getString(R.string.fare_details), 0, true);
            return;
        } else {
            DorroVikHubUtils.showFareDetails(new ArrayList<>(), brandedFareId, fareDescription, airline.name, airline.faresUrl, getBaseActivity(), null, null, brandProperties);
        }

    }

    /**
     * City text is "city(IATA)", such as "Oslo(OSL)", and the detail text is "name, city, country"
     * plus the formatted date on a second line. A null airport leaves both views unchanged.
     */
    private void setAirportText(TextView cityView, TextView fullInfoView, DorroVikAirport airport, Date departureDate) {

        if (airport != null) {
            cityView.setText(String.format("%s(%s)", airport.city, airport.iata));
            fullInfoView.setText(String.format("%s, %s, %s\n%s", airport.name, airport.city, airport.country, dateFormatter.format(departureDate)));

        }
    }

    /**
     * The company-preferred badge appears only when the banner has no policies to show and the
     * package is company preferred, so a policy warning always replaces the badge.
     */
    private void updatePolicyBanner() {
        policyBannerView = flightsContainer.findViewById(R.id.flight_details_policy_banner);
        policyBannerView.bindFlight(policyItems, flightPackageWrapper.flight, flightPackageWrapper.bundle, 0, getFragmentManager());
        if (!policyBannerView.hasPolicies() && flightPackageWrapper.isCompanyPreferred()) {
            companyPreferredContainer.setVisibility(View.VISIBLE);
        } else {
            companyPreferredContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by the segment info button and the one-time automatic display in onStart.
     */
    private void showMissingInfoDialog() {
        getDialogsHelper().showDialog(
                getString(R.string.missing_info_content),
                getString(R.string.missing_info_title),
                getString(R.string.dialog_button_ok),
                true);
    }

    @Override
    public boolean shouldTrackOnPause() {
        return false;
    }

    /**
     * Null-safe: without a package or flight it adds nothing. The journey type comes from the
     * oneWayFlight argument, not from the flight.
     */
    protected void addFlightProperties() {
        final DorroVikFlight flight = flightPackageWrapper == null ? null : flightPackageWrapper.flight;
        if (flight != null) {
            addProperty("Flight type", FlightHelper.getFlightType(flight));
            addProperty("Type of Journey", oneWayFlight ? "One way" : "Round trip");
        }
    }

    /**
     * Unlike getViewName, this method and getScreenName require a non-null package.
     */
    @Override
    public String getTrackingScreenName() {
        return flightPackageWrapper.isOutboundFlights() ? "Outbound Flight - Select Flight" : "Return Flight - Select Flight";
    }

    @Override
    public String getModuleName() {
        return com.utils.common.reporting.internal.reporting.ReportingConstants.modules.flightBooking.toString();
    }

    @Override
    public String getScreenName() {
        return flightPackageWrapper.isOutboundFlights() ? "Outbound Flight" : "Return Flight";
    }

    /**
     * Returns null when no package is set; otherwise the outbound or inbound view constant as a
     * string.
     */
    @Override
    public String getViewName() {
        return flightPackageWrapper == null ? null :
                (flightPackageWrapper.isOutboundFlights() ?
                        com.utils.common.reporting.internal.reporting.ReportingConstants.views.outboundFlightDetailsScreen :
                        com.utils.common.reporting.internal.reporting.ReportingConstants.views.inboundFlightDetailsScreen).toString();
    }

    /**
     * Adds the price block; its taxes button opens a taxes dialog with the bundle price stored
     * under TAXES_DIALOG_PRICE_KEY, shown with the tag "taxes".
     */
    protected void addPriceLayout() {
        final View priceView = LayoutInflater.from(flightsContainer.getContext()).inflate(R.layout.outbound_inbound_details_price_layout, flightsContainer, false);
        FlightViewHelper.bindPrice(priceView, flightPackageWrapper.bundle.price, flightPackageWrapper.isOutboundFlights(),
                oneWayFlight, getViewName(), this.getBaseActivity());
        com.appdynamics.eumagent.runtime.c.B(priceView.findViewById(R.id.out_in_details_price_taxes_fees_charges_btn), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Bundle args = new Bundle();
                args.putParcelable("TAXES_DIALOG_PRICE_KEY", flightPackageWrapper.bundle.price);
                FlightBookingTaxesDialogFragment.newInstance(args).show(getFragmentManager(), "taxes");
            }
        });

        flightsContainer.addView(priceView);
    }

    /**
     * In show-only mode or for a return package, the summary comes from the flight's own policy
     * ids when there are any, otherwise from the wrapper-based text. An outbound package in the
     * selection flow always uses the flight's ids. A closing note is appended unless the text
     * already contains the "select return flight" string.
     */
    protected String buildBaggageDialogText(BaggageHelper baggageHelper) {
        String baggage;
        if (showOnlyFlight || !(flightPackageWrapper.isOutBoundFlight())) {
            int[] baggagePolicyIds = flightPackageWrapper.flight.baggagePolicyIds;
            if (baggagePolicyIds != null && baggagePolicyIds.length > 0) {
                baggage = baggageHelper.buildBaggageSummary(baggagePolicyIds, getContext());
            } else {
                baggage = baggageHelper.getBaggageTextForWrapper(flightPackageWrapper, getContext());
            }
        } else {
            baggage = baggageHelper.buildBaggageSummary(flightPackageWrapper.flight.baggagePolicyIds, getContext());
        }
        if (!baggage.contains(getString(R.string.air_booking_baggage_select_return_flight))) {
            baggage += "\n\n" + getString(R.string.air_booking_baggage_alert_closer);
        }
        return baggage;
    }

    /**
     * Applies the action bar arguments as a side effect and returns the empty menu; the feedback,
     * chat and currency items are handled in onPrepareOptionsMenu.
     */
    @Override
    protected int getOptionsMenuId() {
        applyActionBarArguments(this.getArguments());
        return R.menu.menu_empty;
    }

    public final boolean hasFlightPackage() {
        return this.flightPackageWrapper != null;
    }

    public boolean isShowOnlyFlight() {
        return this.showOnlyFlight;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_outbound_inbound_flight_details;
    }

    /**
     * Returns at once without a package, leaving every view unbound. Otherwise it reads the
     * display flags and the segment info map from the arguments, builds the GMT formatters, and
     * wires the select button and the link row. sherpaLinkHelper must already be set by then.
     */
    @Override
    protected void initViews(View root) {
        if (flightPackageWrapper == null)
        {
            return;
        }
        selectButton = (Button) root.findViewById(R.id.out_in_details_select_btn);
        scrollView = (NestedScrollView) root.findViewById(R.id.scroll_view);
        showOnlyFlight = this.getArguments().getBoolean("FLIGHT_DETAILS_SHOW_ONLY_FLIGHT", false);
        oneWayFlight = this.getArguments().getBoolean("KEY_ONE_WAY_FLIGHT", false);
        segmentInfoMap = (HashMap) this.getArguments().getSerializable("KEY_SEGMENT_INFO_MAP");
        inboundFlightRef = (DorroVikFlightContextRef) this.getArguments().getParcelable("FLIGHT_DETAILS_INBOUND_FLIGHT_REF");
        Locale locale = LocaleUtils.getCurrentLocale(getActivity());
        timeFormatter12Hour = com.utils.common.utils.date.DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_12H, locale);
        timeFormatter24Hour = com.utils.common.utils.date.DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_24H, locale);
        ampmFormatter = com.utils.common.utils.date.DateUtils.createGmtPatternFormatter(DateFormatPattern.AMPM_MARKER, locale);
        dateFormatter = com.utils.common.utils.date.DateUtils.createGmtFormatter(AppContext.getContext(), ResourceDatePattern.WEEKDAY_SHORT_MONTH_DAY);
        flightsContainer = (ViewGroup) root.findViewById(R.id.out_in_details_flights_container);
        // In show-only mode the select button container is hidden and the action bar arguments are
        // applied here as well.
        if (showOnlyFlight) {
            root.findViewById(R.id.out_in_details_select_btn_container).setVisibility(View.GONE);
            this.applyActionBarArguments(getArguments());
        } else {
            // The click runs the base listener's handling first, then records the tracking
            // properties, then notifies the host activity if it implements
            // OnFlightPackageSelectedListener; any other host gets no callback.
            com.appdynamics.eumagent.runtime.c.B(selectButton, new LastChanceReportListener(this) {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    trackSelection();
                    final FragmentActivity activity = OutboundInboundFlightDetailsFragment.this.getActivity();
                    if (activity instanceof OnFlightPackageSelectedListener) {
                        ((OnFlightPackageSelectedListener) activity).onFlightSelected(flightPackageWrapper);
                    }
                }
            });
            // One-way uses the plain "select" label; otherwise the label depends on whether the
            // package is outbound or a return flight.
            if (oneWayFlight) {
                selectButton.setText(R.string.select);
            } else if (flightPackageWrapper.isOutboundFlights()) {
                selectButton.setText(getString(R.string.flight_booking_select_this_outbound));
            } else {
                selectButton.setText(getString(R.string.flight_booking_select_this_return));
            }
        }

        // The link row is shown and made clickable only when the helper reports it is configured;
        // otherwise it is hidden.
        sherpaLinkField = root.findViewById(R.id.sherpa_link_field);
        TextView sherpaLinkTextView = sherpaLinkField.findViewById(R.id.sherpa_link_text);
        ViewBindingAdapters.setClickableBlueText(sherpaLinkTextView, getString(R.string.home_screen_travel_essential_info), getString(R.string.click_here));

        if (sherpaLinkHelper.isConfigured()) {
            sherpaLinkField.setVisibility(View.VISIBLE);
            com.appdynamics.eumagent.runtime.c.B(sherpaLinkField, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sherpaLinkHelper.launch(OutboundInboundFlightDetailsFragment.this.getContext());
                }
            });
        } else {
            sherpaLinkField.setVisibility(View.GONE);
        }
    }

    /**
     * isFareTrackingEnabled returns false in this class, so the three fare flags are always
     * reported as false unless a subclass overrides it; the flight properties are added either
     * way.
     */
    protected void trackSelection() {
        if (!isFareTrackingEnabled()) {
            addBooleanProperty("Is fare Brands", false);
            addBooleanProperty("Is fare details", false);
            addBooleanProperty("Is fare details clicked", false);
        }
        addFlightProperties();
    }

    public void setFlowStats(DorroVikFlowStats flowStats) {
        this.flowStats = flowStats;
    }


    /**
     * 1 when a package is set, -1 otherwise.
     */
    @Override
    public int getLastIndex() {
        return hasFlightPackage() ? 1 : -1;
    }

    /**
     * Must be called before the view is created, since both view hooks return early while it is
     * null.
     */
    public void setFlightPackage(DorroVikFlightPackageWrapper flightPackage) {
        this.flightPackageWrapper = flightPackage;
    }

    /**
     * Creates the activity-scoped view model before populateFlightDetails, because the segment
     * cards and the carbon indicator read it.
     */
    @Override
    protected void setupViews() {
        if (flightPackageWrapper == null)
        {
            return;
        }
        flightListViewModel = new ViewModelProvider(requireActivity()).get(DorroVikOneWayFlightViewModel.class);

        populateFlightDetails();
    }

    /**
     * Must be set before setupViews for the segment cards to show notices; later changes do not
     * redraw existing cards.
     */
    public void setAirportsMismatchStatus(FlightHelper.AirportsMismatchStatus status) {
        airportsMismatchStatus = status;
    }

    public void setPolicyItems(ArrayList policyItems) {
        this.policyItems = policyItems;
    }

    public void setSherpaLinkHelper(SherpaLauncherApi sherpaLinkHelper) {
        this.sherpaLinkHelper = sherpaLinkHelper;
    }

    protected boolean isFareTrackingEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the flag requires non-null fragment arguments.
        shouldShowMissingLayoverWarning = getArguments().getBoolean("FLIGHT_DETAILS_SHOULD_SHOW_MISSING_LAYOVER_WARNING", false);
    }

    @Override
    public void onDestroy() {
        // Drops the menu helper reference before the base class tears down.
        optionsMenuHelper = null;
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Menu items are added only while this fragment is the top fragment. The previous feedback
        // helper is disposed before a new one is created each time the menu is prepared.
        if (isTopFragment()) {
            if (optionsMenuHelper != null) {
                optionsMenuHelper.dispose();
            }

            optionsMenuHelper = FeedbackButtonHelper.addFeedbackMenuItem(menu,
                    getContext(),
                    getScreenName(),
                    true,
                    true,
                    this,
                    this);

            ChatMenuViews.addMenuIcon(menu, getActivity(), getScreenName(),
                    MainVariantProvider.getMainVariant().getThirdPartyReportingManager(getContext()));
            // The currency item is hidden on this screen.
            CurrencyMenu.hideCurrencyItem(menu);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog shows only for an international flight with missing stop info. The flag is
        // cleared only when the dialog is shown, so if the conditions fail, the check repeats on
        // the next onStart.
        if (shouldShowMissingLayoverWarning) {
            if (this.flightPackageWrapper != null && this.flightPackageWrapper.flight.isInternational() && this.flightPackageWrapper.flight.hasMissingStopsInfo()) {
                shouldShowMissingLayoverWarning = false;
                showMissingInfoDialog();
            }
        }
    }

    /**
     * Reports the screen's analytics properties when the user leaves. It needs a package and the
     * view model obtained in setupViews.
     */
    @Override
    public void onLeave() {
        DorroVikFlightPackageWrapper selectedWrapper = this.flightPackageWrapper;
        final DorroVikFlight flight = selectedWrapper.flight;
        // The key names the direction, for example "Origin_Return Flight" for a return package.
        addProperty("Origin_"+(selectedWrapper.isOutboundFlights() ? "Outbound Flight" : "Return Flight"),  origin);
        reportFlowStats();
        if (!selectedWrapper.isOutboundFlights()) {
            addProperty("Bundle number", this.flightPackageWrapper.bundle.bundleId);
            addProperty("Itinerary Id", this.flightPackageWrapper.bundle.itineraryId);
        }
        Locale locale = LocaleUtils.getCurrentLocale(AppContext.getContext());
        // Dates are reported as ISO dates and times in 24-hour form, all in GMT, independent of
        // the on-screen 12/24-hour setting.
        DateFormatter dateFormatter = com.utils.common.utils.date.DateUtils.createGmtPatternFormatter(DateFormatPattern.ISO_DATE, locale);
        addProperty("Departure Date", dateFormatter.format(flight.departureDate));
        addProperty("Arrival Date", dateFormatter.format(flight.arrivalDate));
        DateFormatter timeFormatter = com.utils.common.utils.date.DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_24H, locale);
        addProperty("Departure time", timeFormatter.formatRelative(getActivity(), flight.departureDate));
        addProperty("Arrival time", timeFormatter.formatRelative(getActivity(), flight.arrivalDate));
        addProperty("Departure Airport", flight.origin);
        addProperty("Arrival Airport", flight.destination);
        ArrayList<String> airlines = new ArrayList<>();
        ArrayList<String> flights = new ArrayList<>();
        for (DorroVikBaseFlightSegment segment : flight.segments) {
            if (segment instanceof DorroVikFlightSegment) {
                DorroVikFlightSegment flightSegment = (DorroVikFlightSegment) segment;
                String airline = flightSegment.airlineCode;
                // Only flight segments contribute; airline code "NA" and number "12" add "NA" to
                // the airlines list and "NA12" to the flights list.
                String flightCode = airline.concat(flightSegment.flightNumber);
                airlines.add(airline);
                flights.add(flightCode);
            }
        }
        addProperty("Airline", airlines);
        addProperty("Flight", flights);
        addProperty(flightPackageWrapper.isOutboundFlights() ? "Cabin Class Outbound" : "Cabin Class Return", FlightHelper.getCabinClass(flightPackageWrapper.flight));
        addProperty("Flight duration in minutes", flight.duration);
        addProperty("Number of stops", flight.stops);
        ArrayList<String> policyIds = flight.policyItemsIds;
        // Reported as in policy when the flight has no policy item ids, whether the list is null
        // or empty.
        addBooleanProperty("Is in Policy", policyIds == null || policyIds.isEmpty());
        addBooleanProperty("Company preferred flight", flightPackageWrapper.isCompanyPreferred());
        addProperty("Price", flightPackageWrapper.bundle.price.amount);
        addProperty("Unknown stops_clicked more info", ReportingHelper.toYesNo(missingStopsInfoClicked));
        addProperty("Unknown stops", ReportingHelper.toYesNo(flightPackageWrapper.flight.hasMissingStopsInfo()));
        final FragmentActivity activity = getActivity();
        if (activity instanceof BaggageHelperProvider) {
            final BaggageHelperProvider baggageHelperProvider = (BaggageHelperProvider) activity;
            if (baggageHelperProvider.getBaggageHelper() != null) {
                final BaggageHelper baggageHelper = baggageHelperProvider.getBaggageHelper();
                addProperty("Is Baggage Available", baggageHelper.hasAnyBaggagePolicyForWrapper(flightPackageWrapper));
                // Baggage properties are added only when the host provides a non-null baggage
                // helper.
                addProperty("nb of checked baggagedes", baggageHelper.getBaggageCountForWrapper(flightPackageWrapper));
            }
        }
        addProperty("Show Covid-19 link", ReportingHelper.toYesNo(sherpaLinkHelper.isConfigured()));
        addFlightProperties();
        addProperty("Travel arranger - Booking for a managed traveler", Arrangee.isArrangerMode());
        addProperty("Is using AirHub", NewAirPlatformHelper.isNewAirPlatformCached());
        // Adds every entry of the view model's segment map as a property.
        addAllProperties(flightListViewModel.getSegmentMap());

    }

    /**
     * Implemented by a host activity to receive the package when the select button is pressed.
     */
    public interface OnFlightPackageSelectedListener {

        void onFlightSelected(DorroVikFlightPackageWrapper wrapper);
    }

}
