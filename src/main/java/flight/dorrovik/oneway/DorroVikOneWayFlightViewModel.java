/*
 * Drives flight search results, fare selection, booking, payment and carbon-emission display for
 * the flight booking screens, mostly by delegating to a shared FlightBookingViewModel held in the
 * state field. Search results arrive through the state's search LiveData, which observeFlightList
 * wires into onFlightListChanged; that builds bundle and flight lookup maps and posts a filtered
 * DorroVikSnapshot to searchResultLiveData. When the user picks flights, prepareSelection copies
 * the chosen packages into routes, resolves the bundle and stores the selection as the current
 * package, which later booking, payment and Sherpa calls read back. getNextPaymentState turns each
 * booking response into the next payment step, and the carbon-emission model reports back through
 * onResponse. setState must be called before any method that touches state, and observeFlightList
 * or startCarbonEmission before any carbon call.
 */
package flight.dorrovik.oneway;

import dorrovik.pojo.DorroVikLastSearch;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import beldezo.BookingAcceptableNewCard;
import beldezo.BookingAvailableCards;
import beldezo.BookingCdr;
import beldezo.BookingFormOfPayment;
import beldezo.cdrcompose.cdr.data.entities.Account;
import beldezo.cdrcompose.cdr.data.entities.PnrNsi;
import beldezo.creditcard.AbstractCreditCard;
import beldezo.creditcard.CreditCardFormatter;
import beldezo.creditcard.PaymentControllerCreditCard;
import beldezo.creditcard.address.FlightPaymentMissingAddressState;
import beldezo.creditcard.logic.api.NewFopBrandsLoader;
import beldezo.creditcard.model.CardBrandVendor;
import beldezo.creditcard.model.NewFopBrands;

import com.common.CommonBookingHelper;
import com.galletix.cwttogo.R;
import com.galletix.utils.AppConfig;
import com.utils.common.ServerEnvironments;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper;
import com.utils.common.utils.log.AppLog;
import com.welderel.car.logic.CarBookingViewModel;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.tripapproval.flag.TripApprovalFlagVM;
import com.welderel.utils.NewAirPlatformHelper;

import flight.dorrovik.DorroVikPrefs;
import flight.dorrovik.Consts;
import flight.dorrovik.apigateway.DorroVikAirline;
import flight.dorrovik.apigateway.DorroVikBaseFlightSegment;
import flight.dorrovik.apigateway.DorroVikBookModel;
import flight.dorrovik.apigateway.DorroVikBundle;
import flight.dorrovik.apigateway.DorroVikClassOfService;
import flight.dorrovik.apigateway.DorroVikExtTravelerInfoResponse;
import flight.dorrovik.apigateway.DorroVikFlight;
import flight.dorrovik.apigateway.DorroVikFlightContextRef;
import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper;
import flight.dorrovik.apigateway.DorroVikFlightSegment;
import flight.dorrovik.apigateway.DorroVikFlowStats;
import flight.dorrovik.apigateway.DorroVikRoute;
import flight.dorrovik.apigateway.DorroVikSearchResponse;
import flight.dorrovik.apigateway.DorroVikSearchResultPersonalizationStatistics;
import flight.dorrovik.apigateway.DorroVikSearchResultStatistics;
import flight.dorrovik.apigateway.DorroVikSnapshot;
import flight.dorrovik.apigateway.ExtTravelerAddress;
import flight.dorrovik.apigateway.ExtTravelerInfo;
import flight.dorrovik.apigateway.airhub.AirHubBookingViewModelUtil;
import flight.dorrovik.apigateway.airhub.AirHubFOPRequest;
import flight.dorrovik.apigateway.airhub.TravelerInfo;
import flight.dorrovik.apigateway.budget.DorroVikBundlePerFares;
import flight.dorrovik.apigateway.budget.DorroVikFlightFare;
import flight.dorrovik.apigateway.carbonEmission.AirCarbonEmissionModel;
import flight.dorrovik.apigateway.carbonEmission.AirCarbonEmissionRequest;
import flight.dorrovik.apigateway.carbonEmission.AirCarbonEmissionResponse;
import flight.dorrovik.apigateway.carbonEmission.CarbonEmissionMapper;
import flight.dorrovik.controller.FlightBookingFilter;
import flight.dorrovik.controller.FlightResultsFilter;
import flight.dorrovik.network.FlightBookingPriceAlertResponse;
import flight.dorrovik.pojo.FlightRequest;
import flight.dorrovik.seatmap.model.SeatMapItineraryModel;
import flight.dorrovik.seatmap.viewmodel.SeatMapPresenter;
import flight.dorrovik.ui.AirCarbonEmissionTotalView;
import flight.dorrovik.ui.CarbonEmissionViews;

import hotel.pojo.reasoncode.ReasonCode;

import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.ResponseBody;

/**
 * Implements the carbon-emission listener so that results fetched by the model created in
 * startCarbonEmission come back through onResponse.
 */
public class DorroVikOneWayFlightViewModel extends androidx.lifecycle.AndroidViewModel implements AirCarbonEmissionModel.Listener {

    /**
     * Shared booking state that owns the search, traveler-info, booking, payment-option and
     * price-alert LiveData. It is assigned only by setState, never by the constructor, so every
     * method that delegates to it needs setState called first.
     */
    private FlightBookingViewModel state;
    /**
     * Scales maxDuration for the long-duration test and for stopCount; at 1 a flight counts as
     * long only when its duration is strictly greater than maxDuration.
     */
    private final double durationMultiplier = 1;
    /**
     * Last single-leg maximum read from the search statistics; it is 0 when the statistics are
     * missing, in which case every flight with a positive duration is marked long.
     */
    private int maxDuration;
    /**
     * Starts true and is overwritten by submitBooking and setNewBooking; shouldRequireNewCard
     * returns it whenever a booking result exists.
     */
    private boolean isNewBooking;
    /**
     * Created by startCarbonEmission; onResponse and requestCarbonEmission call it and need that
     * to have happened first.
     */
    private AirCarbonEmissionModel carbonEmisionModel;
    private FlightRequest flightRequest;
    private TripApprovalFlagVM tripApprovalFlagViewModel;
    private AirHubBookingViewModelUtil airHubUtil;
    private Map segmentMap;
    private boolean isOutBoundFlight;

    /**
     * Single filter reused across searches; buildSearchResultWrapper and buildOutboundResult write
     * stopCount to this field, and buildSearchResult fills selectedAirlines on the first build
     * only.
     */
    private final FlightBookingFilter flightFilter;
    private final MutableLiveData pendingFlagLiveData;
    private final MutableLiveData activityLiveData;
    private final SeatMapPresenter seatMapViewModel;
    /**
     * Mediator that observeFlightList attaches to the state's search result; it carries the
     * filtered snapshot rather than the raw response.
     */
    private final MediatorLiveData searchResultLiveData = new MediatorLiveData();
    private final MutableLiveData carbonEmissionLiveData = new MutableLiveData();
    /**
     * Bundle id to bundle lookup rebuilt from each search response; buildNextRouteResult reads it
     * directly.
     */
    private final MediatorLiveData bundleMapLiveData = new MediatorLiveData();
    /**
     * Flight id to flight lookup over the second route only, used for inbound flights in
     * getFlightById and buildNextRouteResult.
     */
    private final MediatorLiveData flightMapLiveData = new MediatorLiveData();
    private final MutableLiveData loadingLiveData = new MutableLiveData(false);
    /**
     * Holds the carbon-emission view currently shown; the show, hide and toggle methods below
     * replace or mutate it.
     */
    public MutableLiveData dialogLiveData = new MutableLiveData();

    /**
     * The constructor leaves state unset and the carbon model uncreated; callers finish setup with
     * setState and observeFlightList.
     */
    public DorroVikOneWayFlightViewModel(Application application) {
        super(application);
        isNewBooking = true;
        isOutBoundFlight = false;
        segmentMap = new HashMap();
        this.pendingFlagLiveData = new MutableLiveData(false);
        this.seatMapViewModel = new SeatMapPresenter(new SeatMapItineraryModel());
        this.activityLiveData = new MutableLiveData();
        flightFilter = new FlightBookingFilter();
    }

    public void refreshFlightRequest(FlightRequest flightRequest) {
        // Asks the shared state to reload the price alert for the request; the result shows up on
        // getPaymentStatusLiveData.
        state.retrievePriceAlert(flightRequest);
    }

    public ReactiveResponseWrapper<DorroVikSearchResponse> getSearchResponseWrapper() {
        // Reads the latest raw search response wrapper from the shared state, which may be null
        // before any search finishes.
        return (ReactiveResponseWrapper) state.getSearchResult().getValue();
    }

    public ExtTravelerInfo getTravelerInfo() {
        return state.getTravelerInfo();
    }

    /**
     * Selection must be prepared first, because getCurrentPackage below reads the options and
     * bundle that prepareSelection stores through setSelection.
     */
    public void handleSearchComplete(DorroVikSearchState bookingState, ReactiveResponseWrapper searchResult, final HashMap<String, DorroVikBundle> bundleMap) {
        // prepare selection
        prepareSelection(bookingState, searchResult, bundleMap);

        // Passes the prepared routes and bundle together with the context, baggage policies and
        // flow id of the same search response and the segments picked on the seat map.
        state.submitBooking(
                getCurrentPackage().getOptions(),
                getCurrentPackage().getBundle(),
                ((DorroVikSearchResponse) searchResult.value).searchContext,
                ((DorroVikSearchResponse) searchResult.value).baggagePolicies,
                seatMapViewModel.getSelectedSegments(),
                ((DorroVikSearchResponse) searchResult.value).flowId);
    }

    /**
     * Runs on each change of the state's search result. On data it refreshes both lookup maps and
     * then posts the filtered snapshot, and otherwise it forwards only the status and failure.
     */
    private void onFlightListChanged(ReactiveResponseWrapper wrapper) {
        if (AppLog.isDebugEnabled()) {
            AppLog.debug("DorroVikOneWayFlightViewModel", "flightList LiveData - flightList onChange called");
        }
        if (wrapper != null && wrapper.value != null) {
            // Applies the server's sorting type as the filter's sort label before filtering runs.
            flightFilter.setSortLabel(((DorroVikSearchResponse) wrapper.value).sortingType);

            // generate bundle map
            bundleMapLiveData.setValue(buildBundleMap((DorroVikSearchResponse) wrapper.value));

            // generate flight map
            flightMapLiveData.setValue(buildFlightMap((DorroVikSearchResponse) wrapper.value));

            // The bundle map is read back right after being set; setValue updates synchronously,
            // so the snapshot is built with this response's bundles.
            searchResultLiveData.postValue(buildSearchResultWrapper(wrapper, flightFilter, (HashMap) bundleMapLiveData.getValue()));
        } else {
            // Without a response value the UI wrapper keeps the source status and failure, so
            // progress and error states still reach observers.
            ReactiveResponseWrapper uiWrapper = new ReactiveResponseWrapper(wrapper.status, wrapper.failure);
            searchResultLiveData.postValue(uiWrapper);
        }
    }

    /**
     * Wraps one search response as a filtered snapshot: flights from the first route become
     * package wrappers, then buildSearchResult applies the filter. The returned wrapper reports
     * success whenever a wrapper was passed, even when no flights were found.
     */
    public ReactiveResponseWrapper buildSearchResultWrapper(ReactiveResponseWrapper wrapper,
                                                            final FlightBookingFilter flightFilter,
                                                            final HashMap<String, DorroVikBundle> bundleMap) {
        ReactiveResponseWrapper uiWrapper;
        // A missing wrapper becomes a FINISHED_ERROR result with an error info whose fields are
        // all null.
        if (wrapper == null) {
            ReactiveResponseWrapper.ErrorInfo errorInfo = new ReactiveResponseWrapper.ErrorInfo(null, null, null);
            uiWrapper = new ReactiveResponseWrapper(ReactiveResponseWrapper.STATUS.FINISHED_ERROR, errorInfo);
        } else {
            DorroVikSearchResponse searchResponse = (DorroVikSearchResponse) wrapper.value;
            ArrayList<DorroVikFlightPackageWrapper> dorroVikFlights = new ArrayList<>();
            if (searchResponse != null && CollectionUtils.isNotEmptyCollection(searchResponse.routes)) {
                // stopCount is written to the view model's own filter field, while the filtering
                // below uses the filter passed in.
                maxDuration = getMaxFlightDuration(searchResponse);
                this.flightFilter.stopCount = (int) Math.ceil(maxDuration * durationMultiplier);

                // Only the first route is listed here; later routes are reached through the
                // selected outbound fare in buildNextRouteResult.
                List<DorroVikFlight> flights = searchResponse.routes.get(0).flights;
                for (DorroVikFlight item : flights) {
                    // Each flight is paired with the bundle named by its lowestBundle; an unknown
                    // id gives a null bundle.
                    DorroVikFlightPackageWrapper wrapperRoute = new DorroVikFlightPackageWrapper(item, getBundleForFlight(bundleMap, item), null);
                    wrapperRoute.setOutBoundFlight(true);
                    // With maxDuration 600 and a multiplier of 1, a flight lasting 601 is marked
                    // long and one lasting exactly 600 is not.
                    wrapperRoute.isLongDuration = item.duration > maxDuration * durationMultiplier;
                    dorroVikFlights.add(wrapperRoute);
                }
            }

            // Fare policies come from the same response, or null when there is none, and end up as
            // the snapshot's fare rules.
            ArrayList policies = searchResponse != null ? searchResponse.policies : null;
            DorroVikSnapshot result = buildSearchResult(searchResponse, flightFilter, dorroVikFlights, policies);

            // The failure of the source wrapper is kept alongside the success status.
            uiWrapper = new ReactiveResponseWrapper(result, ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS, wrapper.failure);
        }
        return uiWrapper;
    }

    /**
     * Resolves the response's code references into object references on every flight and air
     * segment, then indexes bundles by id. A null response yields an empty map and injects
     * nothing.
     */
    public HashMap<String, DorroVikBundle> buildBundleMap(DorroVikSearchResponse result) {
        HashMap<String, DorroVikBundle> bundleMap = new HashMap<>();
        if (result != null) {
            // link the airports and airlines to the flights and their segments
            for (DorroVikRoute item : result.routes) {
                for (DorroVikFlight flight : item.flights) {
                    // Airports are looked up by code in the response's own airport map; a code
                    // missing from the map leaves a null reference.
                    flight.injectedOriginAirport = result.airports.get(flight.origin);
                    flight.injectedDestinationAirport = result.airports.get(flight.destination);
                    for (DorroVikBaseFlightSegment segment : flight.segments) {
                        // Only air segments carry airport and airline codes, so other segment
                        // kinds are left untouched.
                        if (segment instanceof DorroVikFlightSegment) {
                            DorroVikFlightSegment airSegment = (DorroVikFlightSegment) segment;
                            airSegment.injectedDestinationAirport = result.airports.get(airSegment.destination);
                            airSegment.injectedOriginAirport = result.airports.get(airSegment.origin);
                            airSegment.injectedAirline = result.airlines.get(airSegment.airlineCode);
                            // The operating carrier is resolved only when a name is given; the
                            // airline map is looked up with that name as its key.
                            if (airSegment.operatingAirlineName != null) {
                                airSegment.injectedOperatingAirline = result.airlines.get(airSegment.operatingAirlineName);
                            }
                        }
                    }
                }
            }

            // If two bundles share an id, the later one in the list replaces the earlier.
            for (DorroVikBundle bundle : result.bundles) {
                bundleMap.put(bundle.bundleId, bundle);
            }
        }
        return bundleMap;
    }

    /**
     * A booking counts as confirmed only when the provider response holds a non-blank PNR locator;
     * any null link along the chain gives false.
     */
    public boolean isBookingConfirmed(DorroVikBookModel result) {
        return result != null
                && result.providerInfo != null
                && result.providerInfo.operationResponse != null
                && result.providerInfo.operationResponse.data != null
                && StringUtils.isNotBlank(result.providerInfo.operationResponse.data.pnrLocator);
    }

    /**
     * Indexes the flights of the second route by id. A one-way response has no second route, so
     * the map stays empty and getFlightById finds nothing.
     */
    private HashMap<String, DorroVikFlight> buildFlightMap(DorroVikSearchResponse result) {
        HashMap<String, DorroVikFlight> flightMap = new HashMap<>();
        DorroVikRoute route = CollectionUtils.getOrNull(result.routes, 1);
        if (route != null) {
            for (DorroVikFlight flight : route.flights) {
                flightMap.put(flight.flightId, flight);
            }
        }
        return flightMap;
    }

    /**
     * Assembles a snapshot from already wrapped flights: it seeds the airline filter on first use,
     * filters the entries and copies timestamp and personalization figures from the response.
     */
    private DorroVikSnapshot buildSearchResult(DorroVikSearchResponse result, FlightBookingFilter filter, ArrayList<DorroVikFlightPackageWrapper> flights, final ArrayList policies) {
        DorroVikSnapshot snapshot = new DorroVikSnapshot();
        snapshot.fareRules = policies;
        snapshot.entries = flights;

        // Airlines are collected only while the filter has none, so a user's airline choice
        // survives later rebuilds.
        if (filter.selectedAirlines == null) {
            filter.selectedAirlines = collectAirlines(flights);
        }

        // With no entries the date ranges and alternatives are left untouched, which means
        // alternatives stays at whatever the snapshot's default is.
        if (CollectionUtils.isNotEmptyCollection(snapshot.entries)) {
            applyDateFilters(snapshot.entries, filter);
            snapshot.alternatives = FlightResultsFilter.applyFilters(snapshot.entries, filter, false, true);
        }

        // Flow statistics are always attached; without a response or personalization statistics
        // they keep their default values.
        DorroVikFlowStats flowStats = new DorroVikFlowStats();
        if (result != null) {
            snapshot.lastUpdated = result.resultsReceivedTimeStamp;
            DorroVikSearchResultPersonalizationStatistics personalizationStatistic = result.personalizationStatistic;
            if (personalizationStatistic != null) {
                flowStats.testGroup = personalizationStatistic.experimentGroupTypeCode;
                flowStats.minPrice = personalizationStatistic.minPrice;
                flowStats.maxPrice = personalizationStatistic.maxPrice;
                flowStats.minDuration = personalizationStatistic.minDuration;
                flowStats.maxDuration = personalizationStatistic.maxDuration;
            }
            flowStats.flowId = result.flowId;
        }
        snapshot.flowStats = flowStats;
        return snapshot;
    }

    /**
     * Sets the filter's outbound range to the earliest and latest departure and its return range
     * to the earliest and latest arrival of the given flights, and resets the return price bounds.
     */
    protected void applyDateFilters(ArrayList<DorroVikFlightPackageWrapper> entries, FlightBookingFilter filter) {
        // Minimums start at the largest date and maximums at the smallest, so the first flight
        // sets all four. For departures at 08:00, 06:30 and 21:15 the outbound range becomes 06:30
        // to 21:15. With no entries the extreme starting values are kept.
        Date minDeparture = new Date(Long.MAX_VALUE);
        Date maxDeparture = new Date(Long.MIN_VALUE);
        Date minArrival = new Date(Long.MAX_VALUE);
        Date maxArrival = new Date(Long.MIN_VALUE);

        for (DorroVikFlightPackageWrapper entry : entries) {
            final DorroVikFlight flight = entry.flight;
            if (flight.departureDate.before(minDeparture)) {
                minDeparture = flight.departureDate;
            }
            if (flight.departureDate.after(maxDeparture)) {
                maxDeparture = flight.departureDate;
            }

            if (flight.arrivalDate.before(minArrival)) {
                minArrival = flight.arrivalDate;
            }
            if (flight.arrivalDate.after(maxArrival)) {
                maxArrival = flight.arrivalDate;
            }
        }

        // New Date objects are stored, so later edits to the filter ranges do not change the
        // flights' own dates.
        filter.outboundRange.minDate = new Date(minDeparture.getTime());
        filter.outboundRange.maxDate = new Date(maxDeparture.getTime());
        filter.returnRange.minDate = new Date(minArrival.getTime());
        filter.returnRange.maxDate = new Date(maxArrival.getTime());
        // The return price range is always reset to 0 through 100, whatever the flights cost.
        filter.returnRange.minPrice = 0;
        filter.returnRange.maxPrice = 100;
    }

    /**
     * Returns the single-leg maximum from the search statistics, or 0 when the statistics or that
     * value are absent.
     */
    private int getMaxFlightDuration(DorroVikSearchResponse flightResponse) {
        DorroVikSearchResultStatistics resultStats = flightResponse.searchResultStatistic;
        if (resultStats != null && resultStats.maxFlightDurationSingleLeg != null) {
            return resultStats.maxFlightDurationSingleLeg;
        }
        return 0;
    }

    /**
     * Lists one airline per distinct airline code in first-seen order over all air segments. It
     * returns the injected airline objects, so buildBundleMap must have run on the same response
     * first or the entries are null.
     */
    private ArrayList collectAirlines(ArrayList<DorroVikFlightPackageWrapper> entries) {
        ArrayList airlines = new ArrayList();
        HashSet set = new HashSet();
        for (DorroVikFlightPackageWrapper wrapper : entries) {
            for (DorroVikBaseFlightSegment segment : wrapper.flight.segments) {
                if (segment instanceof DorroVikFlightSegment) {
                    DorroVikFlightSegment airSegment = (DorroVikFlightSegment) segment;
                    // Deduplication is by code, so two segments of the same carrier add one entry
                    // even when their airline objects differ.
                    if (!set.contains(airSegment.airlineCode)) {
                        set.add(airSegment.airlineCode);
                        airlines.add(airSegment.injectedAirline);
                    }
                }
            }
        }
        return airlines;
    }

    /**
     * Builds a brand-scheme deep link for card authentication using the lower-cased environment
     * name, the booking id and the round-trip flag. The booking id is URL-encoded, then the whole
     * link is encoded again and appended to the environment's getEmptyString value.
     */
    public static String getFlightCardAuthUrl(String bookingId, boolean isRoundTrip) {
        String isRoundTripParameter = isRoundTrip ? "true" : "false";
        // Because the link is encoded as a whole, the already encoded booking id is encoded a
        // second time inside it.
        return ServerEnvironments.getInstance().getEmptyString() +
                DataStreams.urlEncode(
                        AppConfig.getBrandPrefix() + "://" +
                                ServerEnvironments.getInstance().getEnvironmentName().toLowerCase() +
                                "/mobile-app-links/flight-card-auth?bookingId=" + DataStreams.urlEncode(bookingId) +
                                "&isRoundTrip=" + isRoundTripParameter);
    }

    /**
     * Looks up the bundle named by the flight's lowestBundle; the result is null when the map has
     * no such id.
     */
    private DorroVikBundle getBundleForFlight(HashMap<String, DorroVikBundle> bundleMap, DorroVikFlight item) {
        return bundleMap.get(item.lowestBundle);
    }

    /**
     * Created on first use, so every trip-approval call shares one instance.
     */
    private TripApprovalFlagVM getTripApprovalFlagViewModel() {
        if (tripApprovalFlagViewModel == null) {
            tripApprovalFlagViewModel = new TripApprovalFlagVM();
        }
        return tripApprovalFlagViewModel;
    }

    public void submitFopRequest(AirHubFOPRequest request) {
        // The form-of-payment result is published on getAirHubSummaryLiveData.
        getAirHubUtil().fetchFormOfPayment(request, this);
    }

    public void submitBooking(ArrayList selectedFlights, boolean isNewBooking) {
        this.isNewBooking = isNewBooking;
        // Needs the booking LiveData to hold a result with a booking id and a loaded search
        // response for the flow id.
        state.updateTravelers(selectedFlights,
                ((DorroVikBookModel) ((ReactiveResponseWrapper) getBookModelLiveData().getValue()).value).bookingId,
                getSearchResponseWrapper().value.flowId);
    }

    public void submitCdrs(List dorroVikSearchOption, Account account, AbstractCreditCard cardStub, PaymentControllerCreditCard card, PnrNsi pnrNsi) {
        // Books through AirHub with the package chosen in prepareSelection; the outcome is
        // published on getAirHubBrandsLiveData.
        getAirHubUtil().bookFlight(getCurrentPackage(), this, dorroVikSearchOption, account, cardStub, card, pnrNsi);
    }

    public void submitTravelerInfo(TravelerInfo travelerInfo) {
        // The reason-code result is published on getAirHubFopLiveData.
        getAirHubUtil().fetchReasonCode(travelerInfo, this);
    }

    public void setPendingFlag(boolean isPendingFlag) {
        // postValue applies the flag later on the main thread, so isPendingFlag can still return
        // the old value right after this call.
        this.pendingFlagLiveData.postValue(isPendingFlag);
    }

    public boolean isPendingFlag() {
        // Treats an unset value as false.
        return Boolean.TRUE.equals(pendingFlagLiveData.getValue());
    }

    /**
     * True while the AirHub booking request has started and not finished yet.
     */
    public boolean isBookingInProgress() {
        ReactiveResponseWrapper<?> booking = getAirHubUtil().getBookFlightLiveData().getValue();
        return booking != null && booking.status == ReactiveResponseWrapper.STATUS.STARTED;
    }

    /**
     * Chooses between reservation and the checkout-fields step. The panic flow asks for fields
     * when any checkout field is flagged for display, and the normal flow asks only when the
     * booking status is MISSING_FIELD.
     */
    private Consts.PAYMENT_STATE getPaymentState(DorroVikBookModel result, boolean isPanicTripFlow) {
        Consts.PAYMENT_STATE paymentState = Consts.PAYMENT_STATE.PAYMENT_STATE_RESERVATION;
        if (isPanicTripFlow) {
            if (result.checkoutFields != null) {
                for (BookingCdr cdr : result.checkoutFields) {
                    // A single displayable field is enough, so the loop stops at the first one.
                    if (cdr.shouldBeDisplayed) {
                        paymentState = Consts.PAYMENT_STATE.PAYMENT_STATE_CDRS;
                        break;
                    }
                }
            }
        } else {
            // Any status other than MISSING_FIELD keeps the default reservation state.
            switch (result.status) {
                case "MISSING_FIELD": {
                    paymentState = Consts.PAYMENT_STATE.PAYMENT_STATE_CDRS;
                }
                break;
            }
        }
        return paymentState;
    }

    public androidx.lifecycle.LiveData getTripApprovalLiveData() {
        return getTripApprovalFlagViewModel().getFlagResult();
    }

    public void registerTripApprovalListener() {
        getTripApprovalFlagViewModel().submitAirFlag(this);
    }

    public androidx.lifecycle.LiveData<ReactiveResponseWrapper<?>> getAirHubSummaryLiveData() {
        return getAirHubUtil().getFormOfPaymentLiveData();
    }

    public androidx.lifecycle.LiveData getAirHubBrandsLiveData() {
        return getAirHubUtil().getBookFlightLiveData();
    }

    public androidx.lifecycle.LiveData getAirHubFopLiveData() {
        return getAirHubUtil().getReasonCodeLiveData();
    }

    /**
     * Works out the next payment screen from a booking response, in priority order: confirmation,
     * card authentication, reason code, then checkout fields or reservation. The search state
     * supplies the reason code already chosen by the user.
     */
    public Consts.PAYMENT_STATE getNextPaymentState(DorroVikBookModel result, ReactiveResponseWrapper searchResult, DorroVikSearchState searchState) {
        Consts.PAYMENT_STATE paymentState = null;

        if (isBookingConfirmed(result)) {
            paymentState = Consts.PAYMENT_STATE.PAYMENT_STATE_CONFIRMATION;
        } else {

            // With a search result present and isNewBooking false, a non-null response is not on
            // the panic flow and goes through the status check in getPaymentState.
            boolean isPanicFlow = searchResult == null || shouldRequireNewCard(result);
            // A non-blank authentication URL wins over policy violations and missing fields.
            if (StringUtils.isNotBlank(result.paymentAuthenticationUrl)) {
                paymentState = Consts.PAYMENT_STATE.PAYMENT_STATE_CREDIT_CARD_VALIDATION;
            } else if (!CollectionUtils.isEmptyArray(result.policyViolations) && searchState.getReasonCode() == null) {
                paymentState = Consts.PAYMENT_STATE.PAYMENT_STATE_REASON_CODE;
            } else {
                // For example, a new booking with one displayable checkout field gets the
                // checkout-fields step, while the same response with no displayable field goes to
                // reservation.
                Consts.PAYMENT_STATE panicPathState = getPaymentState(result, isPanicFlow);
                switch (panicPathState) {
                    case PAYMENT_STATE_CDRS:
                        paymentState = Consts.PAYMENT_STATE.PAYMENT_STATE_CDRS;
                        break;
                    default:
                        paymentState = Consts.PAYMENT_STATE.PAYMENT_STATE_RESERVATION;
                        break;
                }
            }
        }
        return paymentState;
    }

    /**
     * A missing booking result always requires a new card; otherwise the isNewBooking flag
     * decides.
     */
    public boolean shouldRequireNewCard(DorroVikBookModel bookingResult) {
        return bookingResult == null || this.isNewBooking;
    }

    /**
     * Adds every acceptable new card type to the state's pending cards, keyed by display name, and
     * rebuilds the alert map from type code to name. It returns true only when there are no
     * acceptable card types and no saved cards either, so the payment data has to be reloaded.
     */
    public boolean loadPaymentCards(DorroVikBookModel bookingResult) {
        boolean forceReloadOfPayment = false;

        HashMap<String, AbstractCreditCard> cardsMap = CommonBookingHelper.getCreditCardTypes(getApplication());

        // When acceptable card types exist the method returns false, whether or not saved cards
        // are present.
        if (bookingResult != null && bookingResult.formOfPayment != null &&
                bookingResult.formOfPayment.acceptableNewPaymentCards != null && bookingResult.formOfPayment.acceptableNewPaymentCards.length > 0) {

            // map each acceptable card name to its known card type, or to a generic card
            for (BookingAcceptableNewCard bookingAcceptableCreditCard : bookingResult.formOfPayment.acceptableNewPaymentCards) {
                // Codes known on the device reuse their card type, and unknown codes get a generic
                // card with the unknown-card icon.
                if (cardsMap.get(bookingAcceptableCreditCard.code) != null) {
                    state.getPendingParams().put(bookingAcceptableCreditCard.name, cardsMap.get(bookingAcceptableCreditCard.code));
                } else {
                    state.getPendingParams().put(bookingAcceptableCreditCard.name,
                            new AbstractCreditCard(bookingAcceptableCreditCard.code,
                                    bookingAcceptableCreditCard.name, R.drawable.ic_card_unknown));
                }
            }
        } else {
            // A null result or form of payment counts as having no saved cards.
            if (bookingResult == null || bookingResult.formOfPayment == null ||
                    bookingResult.formOfPayment.availableCards == null || bookingResult.formOfPayment.availableCards.size() <= 0) {
                forceReloadOfPayment = true;
            }
        }

        // The alert map is replaced rather than merged, so it reflects only the pending cards
        // present now.
        state.setAlertParams(new HashMap<String, String>());
        if (state.getPendingParams() != null && state.getPendingParams().size() > 0) {
            for (Map.Entry entry : (Set<Map.Entry>) state.getPendingParams().entrySet()) {
                // If two pending cards share a type code, the one iterated last decides the name
                // stored for that code.
                state.getAlertParams().put(((AbstractCreditCard) entry.getValue()).cardTypeCode, (String) entry.getKey());
            }
        }

        return forceReloadOfPayment;
    }

    /**
     * Applies the same card-type mapping and reload rule as loadPaymentCards, taking the form of
     * payment directly instead of a booking result.
     */
    public boolean updateCardsFromPayment(BookingFormOfPayment payment) {
        HashMap<String, AbstractCreditCard> cardsMap = CommonBookingHelper.getCreditCardTypes(getApplication());
        boolean forceReloadOfPayment = false;
        if (payment != null && payment.acceptableNewPaymentCards != null &&
                payment.acceptableNewPaymentCards.length > 0) {

            for (BookingAcceptableNewCard acceptableCreditCard : payment.acceptableNewPaymentCards) {
                if (cardsMap.get(acceptableCreditCard.code) != null) {
                    state.getPendingParams().put(acceptableCreditCard.name, cardsMap.get(acceptableCreditCard.code));
                } else {
                    state.getPendingParams().put(acceptableCreditCard.name,
                            new AbstractCreditCard(acceptableCreditCard.code,
                                    acceptableCreditCard.name, R.drawable.ic_card_unknown));
                }
            }
        } else {
            if (payment == null || payment.availableCards == null || payment.availableCards.size() <= 0) {
                forceReloadOfPayment = true;
            }
        }

        state.setAlertParams(new HashMap<String, String>());
        if (state.getPendingParams() != null && state.getPendingParams().size() > 0) {
            for (Map.Entry entry : (Set<Map.Entry>) state.getPendingParams().entrySet()) {
                state.getAlertParams().put(((AbstractCreditCard) entry.getValue()).cardTypeCode, (String) entry.getKey());
            }
        }
        return forceReloadOfPayment;
    }

    public HashMap getCreditCards() {
        return state.getPendingParams();
    }

    /**
     * Reports STARTED, then fetches the card-brand vendors and copies each vendor's number pattern
     * onto the pending cards with the same type code. Success is reported even when no pattern was
     * applied.
     */
    public void loadCreditCardBrands() {
        activityLiveData.postValue(new ReactiveResponseWrapper(false, ReactiveResponseWrapper.STATUS.STARTED));
        NewFopBrandsLoader loader = new NewFopBrandsLoader();
        loader.fetch(new NewFopBrandsLoader.NewFopBrandsListener() {
            @Override
            public void onSuccess(NewFopBrands cardBrands) {
                // Nothing is applied when the vendor list is empty or there are no pending cards,
                // but the success status below is still posted.
                if (cardBrands != null && cardBrands.getCardBrandVendors() != null && !cardBrands.getCardBrandVendors().isEmpty() && getCreditCards() != null) {
                    for (CardBrandVendor model : cardBrands.getCardBrandVendors()) {
                        for (AbstractCreditCard card : (Collection<AbstractCreditCard>) getCreditCards().values()) {
                            // Type codes match the vendor value without regard to case, and null
                            // cards in the map are skipped.
                            if (card != null && card.cardTypeCode.equalsIgnoreCase(model.getValue())) {
                                card.setPattern(model.getPattern());
                            }
                        }
                    }
                }
                activityLiveData.postValue(new ReactiveResponseWrapper(true, ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS));
            }

            @Override
            public void onError(Throwable e, HappyBaseError nativeError, String errorMessage, ResponseBody rawResponseBody, CarBookingViewModel.ApiType realApiType) {
                // An error posts FINISHED_ERROR and leaves every card pattern unchanged.
                activityLiveData.postValue(new ReactiveResponseWrapper(false, ReactiveResponseWrapper.STATUS.FINISHED_ERROR));
            }
        });
    }

    public void toggleSearchMode() {
        // When the new air platform is cached, empty traveler info is posted instead of fetching
        // it.
        if (NewAirPlatformHelper.isNewAirPlatformCached()) {
            state.postEmptyTravelerInfo();
        } else {
            state.fetchTravelerInfo();
        }
    }

    public MutableLiveData<ReactiveResponseWrapper<DorroVikBookModel>> getBookModelLiveData() {
        return state.getBookingResult();
    }

    public MutableLiveData<ReactiveResponseWrapper<DorroVikExtTravelerInfoResponse>> getTravelerInfoLiveData() {
        return state.getTravelerInfoResult();
    }

    /**
     * Lists the saved server cards followed by the new card entered in this session, if any.
     * Server cards are identified by their cardId, and business-travel-account cards get a
     * localized suffix on their description.
     */
    public ArrayList buildPaymentCards(final BookingFormOfPayment dorrovik_paymentOptionsModel) {
        ArrayList<PaymentControllerCreditCard> paymentControllerCreditCard = new ArrayList<>();
        if (dorrovik_paymentOptionsModel.availableCards != null && dorrovik_paymentOptionsModel.availableCards.size() > 0) {
            for (BookingAvailableCards bookingAvailableCards : dorrovik_paymentOptionsModel.availableCards) {
                // BTA cards are flagged on the payment card as well as labelled in the text.
                final boolean btaCard = bookingAvailableCards.isBTACard();
                String fullCardDescription = bookingAvailableCards.description;
                if (btaCard) {
                    fullCardDescription += " " + getApplication().getString(R.string.credit_card_bta);
                }
                // Server cards are marked with the SERVER source and keep their billing address
                // and the in-profile flag.
                paymentControllerCreditCard.add(new PaymentControllerCreditCard(
                        bookingAvailableCards.brand, String.valueOf(bookingAvailableCards.cardId),
                        fullCardDescription, bookingAvailableCards.expirationMonth, bookingAvailableCards.expirationYear,
                        false, false, PaymentControllerCreditCard.CardSource.SERVER, bookingAvailableCards.billingAddress, bookingAvailableCards.isBillingAddressInProfile, btaCard));
            }
        }

        // The new card always goes last, uses the NEW source's string form as its id and keeps its
        // CVV. Its description comes from formatCardPresentation with the card type name and
        // number.
        AbstractCreditCard newCreditCard = state.getCreditCard();
        if (newCreditCard != null) {
            paymentControllerCreditCard.add(new PaymentControllerCreditCard(
                    newCreditCard.cardTypeCode, PaymentControllerCreditCard.CardSource.NEW.toString(),
                    CreditCardFormatter.formatCardPresentation(newCreditCard.cardTypeName,
                            newCreditCard.cardNumber), newCreditCard.expirationMonth,
                    newCreditCard.expirationYear, true, true, newCreditCard.cvv,
                    PaymentControllerCreditCard.CardSource.NEW, newCreditCard.billingAddress, false, false));
        }

        return paymentControllerCreditCard;
    }

    // same as buildPaymentCards, but server cards are identified by their credit card id
    public ArrayList buildPaymentCardsByCreditCardId(final BookingFormOfPayment paymentOptionsModel) {
        ArrayList<PaymentControllerCreditCard> paymentControllerCreditCard = new ArrayList<>();
        if (paymentOptionsModel.availableCards != null && paymentOptionsModel.availableCards.size() > 0) {
            for (BookingAvailableCards bookingAvailableCards : paymentOptionsModel.availableCards) {
                final boolean btaCard = bookingAvailableCards.isBTACard();
                String fullCardDescription = bookingAvailableCards.description;
                if (btaCard) {
                    fullCardDescription += " " + getApplication().getString(R.string.credit_card_bta);
                }
                // Unlike buildPaymentCards, the id here is the card's creditCardId.
                paymentControllerCreditCard.add(new PaymentControllerCreditCard(
                        bookingAvailableCards.brand, String.valueOf(bookingAvailableCards.creditCardId),
                        fullCardDescription, bookingAvailableCards.expirationMonth, bookingAvailableCards.expirationYear,
                        false, false, PaymentControllerCreditCard.CardSource.SERVER, bookingAvailableCards.billingAddress, bookingAvailableCards.isBillingAddressInProfile, btaCard));
            }
        }

        AbstractCreditCard newCreditCard = state.getCreditCard();
        if (newCreditCard != null) {
            paymentControllerCreditCard.add(new PaymentControllerCreditCard(
                    newCreditCard.cardTypeCode, PaymentControllerCreditCard.CardSource.NEW.toString(),
                    CreditCardFormatter.formatCardPresentation(newCreditCard.cardTypeName,
                            newCreditCard.cardNumber), newCreditCard.expirationMonth,
                    newCreditCard.expirationYear, true, true, newCreditCard.cvv,
                    PaymentControllerCreditCard.CardSource.NEW, newCreditCard.billingAddress, false, false));
        }

        return paymentControllerCreditCard;
    }

    public androidx.lifecycle.LiveData<ReactiveResponseWrapper<DorroVikSnapshot>> getSearchLiveData() {
        return searchResultLiveData;
    }

    public androidx.lifecycle.LiveData getLoadingLiveData() {
        return loadingLiveData;
    }

    public void setFlightRequest(final FlightRequest request) {
        this.flightRequest = request;
    }

    public FlightRequest getFlightRequest() {
        return flightRequest;
    }

    public MutableLiveData getActivityLiveData(DorroVikOneWayFlightsListActivity activity, Observer observer) {
        return this.activityLiveData;
    }

    public void setNewBooking(boolean isNewBooking) {
        this.isNewBooking = isNewBooking;
    }

    public void updateRequest(FlightRequest request, boolean forceRefresh) {
        // forceRefresh is handed to the state's search, and the results come back through the
        // search LiveData that observeFlightList wires up.
        state.search(request, forceRefresh);
    }

    public void setLoading(Boolean isLoading) {
        loadingLiveData.postValue(isLoading);
    }

    public DorroVikSearchState getCurrentPackage() {
        // Returns the payment option stored by setSelection; it is null until a selection has been
        // made.
        return state.getPaymentOption().getValue();
    }

    public void setSegmentMap(Map segmentMap) {
        this.segmentMap = segmentMap;
    }

    public AirHubBookingViewModelUtil getAirHubUtil() {
        // Created on first use, so every AirHub request and its LiveData share one helper.
        if (airHubUtil == null) {
            airHubUtil = new AirHubBookingViewModelUtil();
        }
        return airHubUtil;
    }

    public void observeFlightList() {
        // Routes each search-result change through onFlightListChanged and then resets
        // carbon-emission tracking. The method needs state to be set, and a second call adds the
        // same source again.
        searchResultLiveData.addSource(state.getSearchResult(), result -> onFlightListChanged((ReactiveResponseWrapper) result));
        startCarbonEmission();
    }

    public MutableLiveData getCarbonEmissionLiveData() {
        return carbonEmissionLiveData;
    }

    /**
     * Finds the fare of the given flight whose segment-fare ids are exactly those listed for the
     * bundle in the context reference. It returns null when the bundle is not listed or no fare
     * matches.
     */
    private DorroVikFlightFare findMatchingFare(String bundleId, DorroVikFlightContextRef ref, DorroVikFlightPackageWrapper wrapper) {
        DorroVikFlightFare flightFare = null;
        AbstractCollection segmentFareIds = null;
        // Every entry is checked with no early exit, so if the bundle id appears more than once
        // the last entry's segment fares are used. Ids are compared without regard to case.
        for (DorroVikBundlePerFares item : ref.bundlePerFares) {
            if (item.bundleIdRef.equalsIgnoreCase(bundleId)) {
                segmentFareIds = item.segmentsFares;
            }
        }

        // determine if our result is still valid by looking for the segmentFares in the flightFare segment
        if (CollectionUtils.isNotEmptyCollection(segmentFareIds)) {
            for (DorroVikFlightFare fare : wrapper.flight.fares) {
                // Two containsAll checks in both directions test set equality regardless of order.
                // For example, ids {a, b} match a fare with {b, a} but not one with {a, b, c}.
                if (fare.segmentsFares.containsAll(segmentFareIds)) {
                    if (segmentFareIds.containsAll(fare.segmentsFares)) {
                        flightFare = fare;
                        break;
                    }
                }
            }
        }

        return flightFare;
    }

    public boolean isOutBoundFlight() {
        return isOutBoundFlight;
    }

    public void setOutBoundFlight(boolean outBoundFlight) {
        isOutBoundFlight = outBoundFlight;
    }

    public DorroVikFlight getFlightById(String flightId) {
        // Looks up inbound flights only, because the flight map is built from the second route.
        return (DorroVikFlight) ((HashMap) flightMapLiveData.getValue()).get(flightId);
    }

    public boolean hasTravelerContact() {
        // Needs the traveler-info LiveData to hold a wrapper.
        DorroVikExtTravelerInfoResponse response = (DorroVikExtTravelerInfoResponse) ((ReactiveResponseWrapper) state.getTravelerInfoResult().getValue()).value;
        // Contact is complete only when contact info and personal details exist and both the site
        // id and the traveler id are non-empty.
        return (response != null
                && response.extTravelerInfo != null
                && response.extTravelerInfo.contactInfo != null
                && response.extTravelerInfo.extPersonalDetails != null
                && response.extTravelerInfo.extSiteId != null
                && !response.extTravelerInfo.extSiteId.isEmpty()
                && response.extTravelerInfo.extTravelerId != null
                && !response.extTravelerInfo.extTravelerId.isEmpty());
    }

    public androidx.lifecycle.LiveData getSeatMapLiveData() {
        return seatMapViewModel.getSegmentsData();
    }

    public SeatMapPresenter getSeatMapViewModel() {
        return seatMapViewModel;
    }

    /**
     * Collects one fare-brand entry per fare whose bundle has class-of-service info for the
     * flight's first segment. For each such fare it adds the brand ids as printed by
     * Arrays.toString, such as "[A, B]", or an empty string when the bundle has no brand ids.
     */
    public ArrayList getFareBrandIds(DorroVikFlight flight, HashMap<String, DorroVikBundle> dorroVikBundleMap) {
        ArrayList<String> fareIds = new ArrayList<>();
        if (flight.fares.size() >= 1) {
            for (DorroVikFlightFare item : flight.fares) {
                DorroVikBundle dorroVikBundle = dorroVikBundleMap.get(item.bundleIdRef);
                if (dorroVikBundle != null && dorroVikBundle.segmentRelatedInfoMap != null) {
                    // Every fare is keyed on the first segment only, which is cast to an air
                    // segment, so later segments never change the result.
                    String key = formatSegmentKey((DorroVikFlightSegment) flight.segments.get(0));
                    DorroVikClassOfService classOfService = dorroVikBundle.segmentRelatedInfoMap.get(key);
                    // Fares with no class of service for that key add nothing, so the list can be
                    // shorter than the fare list.
                    if (classOfService != null) {
                        if (classOfService.fareBrandIds != null) {
                            String fareBrandIdArray = Arrays.toString(classOfService.fareBrandIds);
                            fareIds.add(fareBrandIdArray);
                        } else {
                            fareIds.add("");
                        }
                    }
                }
            }
        }
        return fareIds;
    }

    /**
     * Collects the branded fare id of the first segment's class of service for each fare's bundle.
     * Fares without a bundle, without segment info or with a blank id are skipped.
     */
    public ArrayList getBrandedFareIds(DorroVikFlight flight, HashMap<String, DorroVikBundle> dorroVikBundleMap) {
        ArrayList<String> branchFareIds = new ArrayList<>();
        if (flight.fares.size() >= 1) {
            for (DorroVikFlightFare item : flight.fares) {
                DorroVikBundle dorroVikBundle = dorroVikBundleMap.get(item.bundleIdRef);
                if (dorroVikBundle != null && dorroVikBundle.segmentRelatedInfoMap != null) {
                    String key = formatSegmentKey((DorroVikFlightSegment) flight.segments.get(0));
                    DorroVikClassOfService classOfService = dorroVikBundle.segmentRelatedInfoMap.get(key);
                    if (classOfService != null && classOfService.brandedFareId != null & StringUtils.isNotBlank(classOfService.brandedFareId)) {
                        branchFareIds.add(classOfService.brandedFareId);
                    }
                }
            }
        }
        return branchFareIds;
    }

    public androidx.lifecycle.LiveData<HashMap<String, DorroVikBundle>> getBundleMapLiveData() {
        return bundleMapLiveData;
    }

    /**
     * Builds the key used in a bundle's segment info map: airline code, flight number and GMT
     * departure time to the minute, joined by underscores. For example, airline AB and flight 100
     * give AB_100_ followed by the departure formatted as yyyy-MM-dd'T'HH:mm.
     */
    public String formatSegmentKey(DorroVikFlightSegment segment) {
        // A new formatter is made for each call, since SimpleDateFormat keeps internal state
        // between uses.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        // Using GMT makes the key independent of the device time zone, so the same segment always
        // yields the same key.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return segment.airlineCode + "_" + segment.flightNumber + "_" + format.format(segment.departureDate);
    }

    @Override
    public void onResponse(final ReactiveResponseWrapper response) {
        // The model attaches its text to the response before it is posted, so observers get the
        // labelled data.
        carbonEmisionModel.attachCarbonText(getApplication().getApplicationContext(), (AirCarbonEmissionResponse) response.value);
        carbonEmissionLiveData.postValue(response);
    }

    public void toggleDialog() {
        // Flips the expanded flag on the view currently shown; this needs startCarbonEmission to
        // have set a view first.
        AirCarbonEmissionTotalView value = (AirCarbonEmissionTotalView) dialogLiveData.getValue();
        value.setExpandedValues(!value.getExpandedValues());
        dialogLiveData.postValue(value);
    }

    public void showCarbonDialog(Context context) {
        // Posts a new view with its total-percent label loaded from the given context, replacing
        // the current one rather than editing it.
        AirCarbonEmissionTotalView airCarbonEmissionTotalView = new AirCarbonEmissionTotalView();
        airCarbonEmissionTotalView.loadTotalPercentLabel(context);
        dialogLiveData.postValue(airCarbonEmissionTotalView);
    }

    public void hideDialog() {
        // Hiding posts a new view with display turned off, so any expanded state of the old view
        // is dropped.
        AirCarbonEmissionTotalView airCarbonEmissionTotalView = new AirCarbonEmissionTotalView();
        airCarbonEmissionTotalView.setShowCarbonEmission(false);
        dialogLiveData.postValue(airCarbonEmissionTotalView);
    }

    public void openFlightIntent(final Context context, DorroVikFlight firstFlight, DorroVikFlight secondFlight) {
        // Builds the emission summary for one or two flights from the last carbon response, which
        // is an empty wrapper until onResponse has posted a result.
        final AirCarbonEmissionResponse emissionResponse = (AirCarbonEmissionResponse) ((ReactiveResponseWrapper) carbonEmissionLiveData.getValue()).value;
        AirCarbonEmissionTotalView carbonEmission = CarbonEmissionViews.buildEmissionSummary(context, firstFlight, secondFlight, emissionResponse);
        dialogLiveData.postValue(carbonEmission);
    }

    public void startCarbonEmission() {
        // Each call replaces the model and resets both LiveData to empty values, so a result from
        // an earlier model does not carry over.
        carbonEmisionModel = new AirCarbonEmissionModel();
        // setValue updates at once, unlike postValue, so the reset is visible as soon as this
        // method returns.
        carbonEmissionLiveData.setValue(new ReactiveResponseWrapper());
        dialogLiveData.setValue(new AirCarbonEmissionTotalView());
        carbonEmisionModel.setListener(this);
    }

    public void setSelection(final DorroVikSearchState packageWrapper) {
        // Stores the selection in the shared state, from which getCurrentPackage reads it back.
        state.setPaymentOption(packageWrapper);
    }

    /**
     * Turns the chosen outbound and optional inbound packages into booking routes with only the
     * chosen fares, attaches the matching bundle and stores the result as the current selection.
     */
    public void prepareSelection(final DorroVikSearchState bookingState, final ReactiveResponseWrapper searchResult, final HashMap<String, DorroVikBundle> bundleMap) {
        final DorroVikFlightPackageWrapper outboundPackage = bookingState.getOutboundPackage();
        final DorroVikFlightPackageWrapper inboundPackage = bookingState.getInboundPackage();
        // Routes are built from the search response held in the state, not from the searchResult
        // argument.
        final ArrayList<DorroVikRoute> routes = buildRoutes(getSearchResponseWrapper(), bookingState);

        // The bundle is resolved from the original packages before any fare list is trimmed.
        final DorroVikBundle bundle = getBundleForSelection(outboundPackage, inboundPackage, bundleMap);
        bookingState.setBundle(bundle);

        // For branded fares the route's copied flight keeps only the chosen fare, so the booking
        // carries a single fare option.
        if (outboundPackage.hasBrandedFares()) {
            final DorroVikFlightFare fare = outboundPackage.flight.fares.get(outboundPackage.getSelectedFareIndex());
            final ArrayList<DorroVikFlightFare> outboundFares = new ArrayList<>();
            outboundFares.add(fare);
            routes.get(0).flights.get(0).fares = outboundFares;
        }

        if (inboundPackage != null && inboundPackage.hasBrandedFares()) {
            // This reads the first fare of the outbound route, which is the chosen fare only when
            // the outbound trim above has run. From that fare it takes the context reference at
            // the inbound position and finds the inbound fare whose segment fares match the chosen
            // bundle.
            final DorroVikFlightFare matchingFareResult = findMatchingFare(inboundPackage.bundle.bundleId, routes.get(0).flights.get(0).fares.get(0).nextRouteRelatedFlights.get(inboundPackage.positionInList), inboundPackage);
            final ArrayList<DorroVikFlightFare> inboundFares = new ArrayList<>();
            inboundFares.add(matchingFareResult);
            routes.get(1).flights.get(0).fares = inboundFares;
        }

        // The routes are stored on the state before it becomes the selection, so later readers see
        // complete options.
        bookingState.setOptions(routes);
        setSelection(bookingState);
    }

    /**
     * Creates a route for the outbound selection and, when there is an inbound one, a second
     * route. Each route has the origin and destination of its search route, the position picked in
     * the list and one flight.
     */
    public ArrayList buildRoutes(final ReactiveResponseWrapper searchResult, final DorroVikSearchState bookingState) {
        final ArrayList<DorroVikRoute> selectedRoutes = new ArrayList<>();
        final DorroVikRoute route = new DorroVikRoute();
        route.destination = ((DorroVikSearchResponse) searchResult.value).routes.get(0).destination;
        route.origin = ((DorroVikSearchResponse) searchResult.value).routes.get(0).origin;
        route.selectedPosition = bookingState.getOutboundPackage().positionInList;
        route.flights = new ArrayList<>();
        // The package is copied through a Parcelable round trip, so trimming fares on the route
        // later leaves the listed flight untouched.
        DorroVikFlightPackageWrapper outboundWrapper = (DorroVikFlightPackageWrapper) DataStreams.copyParcelable(bookingState.getOutboundPackage(), DorroVikFlightPackageWrapper.CREATOR);
        route.flights.add(outboundWrapper.flight);
        selectedRoutes.add(route);

        if (bookingState.getInboundPackage() != null) {
            final DorroVikRoute inboundSelectedRoute = new DorroVikRoute();
            // The inbound route takes its endpoints from the second search route, which has to
            // exist whenever an inbound package is chosen.
            inboundSelectedRoute.destination = ((DorroVikSearchResponse) searchResult.value).routes.get(1).destination;
            inboundSelectedRoute.origin = ((DorroVikSearchResponse) searchResult.value).routes.get(1).origin;
            inboundSelectedRoute.selectedPosition = bookingState.getInboundPackage().positionInList;
            inboundSelectedRoute.flights = new ArrayList<>();
            final DorroVikFlightPackageWrapper inboundRoute = (DorroVikFlightPackageWrapper) DataStreams.copyParcelable(bookingState.getInboundPackage(), DorroVikFlightPackageWrapper.CREATOR);
            inboundSelectedRoute.flights.add(inboundRoute.flight);
            selectedRoutes.add(inboundSelectedRoute);
        }
        return selectedRoutes;
    }

    /**
     * Picks the bundle id for the selection and looks it up in the map. One-way uses the chosen
     * fare's bundle, or the flight's bundle without branded fares; round trip goes through the
     * inbound package. An unknown id returns null.
     */
    public DorroVikBundle getBundleForSelection(final DorroVikFlightPackageWrapper outboundPackage, final DorroVikFlightPackageWrapper inboundPackage, final HashMap<String, DorroVikBundle> bundleMap) {
        String bundleId = null;
        if (inboundPackage == null) {
            if (outboundPackage.hasBrandedFares()) {
                final DorroVikFlightFare fare = outboundPackage.flight.fares.get(outboundPackage.getSelectedFareIndex());
                bundleId = fare.bundleIdRef;
            } else {
                bundleId = outboundPackage.flight.bundleIdRef;
            }
        } else {
            if (outboundPackage.hasBrandedFares()) {
                final DorroVikFlightFare fare = outboundPackage.flight.fares.get(outboundPackage.getSelectedFareIndex());
                // For branded fares the inbound flight is found among the chosen outbound fare's
                // next-route references.
                final DorroVikFlightContextRef contextRef = findContextRef(fare.nextRouteRelatedFlights, inboundPackage.flight);
                // The inbound package's selected fare index picks the entry in that reference's
                // bundle list, so the two lists have to be in the same order.
                bundleId = contextRef.bundlePerFares.get(inboundPackage.getSelectedFareIndex()).bundleIdRef;
            } else {
                // Without branded outbound fares the inbound package's own bundle is used.
                bundleId = inboundPackage.bundle.bundleId;
            }
        }
        return bundleMap.get(bundleId);
    }

    /**
     * Returns the first reference whose flight id matches without regard to case, or null when
     * none does.
     */
    private DorroVikFlightContextRef findContextRef(ArrayList<DorroVikFlightContextRef> nextRouteRefs, DorroVikFlight flight) {
        DorroVikFlightContextRef contextRef = null;
        for (DorroVikFlightContextRef nextRouteRef : nextRouteRefs) {
            if (nextRouteRef.flightIdRef.equalsIgnoreCase(flight.flightId)) {
                contextRef = nextRouteRef;
                break;
            }
        }
        return contextRef;
    }

    public Map getSegmentMap() {
        return segmentMap;
    }

    public void setState(final FlightBookingViewModel state) {
        this.state = state;
    }

    public void requestCarbonEmission(final DorroVikSearchResponse dorroVikSearchResponse, final FlightRequest flightRequest, final LifecycleOwner owner) {
        // The request is built from the search response and the flight request, and the result
        // reaches onResponse through the listener set in startCarbonEmission.
        final AirCarbonEmissionRequest carbonRequest = CarbonEmissionMapper.buildCarbonRequest(dorroVikSearchResponse, flightRequest);
        carbonEmisionModel.fetchCarbonEmission(carbonRequest, owner);
    }

    public void setMissingAddressState(FlightPaymentMissingAddressState.MissingAddressOption option) {
        state.setMissingAddressState(option);
    }

    public FlightPaymentMissingAddressState.MissingAddressOption getMissingAddressState() {
        return state.getMissingAddressState();
    }

    public void selectCard(AbstractCreditCard creditCard) {
        this.state.setCreditCard(creditCard);
    }

    public AbstractCreditCard getSelectedCard() {
        return state.getCreditCard();
    }

    public FlightBookingFilter getFilter() {
        return this.flightFilter;
    }

    public void submitPayment(AbstractCreditCard cardStub, PaymentControllerCreditCard creditCard, ReasonCode reasonCode, final ExtTravelerAddress latestBillingAddress) {
        // Needs a loaded booking result, whose bookable seats are sent together with the segments
        // picked on the seat map.
        state.bookWithPayment(cardStub, creditCard, reasonCode, latestBillingAddress,
                ((DorroVikBookModel) ((ReactiveResponseWrapper) getBookModelLiveData().getValue()).value).bookableFlightSeats, seatMapViewModel.getSelectedSegments());
    }

    /**
     * Returns the fares URL of the airline that operates the first segment, or an empty string
     * when the response, the airline or its URL is missing.
     */
    public String getFaresUrl(DorroVikFlight flight, DorroVikSearchResponse bookingSearchResponse) {
        String faresUrl = "";
        if (bookingSearchResponse != null && bookingSearchResponse.airlines != null && bookingSearchResponse.airlines.size() > 0) {
            if (flight != null && flight.segments != null && flight.segments.size() > 0) {
                // The first segment is cast to an air segment, and its airline code is the key
                // into the response's airline map.
                final DorroVikAirline dorroVikAirline = bookingSearchResponse.airlines.get(((DorroVikFlightSegment) flight.segments.get(0)).airlineCode);
                if (dorroVikAirline != null && dorroVikAirline.faresUrl != null) {
                    faresUrl = dorroVikAirline.faresUrl;
                }
            }
        }
        return faresUrl;
    }

    public MutableLiveData<ReactiveResponseWrapper<FlightBookingPriceAlertResponse>> getPaymentStatusLiveData() {
        return state.getPriceAlertResult();
    }

    public void resetState() {
        state.bookWithDefaultSelections();
    }

    /**
     * Builds the outbound list snapshot from the first route of the response. If the filter leaves
     * no alternatives, the filters are cleared and the snapshot is built again, so the list is not
     * shown empty because of stale filters.
     */
    public DorroVikSnapshot buildOutboundResult(FlightBookingFilter filter, DorroVikSearchResponse response, final HashMap<String, DorroVikBundle> bundleMap) {
        ArrayList<DorroVikFlightPackageWrapper> packages = new ArrayList<>();

        if (response != null) {
            if (response.routes != null && response.routes.size() >= 1) {
                maxDuration = getMaxFlightDuration(response);
                // stopCount is written to the field filter, while the date ranges and filtering
                // use the filter argument.
                flightFilter.stopCount = (int) Math.ceil(maxDuration * durationMultiplier);
                List<DorroVikFlight> flights = response.routes.get(0).flights;
                for (DorroVikFlight flight : flights) {
                    DorroVikFlightPackageWrapper flightWrapper = new DorroVikFlightPackageWrapper(flight, getBundleForFlight(bundleMap, flight), null);
                    flightWrapper.setOutBoundFlight(true);
                    flightWrapper.isLongDuration = flight.duration > maxDuration * durationMultiplier;
                    packages.add(flightWrapper);
                }
            }
        }

        // Runs even when there are no packages; the filter then gets the extreme starting dates
        // from applyDateFilters.
        applyDateFilters(packages, filter);
        ArrayList policies = response != null ? response.policies : null;
        DorroVikSnapshot bookingSnapshot = buildSearchResult(response, filter, packages, policies);
        // A null or empty alternatives list both trigger the rebuild with cleared filters.
        if (CollectionUtils.isEmptyCollection(bookingSnapshot.alternatives)) {
            filter.clearFilters();
            bookingSnapshot = buildSearchResult(response, filter, packages, policies);
        }
        return bookingSnapshot;
    }

    /**
     * Builds the inbound list for the selected outbound flight from its next-route references.
     * Flights and bundles come from the lookup maps, and the method falls back to an unfiltered
     * snapshot when filtering leaves nothing.
     */
    public DorroVikSnapshot buildNextRouteResult(FlightBookingFilter filter, DorroVikSearchResponse response) {
        final ArrayList<DorroVikFlightPackageWrapper> options = new ArrayList<>();
        for (DorroVikFlightContextRef contextRef : getCurrentPackage().getOutboundPackage().requireSelectedNextRouteRelatedFlights()) {
            // With branded fares each reference's lowest bundle is shown, because the fare is
            // picked later; otherwise the reference's fixed bundle is used.
            final String bundleId = getCurrentPackage().getOutboundPackage().hasBrandedFares() ? contextRef.lowestBundle : contextRef.bundleIdRef;
            final DorroVikBundle bundle = (DorroVikBundle) ((HashMap) bundleMapLiveData.getValue()).get(bundleId);
            // Inbound flights are resolved through the flight map, so only flights from the second
            // route can be found.
            final DorroVikFlight flight = (DorroVikFlight) ((HashMap) flightMapLiveData.getValue()).get(contextRef.flightIdRef);
            DorroVikFlightPackageWrapper wrapper = new DorroVikFlightPackageWrapper(flight, bundle, contextRef);
            options.add(wrapper);
        }

        // This local maximum shadows the field and is used only here.
        final int maxDuration = getMaxFlightDuration(response);
        for (DorroVikFlightPackageWrapper option : options) {
            option.isLongDuration = option.flight.duration > maxDuration * durationMultiplier;
        }
        filter.stopCount = (int) Math.ceil(maxDuration * durationMultiplier);
        applyDateFilters(options, filter);
        // The snapshot's timestamp, statistics and policies come from the stored search response
        // rather than the response argument.
        DorroVikSnapshot bookingSnapshot = buildSearchResult(getSearchResponseWrapper().value, filter, options, getSearchResponseWrapper().value.policies);
        // Unlike buildOutboundResult this expects alternatives to be non-null, which
        // buildSearchResult only sets when options exist.
        if (bookingSnapshot.alternatives.isEmpty()) {
            filter.clearFilters();
            bookingSnapshot = buildSearchResult(getSearchResponseWrapper().value, filter, options, getSearchResponseWrapper().value.policies);
        }
        return bookingSnapshot;
    }

    /**
     * Builds the Sherpa data for the currently selected flights and the latest search.
     */
    public com.syrivel.common.SherpaLauncherApi createSherpaIntent(final Context context, final boolean displayHotels,
                                                             final boolean displayVehicles) {
        final DorroVikSearchState latestPackage = getCurrentPackage();
        DorroVikFlightPackageWrapper outboundPackage = null;
        DorroVikFlightPackageWrapper inboundPackage = null;
        // Without a current selection both packages stay null and are passed on like that.
        if (latestPackage != null) {
            outboundPackage = latestPackage.getOutboundPackage();
            inboundPackage = latestPackage.getInboundPackage();
        }
        // Uses the first stored last search; its round-trip flag, negated, is passed as the
        // one-way argument.
        final DorroVikLastSearch latestSearch = DorroVikPrefs.getInstance(context).getLastSearches().get(0);
        return com.syrivel.SherpaSearchState.createSherpa(context, latestSearch, outboundPackage, inboundPackage,
                displayHotels, !latestSearch.isRoundTrip(), displayVehicles);
    }
}
