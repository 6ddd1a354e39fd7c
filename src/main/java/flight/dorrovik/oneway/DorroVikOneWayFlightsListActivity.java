/*
 * Runs a one-way flight booking screen from search through checkout. onCreate builds two view
 * models, and bindViewModelObservers subscribes lambdas to their LiveData; every later step is a
 * reaction to one of those emissions. Each handler either pushes a fragment into content_frame or
 * calls back into the view model, which then emits the next value. Two backends coexist: when
 * NewAirPlatformHelper.isNewAirPlatformCached() is true, the AirHub path runs (form-of-payment
 * request, AirHub reason codes, cdr bottom sheet); otherwise the legacy path is driven by the book
 * model and getNextPaymentState. Fragments are found again by the string tags they were added
 * with, so the tags must match.
 */
package flight.dorrovik.oneway;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import beldezo.BookingFormOfPayment;
import beldezo.BeldeZoCdrsFragment;
import beldezo.BeldeZoCommonReporting;
import beldezo.cdrcompose.cdr.common.CdrProduct;
import beldezo.cdrcompose.cdr.common.CdrProductHolder;
import beldezo.cdrcompose.cdr.common.FetchState;
import beldezo.cdrcompose.cdr.ui.fragments.CdrBottomSheetDialogFragment;
import beldezo.cdrcompose.cdr.ui.screens.cdr.CdrViewModel;
import beldezo.creditcard.AbstractCreditCard;
import beldezo.creditcard.AddNewCreditCardFragment;
import beldezo.creditcard.BookingBillingAddress;
import beldezo.creditcard.PaymentControllerCreditCard;
import beldezo.creditcard.address.AddressStateSelector;
import beldezo.creditcard.address.AddressValue;
import beldezo.creditcard.address.FlightMissingAddressFragment;
import beldezo.creditcard.address.FlightPaymentMissingAddressState;

import com.common.Air;
import com.common.JoinTripManager;
import com.common.interfaces.ReasonCodeListener;
import com.galletix.cwttogo.R;
import com.galletix.model.users.telnetia.controller.TelneTiaController;
import com.utils.common.reporting.internal.reporting.ReportingConstants;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.IntentLauncher;
import com.utils.common.utils.NetworkUtils;
import com.utils.common.utils.download.happydownload.base.ReactiveResponseWrapper;
import com.utils.common.utils.log.AppLog;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.config.FeatureFlagRegistry;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.tripapproval.detail.ReadyToBookHolder;
import com.welderel.ui.fragments.DotWaitingFragment;
import com.welderel.ui.fragments.RootFragment;
import com.welderel.utils.NewAirPlatformHelper;

import flight.dorrovik.Consts;
import flight.dorrovik.FlightBookingConfirmationActivity;
import flight.dorrovik.FlightHelper;
import flight.dorrovik.apigateway.DorroVikAirline;
import flight.dorrovik.apigateway.DorroVikBookModel;
import flight.dorrovik.apigateway.DorroVikBundle;
import flight.dorrovik.apigateway.DorroVikClassOfService;
import flight.dorrovik.apigateway.DorroVikExtTravelerInfoResponse;
import flight.dorrovik.apigateway.DorroVikFlight;
import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper;
import flight.dorrovik.apigateway.DorroVikRoute;
import flight.dorrovik.apigateway.DorroVikFlightSegment;
import flight.dorrovik.apigateway.DorroVikFlowStats;
import flight.dorrovik.apigateway.DorroVikSearchResponse;
import flight.dorrovik.apigateway.DorroVikSnapshot;
import flight.dorrovik.apigateway.ExtTravelerAddress;
import flight.dorrovik.apigateway.ExtTravelerInfo;
import flight.dorrovik.apigateway.PolicyViolation;
import flight.dorrovik.apigateway.airhub.AirHubBookingResponse;
import flight.dorrovik.apigateway.airhub.AirHubFOPRequest;
import flight.dorrovik.apigateway.airhub.AirHubFOPResponse;
import flight.dorrovik.apigateway.airhub.AirHubReasonCodeResponse;
import flight.dorrovik.apigateway.budget.DorroVikFlightFare;
import flight.dorrovik.controller.BaggageHelper;
import flight.dorrovik.controller.BaggageHelperProvider;
import flight.dorrovik.controller.FlightBookingFilter;
import flight.dorrovik.controller.FlightResultsFilter;
import flight.dorrovik.controller.FlightTimeFormatter;
import flight.dorrovik.network.FlightBookingPriceAlertResponse;
import flight.dorrovik.pojo.FlightBookingFlightTimeRange;
import flight.dorrovik.pojo.FlightRequest;
import flight.dorrovik.seatmap.model.SeatMapItineraryModel;
import flight.dorrovik.seatmap.viewmodel.SeatMapLoader;
import flight.dorrovik.seatmap.viewmodel.SeatMapPresenter;
import flight.dorrovik.ui.DorroVikHubUtils;
import flight.dorrovik.ui.CreditCardAuthenticationPopUpFragment;
import flight.dorrovik.ui.FlightBookingFilterFragment;
import flight.dorrovik.ui.FlightBookingReservationFragment;
import flight.dorrovik.ui.FlightLoaderScreenFragment;
import flight.dorrovik.ui.FlightResultsProvider;
import flight.dorrovik.ui.FlightViewHelper;
import flight.dorrovik.ui.OutboundInboundFlightDetailsFragment;
import flight.dorrovik.ui.OutboundInboundFlightsListFragment;
import flight.dorrovik.ui.PriceChangesGraphDialogFragment;
import flight.dorrovik.ui.SearchResultsView;
import flight.dorrovik.ui.fragments.DorroVikFareDetailsFragment;
import flight.dorrovik.ui.fragments.BeldeZoSeatSelectionFragment;
import flight.dorrovik.ui.fragments.FlightBookingReasonCodeFragment;
import flight.dorrovik.ui.fragments.OutboundInboundBudgetFlightDetailsFragment;

import hotel.pojo.reasoncode.ReasonCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Hosts the list, details, filter, seat selection, reason code, cdr, card and address fragments,
 * and receives their callbacks through the implemented interfaces. The fields below are the state
 * those callbacks share.
 */
@SuppressWarnings({"squid:MaximumInheritanceDepth", "squid:S116"})
public class DorroVikOneWayFlightsListActivity extends BaseFlightBookingActivity
        implements FlightResultsProvider, OutboundInboundFlightsListFragment.FlightsListHost,
        OutboundInboundFlightDetailsFragment.OnFlightPackageSelectedListener, ReasonCodeListener,
        BeldeZoCdrsFragment.CdrsListener, FlightBookingReservationFragment.FlightCheckoutCallbacks,
        AddNewCreditCardFragment.CardSelectionListener, FlightMissingAddressFragment.DismissListener,
        FlightBookingFilterFragment.OnFilterAppliedListener, BaggageHelperProvider, SearchResultsView {

    // Each observer is a lambda built in bindViewModelObservers and kept as a field. They are raw
    // Observers, so every lambda casts the emitted object to the type its handler expects.
    protected Observer tripApprovalObserver;
    protected Observer reasonCodeObserver;
    protected Observer formOfPaymentObserver;
    protected Observer paymentConfirmObserver;
    protected Observer loadingObserver;
    protected Observer reservationObserver;
    protected Observer waitingObserver;
    protected Observer bookingResultObserver;
    protected Observer searchDelayObserver;
    protected Observer searchResultObserver;
    protected Observer seatMapsObserver;
    protected Observer seatSelectionObserver;
    // Assigned by observeSeatMapState before bindViewModelObservers subscribes it to the traveler
    // info stream, so it is never subscribed while still null.
    protected Observer priceObserver;
    // Both start false. setJoinTripData overwrites rebookTrip from the "rebook_trip" intent extra,
    // and handleJoinTripFlight and putJoinTripArgs read it.
    public  Boolean initialRebookTrip = false;
    public  Boolean rebookTrip = initialRebookTrip;
    // Obtained from ViewModelProvider in onCreate. Almost every method dereferences it, so nothing
    // here may run before onCreate.
    protected DorroVikOneWayFlightViewModel bookingViewModel;
    protected CdrViewModel cdrViewModel;
    // Read from the KEY_FLIGHT_REQUEST extra in onCreate and used for titles, airport codes, the
    // default departure time window and daysUntilDeparture.
    protected FlightRequest flightRequest;
    // Set only by onFlightSelected(wrapper, flowStats, reporting), so it stays null until a flight
    // has been chosen. It is then handed to the details, reason code and reservation fragments and
    // used in tracking.
    protected DorroVikFlowStats flowStats;
    // Only replaced by a non-null value, through setReporting.
    protected BeldeZoCommonReporting reporting;
    // Built lazily from the first search response that has baggage policies. getBaggageHelper
    // returns null until then.
    protected BaggageHelper baggagePolicyController;
    // Non-null exactly when the intent carried a join-trip flight; isFromJoinTrip tests this
    // field.
    protected Air joinTripAir;
    // A single instance created at the end of onCreate and reused by every showCdrBottomSheet
    // call.
    private CdrBottomSheetDialogFragment cdrSheet;

    // Walks current selection, then inbound package, then flight, and returns null if any level is
    // missing. A one-way selection with no inbound package therefore gives null.
    private DorroVikFlight getInboundFlight() {
        DorroVikSearchState currentSelection = bookingViewModel.getCurrentPackage();
        DorroVikFlight inboundFlight = null;

        if (currentSelection != null) {
            DorroVikFlightPackageWrapper wrapper = currentSelection.getInboundPackage();

            if (wrapper != null) {
                inboundFlight = wrapper.flight;
            }
        }

        return inboundFlight;
    }

    // Must run after setContentView, because it looks up R.id.toolbar in the inflated layout.
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    private void bindViewModelObservers() {

        // Runs first because it is what assigns priceObserver.
        observeSeatMapState();

        reservationObserver = o -> handleReservationWrapper((ReactiveResponseWrapper) o);

        loadingObserver = o -> onLoadingChanged((Boolean) o);

        formOfPaymentObserver = o -> onFormOfPaymentChanged((Boolean) o);

        bookingResultObserver = o -> handleBookingResult((ReactiveResponseWrapper) o);

        searchResultObserver = o -> handleSearchResult((ReactiveResponseWrapper) o);

        searchDelayObserver = o -> postDelayedSearch((ReactiveResponseWrapper) o);

        waitingObserver = o -> handleWaitingWrapper((ReactiveResponseWrapper) o);

        seatMapsObserver = o -> onSeatMapsLoaded((ArrayList<SeatMapLoader.SeatMapEntry>) o);

        seatSelectionObserver = o -> handleSeatMapNextStep((Pair<SeatMapItineraryModel.SeatMapNextStep, Integer>) o);

        paymentConfirmObserver = o -> handlePaymentWrapper((ReactiveResponseWrapper) o);

        reasonCodeObserver = o -> handleReasonCodeWrapper((ReactiveResponseWrapper) o);

        tripApprovalObserver = o -> handleTripApprovalList((ArrayList) o);

        // These five streams feed the AirHub flow: loading flag, drive account,
        // brands/reservation, form-of-payment summary and reason codes. On the legacy platform
        // they are never observed.
        if (NewAirPlatformHelper.isNewAirPlatformCached()) {
            cdrViewModel.getDriveFlag().observe(this, loadingObserver);
            cdrViewModel.getDriveAccountLiveData().observe(this, formOfPaymentObserver);
            bookingViewModel.getAirHubBrandsLiveData().observe(this, reservationObserver);
            bookingViewModel.getAirHubSummaryLiveData().observe(this, paymentConfirmObserver);
            bookingViewModel.getAirHubFopLiveData().observe(this, reasonCodeObserver);
        }

        // Unlike the other streams, this call takes the owner and the observer itself rather than
        // returning a LiveData to observe.
        bookingViewModel.getActivityLiveData(DorroVikOneWayFlightsListActivity.this, waitingObserver);

        bookingViewModel.getSearchLiveData().observe(this, searchResultObserver);

        bookingViewModel.getPaymentStatusLiveData().observe(this, searchDelayObserver);

        // The handler behind priceObserver depends on the platform: handleCheckoutFinished for
        // AirHub, handleFlightsLoaded for legacy.
        bookingViewModel.getTravelerInfoLiveData().observe(this, priceObserver);

        bookingViewModel.getBookModelLiveData().observe(this, bookingResultObserver);

        bookingViewModel.getSeatMapLiveData().observe(this, seatMapsObserver);

        bookingViewModel.getSeatMapViewModel().getNextStepData().observe(this, seatSelectionObserver);

        // The check happens once, at bind time. Items added to ReadyToBookHolder later do not
        // subscribe this observer; handlePaymentState instead calls registerTripApprovalListener
        // for that case.
        if (!ReadyToBookHolder.getInstance().items.isEmpty()) {
            bookingViewModel.getTripApprovalLiveData().observe(this, tripApprovalObserver);
        }

    }

    // Picks which handler the traveler info stream drives. On AirHub it is handleCheckoutFinished,
    // which reacts to FINISHED_SUCCESS only. On legacy it is handleFlightsLoaded, which checks the
    // traveler contact.
    private void observeSeatMapState() {

        if (NewAirPlatformHelper.isNewAirPlatformCached()) {
            initAirHubSeatMapObserver();
        } else {
            initLegacySeatMapObserver();
        }
    }

    private void initLegacySeatMapObserver() {
        priceObserver = o -> handleFlightsLoaded((ReactiveResponseWrapper) o);
    }

    private void initAirHubSeatMapObserver() {
        priceObserver = o -> handleCheckoutFinished((ReactiveResponseWrapper) o);
    }

    // Reports the event together with the search parameters built from flightRequest.
    private void trackFlightsNotAvailable() {
        trackEvent("Flights Not Available", FlightHelper.getSearchParams(flightRequest, isTitleEnabled()));
    }

    // Hands the bundles to submitBooking with the direction flag. onAccountSelected always passes
    // true.
    private void applyFilteredList(ArrayList copyBundles, boolean inBound) {
        bookingViewModel.submitBooking(copyBundles, inBound);
    }

    // Removes the fragment with this tag if one exists. The action bar and app bar are shown again
    // in every case, even when no fragment was found; that is how the toolbar hidden by
    // showProcessingScreen comes back. commitAllowingStateLoss keeps a delayed call from failing
    // after state is saved.
    private void dismissFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        getSupportActionBar().show();
        showAppbarLayout();
    }

    // A null argument is ignored, so handleJoinTripFlight, which passes null, keeps any earlier
    // reporting object.
    private void setReporting(BeldeZoCommonReporting reporting) {
        if (reporting != null) {
            this.reporting = reporting;
        }
    }

    // The pair holds the next step and a segment index. Every non-null step is tracked first. For
    // RESERVATION, AirHub checks policies, while legacy shows the waiting screen and completes the
    // search. For SEAT_MAP, the index is selected and another seat selection fragment is stacked.
    // A null pair does nothing.
    private void handleSeatMapNextStep(Pair<SeatMapItineraryModel.SeatMapNextStep, Integer> step) {

        if (step != null) {
            trackSelectSeatNextClick();
            SeatMapItineraryModel.SeatMapNextStep nextStep = step.first;


            if (nextStep == SeatMapItineraryModel.SeatMapNextStep.RESERVATION) {
                if (NewAirPlatformHelper.isNewAirPlatformCached()) {
                    checkPoliciesAndProceed();
                } else {
                    showWaitingFragment(true);
                    // Legacy path: handleSearchComplete receives the current package, the stored
                    // search response and the bundle map.
                    bookingViewModel.handleSearchComplete(bookingViewModel.getCurrentPackage(), bookingViewModel.getSearchResponseWrapper(), (HashMap) bookingViewModel.getBundleMapLiveData().getValue());
                }
            } else if (nextStep == SeatMapItineraryModel.SeatMapNextStep.SEAT_MAP) {
                bookingViewModel.getSeatMapViewModel().selectSegment(step.second);
                showSeatSelectionFragment();
            }
        }
    }

    // Fills the list fragment before showFlightsList sets its arguments and commits it, so the
    // results are already in place when the fragment is attached.
    private void showOutboundList(DorroVikSnapshot searchResult, OutboundInboundFlightsListFragment outboundListFragment, FlightBookingFilter filter) {
        outboundListFragment.setSearchResult(searchResult);
        outboundListFragment.setOutbound(true);
        outboundListFragment.updateResults(searchResult.alternatives, filter, true);
    }

    // A named wrapper so it can be passed as a method reference to postDelayed.
    private void hideWaitingAfterDelay() {
        hideWaitingFragment();
    }

    // Mutates the book model in place. For each segment key in the response's map, it copies
    // baggagePolicyIds from the current bundle's entry with the same key. For example, if the
    // response has keys {A, B} and the bundle only has A, only A gets ids and B keeps its own.
    private void copyBaggagePolicyIds(DorroVikBookModel responseWrapper) {
        Object[] set = responseWrapper.segmentRelatedInfoMap.keySet().toArray();
        String key;
        DorroVikClassOfService bundleInfo;
        for (int j = 0; j < set.length; j++) {
            key = (String) set[j];
            bundleInfo = bookingViewModel.getCurrentPackage().getBundle().segmentRelatedInfoMap.get(key);

            if (bundleInfo != null) {
                responseWrapper.segmentRelatedInfoMap.get(key).baggagePolicyIds = bundleInfo.baggagePolicyIds;
            }
        }
    }

    // Handles the AirHub form-of-payment summary. STARTED shows the checkout waiting screen.
    // Either finished status opens the reservation screen, with the form of payment when a value
    // came back, or with a null one plus the failure text otherwise. NOT_STARTED is ignored.
    private void handlePaymentWrapper(ReactiveResponseWrapper responseWrapper) {
        ReactiveResponseWrapper.ErrorInfo failure;
        switch (responseWrapper.status) {
            case STARTED: {
                showWaitingFragment(true);
                break;
            }
            case FINISHED_ERROR:
            case FINISHED_SUCCESS: {

                if (responseWrapper.value != null) {

                    bookingViewModel.loadCreditCardBrands();

                    showReservationFragment(((AirHubFOPResponse) responseWrapper.value).getFormOfPayment(), "", "");

                } else {

                    failure = responseWrapper.failure;


                    // Each part of the failure is read null-safely, so a missing error gives a
                    // null message and title; showNoCreditCardsError later replaces those with
                    // default strings.
                    String message = failure == null ? null : failure.message;
                    String errorTitle = failure == null || failure.error == null ? null : failure.error.getErrorTitle();

                    showReservationFragment(null, message, errorTitle);
                }

                // The waiting screen is removed 300 ms after the reservation fragment is
                // committed, not in the same frame.
                getHandler().postDelayed(this::hideWaitingAfterDelay, 300);
                break;
            }
        }
    }

    // Mirrors the generic activity stream. STARTED shows the checkout waiting screen, either
    // finished status hides it, and NOT_STARTED leaves it unchanged.
    private void handleWaitingWrapper(ReactiveResponseWrapper responseWrapper) {
        switch (responseWrapper.status) {
            case FINISHED_ERROR:
            case FINISHED_SUCCESS: {
                hideWaitingFragment();
                break;
            }
            case STARTED:
                showWaitingFragment(true);
                break;
        }
    }

    private void hideWaitingScreen() {
        hideWaitingFragment();
    }

    // Handles the AirHub reason code response. On error, hides the waiting screen and goes
    // straight to the cdr flow without asking for a justification. On success, shows the reason
    // code list and hides the waiting screen 300 ms later.
    private void handleReasonCodeWrapper(ReactiveResponseWrapper responseWrapper) {
        switch (responseWrapper.status) {
            case STARTED:
                showWaitingFragment(true);
                break;
            case FINISHED_ERROR:
                hideWaitingFragment();
                handleCdrFlow();
                break;
            case FINISHED_SUCCESS: {
                showAirHubReasonCodes((AirHubReasonCodeResponse) responseWrapper.value);
                getHandler().postDelayed(this::hideWaitingScreen, 300);
                break;
            }

        }
    }

    // The list's contents are not read. Any emission means approval is ready, and the confirmation
    // screen opens through the AirHub or legacy builder depending on the platform.
    private void handleTripApprovalList(ArrayList tripContextArrayList) {

        if (NewAirPlatformHelper.isNewAirPlatformCached()) {
            openConfirmationWithoutBooking();
        } else {
            openConfirmationActivity();
        }

    }

    // A null wrapper or null value only produces a dialog when traveler info is already loaded and
    // the search has reached a finished status. STARTED and NOT_STARTED return silently. Otherwise
    // the emitted snapshot is shown, unless a join-trip match skips the list.
    private void handleSearchResult(ReactiveResponseWrapper wrapper) {
        if (wrapper == null || wrapper.value == null) {
            if (bookingViewModel.getTravelerInfoLiveData().getValue() != null && wrapper != null) {
                if (wrapper.status != ReactiveResponseWrapper.STATUS.NOT_STARTED && wrapper.status != ReactiveResponseWrapper.STATUS.STARTED) {
                    ReactiveResponseWrapper.ErrorInfo err = wrapper.failure;
                    String title = null;

                    String message = err == null ? null : err.message;
                    if (err != null && err.error != null) {
                        title = err.error.getErrorTitle();
                    }

                    // With no server message, both title and message switch to the no-flights
                    // strings, even if the error had its own title.
                    if (message == null || message.isEmpty()) {
                        title = getString(R.string.flight_booking_no_flights_error_title);
                        message = getString(R.string.flight_booking_no_flights_error_message);
                    }

                    // "Flights Not Available" is tracked only when no failure info exists, meaning
                    // the search itself came back empty.
                    if (wrapper.failure == null) {
                        trackFlightsNotAvailable();
                    }

                    getDialogsHelper().showMessageDialog(
                            message, title,
                            getString(R.string.menu_close),
                            false,
                            new ExitDialogListener(this));
                }
            }
            return;
        }

        // Routes, baggage policies and carbon data come from the view model's stored search
        // response, while the list itself uses the snapshot carried by the emitted wrapper.
        ReactiveResponseWrapper<DorroVikSearchResponse> response = bookingViewModel.getSearchResponseWrapper();

        if (response != null && FlightHelper.hasNoRoutes(response.value)) {
            trackFlightsNotAvailable();
        }

        if (response != null && response.value != null) {

            // Built only once. Later searches keep the first helper even if their policies differ.
            if (baggagePolicyController == null && CollectionUtils.isNotEmptyCollection(response.value.baggagePolicies)) {

                baggagePolicyController = new BaggageHelper(response.value.baggagePolicies);
            }

            // When handleJoinTripFlight already selected a matching flight, the list is not shown
            // and no carbon emission request is made.
            if (!handleJoinTripFlight((DorroVikSnapshot) wrapper.value)) {
                showFlightsList((DorroVikSnapshot) wrapper.value);

                bookingViewModel.requestCarbonEmission(response.value, flightRequest, this);
            }
        }
    }

    // Shows the price alert runnable 400 ms after the payment status stream emits. A null wrapper
    // is ignored.
    private void postDelayedSearch(ReactiveResponseWrapper wrapper) {
        if (wrapper != null) {
            getHandler().postDelayed(new PriceAlertFragmentRunnable(this, wrapper), 400);
        }
    }

    // A missing value or FINISHED_ERROR shows an error dialog, but only once the call has
    // finished. Header and generic text fill in an empty title or message. The outbound flag is
    // reset and the processing screen is removed 300 ms later. A good result goes through
    // getNextPaymentState and then handlePaymentState.
    private void handleBookingResult(ReactiveResponseWrapper bookingModel) {

        if (bookingModel == null || bookingModel.value == null || bookingModel.status == ReactiveResponseWrapper.STATUS.FINISHED_ERROR) {

            if (bookingModel.status != ReactiveResponseWrapper.STATUS.NOT_STARTED && bookingModel.status != ReactiveResponseWrapper.STATUS.STARTED) {
                final ReactiveResponseWrapper.ErrorInfo err = bookingModel.failure;
                String title = null;
                String message = err == null ? null : err.message;

                if (err != null && err.error != null) {
                    title = err.error.getErrorTitle();
                }
                if (StringUtils.isEmpty(title)) {
                    title = getString(R.string.error_msg_header);
                }
                if (StringUtils.isEmpty(message)) {
                    message = getString(R.string.generic_error);
                }
                bookingViewModel.setOutBoundFlight(false);
                getDialogsHelper().showMessageDialog(
                        message, title,
                        getString(R.string.menu_close),
                        false,
                        new ToolbarOrFinishListener(this, message));
                // Removes the processing screen added by showProcessingScreen; dismissFragment
                // also restores the action bar.
                scheduleWaitingDismiss("FLIGHT_BOOKING_RESERVATION_WAITING_TAG", 300);
            }

        } else {

            // The next checkout step is derived from the book model together with the stored
            // search response and current selection.
            Consts.PAYMENT_STATE next = bookingViewModel.getNextPaymentState((DorroVikBookModel) bookingModel.value, bookingViewModel.getSearchResponseWrapper(), bookingViewModel.getCurrentPackage());

            handlePaymentState(next, (DorroVikBookModel) bookingModel.value);
        }
    }

    // Handles the AirHub brands stream. Null and STARTED are ignored. A value with a non-error
    // status opens the confirmation screen. A finished failure shows a dialog whose listener is
    // FinishDialogListener and removes the processing screen after 300 ms.
    private void handleReservationWrapper(ReactiveResponseWrapper reservationWrapper) {

        if (reservationWrapper != null && reservationWrapper.status != ReactiveResponseWrapper.STATUS.STARTED) {

            if (reservationWrapper.value != null && reservationWrapper.status != ReactiveResponseWrapper.STATUS.FINISHED_ERROR) {

                openConfirmationWithoutBooking();

            } else {

                if (reservationWrapper.status != ReactiveResponseWrapper.STATUS.NOT_STARTED && reservationWrapper.status != ReactiveResponseWrapper.STATUS.STARTED) {

                    ReactiveResponseWrapper.ErrorInfo err = reservationWrapper.failure;
                    String title = null;
                    String message = err == null ? null : err.message;

                    if (err != null && err.error != null) {
                        title = err.error.getErrorTitle();
                    }
                    if (StringUtils.isEmpty(title)) {
                        title = getString(R.string.error_msg_header);
                    }
                    if (StringUtils.isEmpty(message)) {

                        message = getString(R.string.generic_error);
                    }
                    getDialogsHelper().showMessageDialog(
                            message, title,
                            getString(R.string.menu_close),
                            false,
                            new FinishDialogListener(this));
                    scheduleWaitingDismiss("FLIGHT_BOOKING_RESERVATION_WAITING_TAG", 300);
                }
            }
        }
    }

    // Only a true value acts, by showing the checkout waiting screen. False leaves the screen
    // alone; other handlers hide it.
    private void onLoadingChanged(Boolean loading) {
        if (loading) {
            showWaitingFragment(true);
        }

    }

    // Any non-null value, including false, triggers a form-of-payment request. Only a null
    // emission is ignored.
    private void onFormOfPaymentChanged(Boolean aBoolean) {
        if (aBoolean != null) {
            requestFormOfPayment();
        }

    }

    private void hideWaitingDelayed() {
        hideWaitingFragment();

    }

    // Loads the seat map segments, reports how many of the requested maps have free seats, opens
    // seat selection, and removes the waiting screen 300 ms later.
    private void onSeatMapsLoaded(ArrayList<SeatMapLoader.SeatMapEntry> seatMaps) {
        bookingViewModel.getSeatMapViewModel().loadSegments(DorroVikOneWayFlightsListActivity.this);

        HashMap<String, Object> dict = buildSeatMapTrackingMap(seatMaps);
        MainVariantProvider.getMainVariant()
                .getThirdPartyReportingManager(DorroVikOneWayFlightsListActivity.this)
                .trackMap("Seat Selection Seat Maps Loaded", dict);

        showSeatSelectionFragment();
        getHandler().postDelayed(this::hideWaitingDelayed, 300);
    }

    // Legacy traveler info handler. With a traveler contact, it refreshes flightRequest and passes
    // it to updateRequest. Without one, it shows a dialog only when a failure exists; with
    // neither, nothing happens.
    private void handleFlightsLoaded(ReactiveResponseWrapper bookWrapper) {

        if (bookingViewModel.hasTravelerContact()) {
            bookingViewModel.refreshFlightRequest(flightRequest);
            bookingViewModel.updateRequest(flightRequest, isTitleEnabled());
        } else if (bookWrapper != null && bookWrapper.failure != null) {
            String title = null;
            String message = bookWrapper.failure == null ? null : bookWrapper.failure.message;

            if (bookWrapper.failure != null && bookWrapper.failure.error != null) {
                title = bookWrapper.failure.error.getErrorTitle();
            }

            // A null message switches both title and message to the "something went wrong"
            // strings.
            if (message == null) {
                title = getString(R.string.error_something_went_wrong_title);
                message = getString(R.string.error_something_went_wrong);
            }

            getDialogsHelper().showMessageDialog(
                    message, title,
                    getString(R.string.menu_close),
                    false,
                    new CloseDialogListener(this));

        }

    }

    // AirHub counterpart of handleFlightsLoaded. It refreshes and updates the request only on
    // FINISHED_SUCCESS and ignores errors.
    private void handleCheckoutFinished(ReactiveResponseWrapper air) {
        if (air.status == ReactiveResponseWrapper.STATUS.FINISHED_SUCCESS) {
            bookingViewModel.refreshFlightRequest(flightRequest);
            bookingViewModel.updateRequest(flightRequest, isTitleEnabled());
        }
    }

    // Dispatches one checkout step; any state not listed does nothing. In the legacy RESERVATION
    // case the no-cards dialog can appear, yet the reservation fragment is still shown after it.
    // Both CONFIRMATION cases wait for trip approval when ReadyToBookHolder has items; the
    // approval then arrives through handleTripApprovalList.
    private void handlePaymentState(Consts.PAYMENT_STATE next, DorroVikBookModel bookModel) {

        switch (next) {
            case PAYMENT_STATE_REASON_CODE:
                showReasonCodeFragment(bookModel);
                break;
            case PAYMENT_STATE_CDRS_AIRHUB:
                showCdrBottomSheet();
                break;
            case PAYMENT_STATE_CDRS:
                showAccountCdrFragment(bookModel);
                break;
            case PAYMENT_STATE_RESERVATION_AIRHUB:
                requestFormOfPayment();
                break;
            case PAYMENT_STATE_CONFIRMATION_AIRHUB:
                if (!ReadyToBookHolder.getInstance().items.isEmpty()) {
                    bookingViewModel.registerTripApprovalListener();
                } else {
                    openConfirmationWithoutBooking();
                }
                break;
            case PAYMENT_STATE_RESERVATION:
                if (bookingViewModel.loadPaymentCards(bookModel)) {
                    showNoCreditCardsError("", "");
                }
                bookingViewModel.loadCreditCardBrands();
                showReservationFragmentWithModel(bookModel, bookingViewModel.shouldRequireNewCard(bookModel));
                break;
            case PAYMENT_STATE_CREDIT_CARD_VALIDATION:
                showScaPopup();
                break;
            case PAYMENT_STATE_CONFIRMATION:
                if (!ReadyToBookHolder.getInstance().items.isEmpty()) {
                    bookingViewModel.registerTripApprovalListener();
                } else {
                    openConfirmationActivity();
                }
                break;
        }
    }

    // Routes a chosen card into the AirHub or legacy billing address flow depending on the
    // platform.
    private void handleMissingAddress(PaymentControllerCreditCard creditCard, FlightPaymentMissingAddressState.MissingAddressOption option) {

        if (NewAirPlatformHelper.isNewAirPlatformCached()) {
            addBillingAddressAirHub(creditCard, option);
        } else {
            addBillingAddressLegacy(creditCard, option);
        }
    }

    // Does nothing while a booking is in progress or when the card is null. It throws
    // NullPointerException with "null extTravelerInfo" if traveler info is missing. The resolved
    // address state is stored before building the missing-address state, so a later call resumes
    // from it. If an address is still needed the form opens; otherwise it submits cdrs with the
    // new card or the resolved saved card.
    private void addBillingAddressAirHub(PaymentControllerCreditCard creditCard, FlightPaymentMissingAddressState.MissingAddressOption option) {
        if (!bookingViewModel.isBookingInProgress() && creditCard != null) {
            ExtTravelerInfo extTravelerInfo = Objects.requireNonNull(bookingViewModel.getTravelerInfo(), "null extTravelerInfo");
            FlightPaymentMissingAddressState.MissingAddressOption state = bookingViewModel.getMissingAddressState();

            AddressStateSelector addressStateSelector = new AddressStateSelector(creditCard, option, state).resolveState();

            PaymentControllerCreditCard resolved = addressStateSelector.getController();
            AddressValue addressValue = addressStateSelector.getAddressValue();
            state = addressStateSelector.getState();
            // Stored now because the form's result comes back through handleMissingAddressResult,
            // which calls handleMissingAddress again and reads this state.
            bookingViewModel.setMissingAddressState(state);

            FlightPaymentMissingAddressState missingAddressState = FlightPaymentMissingAddressState.create(
                    this,
                    resolved,
                    getOutboundFlight(),
                    getInboundFlight(),
                    extTravelerInfo,
                    addressValue
            );

            if (missingAddressState.needsAddress()) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debugFormat2Args("FlightBookingPaymentActivity", "Add billing/personal address to existing card. Billing needed: %1$s, Personal needed: %2$s", missingAddressState.needsBillingAddress(), missingAddressState.needsPersonalAddress());
                }
                showMissingAddressFragment(missingAddressState);
            } else {
                // On this path the traveler address is computed but not used; submitCdrs takes no
                // address.
                missingAddressState.getTravelerAddress();
                bookingViewModel.setOutBoundFlight(true);
                showProcessingScreen();

                // A new card is submitted as the view model's selected card, and a saved card as
                // the resolved controller. The other argument is null in each case.
                if (resolved.isNewCard()) {

                    bookingViewModel.submitCdrs(cdrViewModel.getCdrsState().getValue(), cdrViewModel.getSelectedAccountState().getValue(), bookingViewModel.getSelectedCard(), null, cdrViewModel.getPnrNsi());
                } else {

                    bookingViewModel.submitCdrs(cdrViewModel.getCdrsState().getValue(), cdrViewModel.getSelectedAccountState().getValue(), null, resolved, cdrViewModel.getPnrNsi());
                }
            }
        }
    }

    // Same resolution as the AirHub variant, but the final step is submitPayment. That call
    // carries the current reason code and the traveler address taken from the missing-address
    // state.
    private void addBillingAddressLegacy(PaymentControllerCreditCard creditCard, FlightPaymentMissingAddressState.MissingAddressOption option) {

        if (!bookingViewModel.isBookingInProgress() && creditCard != null) {

            ExtTravelerInfo extTravelerInfo = Objects.requireNonNull(bookingViewModel.getTravelerInfo(), "null extTravelerInfo");
            FlightPaymentMissingAddressState.MissingAddressOption state = bookingViewModel.getMissingAddressState();

            AddressStateSelector addressStateSelector = new AddressStateSelector(creditCard, option, state).resolveState();

            PaymentControllerCreditCard resolved = addressStateSelector.getController();
            AddressValue addressValue = addressStateSelector.getAddressValue();
            state = addressStateSelector.getState();
            bookingViewModel.setMissingAddressState(state);

            FlightPaymentMissingAddressState missingAddressState = FlightPaymentMissingAddressState.create(
                    this,
                    resolved,
                    getOutboundFlight(),
                    getInboundFlight(),
                    extTravelerInfo,
                    addressValue
            );

            if (missingAddressState.needsAddress()) {
                if (AppLog.isLoggingEnabled()) {
                    AppLog.debugFormat2Args("FlightBookingPaymentActivity", "Add billing/personal address to existing card. Billing needed: %1$s, Personal needed: %2$s", missingAddressState.needsBillingAddress(), missingAddressState.needsPersonalAddress());
                }
                showMissingAddressFragment(missingAddressState);
            } else {

                ExtTravelerAddress extTravelerAddress = missingAddressState.getTravelerAddress();

                bookingViewModel.setOutBoundFlight(true);

                if (resolved.isNewCard()) {

                    AppLog.debug("FlightBookingPaymentActivity", "doBookFlight with new cc");

                    // The view model's selected card is updated from the resolved controller
                    // before it is submitted as the new card.
                    bookingViewModel.getSelectedCard().updateWithPaymentMethod(resolved);

                    showProcessingScreen();

                    bookingViewModel.submitPayment(bookingViewModel.getSelectedCard(), null, bookingViewModel.getCurrentPackage().getReasonCode(), extTravelerAddress);
                } else {

                    AppLog.debug("FlightBookingPaymentActivity", "doBookFlight and select cc");
                    showProcessingScreen();

                    bookingViewModel.submitPayment(null, resolved, bookingViewModel.getCurrentPackage().getReasonCode(), extTravelerAddress);

                }
            }
        }
    }

    // The tag string here must match the one handleMissingAddressResult() looks up.
    private void showMissingAddressFragment(FlightPaymentMissingAddressState missingAddressState) {
        // Added on top of the current content and on the back stack, so Back removes only the
        // address form.
        FlightMissingAddressFragment fragment = FlightMissingAddressFragment.newInstance(missingAddressState);

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        setFragmentPopAnimation(fragmentTransaction);

        fragmentTransaction.add(R.id.content_frame, fragment, "FLIGHT_BOOKING_MISSING_ADDRESS_FRAGMENT_TAG")
                .addToBackStack("FLIGHT_BOOKING_MISSING_ADDRESS_FRAGMENT_TAG")
                .commitAllowingStateLoss();
    }

    // Opens the add-card form with the known cards map, billing address enabled and the CVV rule
    // of the current form of payment. It needs the AirHub summary or the legacy book model to
    // already hold a wrapper with a value, because both are dereferenced directly.
    private void showAddCreditCardFragment() {
        Bundle args = new Bundle();

        String actionbarTitle = getString(R.string.add_credit_card);
        args.putString("actionbar_title_key", actionbarTitle);
        ExtrasHelper.putMap(args, "AVAILABLE_CREDIT_CARDS_MAP", AbstractCreditCard.MAP_CREATOR, bookingViewModel.getCreditCards());

        boolean cvvRequirement;

        if (NewAirPlatformHelper.isNewAirPlatformCached()) {
            ReactiveResponseWrapper<AirHubFOPResponse> summaryWrapper = (ReactiveResponseWrapper<AirHubFOPResponse>) bookingViewModel.getAirHubSummaryLiveData().getValue();
            cvvRequirement = summaryWrapper.value.getFormOfPayment().isCVVRequired;
        } else {
            ReactiveResponseWrapper<DorroVikBookModel> bookModelWrapper = bookingViewModel.getBookModelLiveData().getValue();
            cvvRequirement = bookModelWrapper.value.formOfPayment.isCVVRequired;
        }

        args.putBoolean("MUST_ADD_CVV", cvvRequirement);

        args.putBoolean("WITH_BILLING_ADDR", true);
        args.putBoolean("BILLING_ADDR_ONLY", false);
        args.putString("BILLING_ADDRESS_TITLE_HTML", getString(R.string.payment_method_billing_addr_only_format_html, getString(R.string.payment_method_billing_addr_only), ""));

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        setFragmentPopAnimation(fragmentTransaction);

        AddNewCreditCardFragment frag = AddNewCreditCardFragment.newInstance(args);

        fragmentTransaction.add(R.id.content_frame, frag, "FLIGHT_BOOKING_NEW_CARD_FRAGMENT_TAG")
                .addToBackStack("FLIGHT_BOOKING_NEW_CARD_FRAGMENT_TAG")
                .commitAllowingStateLoss();

    }

    // Resets the outbound flag, tracks the popup, and shows the authentication popup with this
    // activity as listener. refreshResults then opens the authentication URL and clearResults
    // tracks a close. The processing screen is removed at once, using a delay of 0.
    private void showScaPopup() {
        bookingViewModel.setOutBoundFlight(false);
        trackEventWithReservation("SCA Popup Opened");
        Bundle bundle = new Bundle();
        CreditCardAuthenticationPopUpFragment creditCardAuthenticationPopUpFragment = CreditCardAuthenticationPopUpFragment.newInstance(bundle);
        creditCardAuthenticationPopUpFragment.setListener(this);
        creditCardAuthenticationPopUpFragment.show(getSupportFragmentManager(), "redirect");
        scheduleWaitingDismiss("FLIGHT_BOOKING_RESERVATION_WAITING_TAG", 0);
    }

    // Counts entries with free seats against all requested maps. With three maps of which two have
    // free seats, the result is available 2, requested 3, plus the AirHub flag.
    private HashMap<String, Object> buildSeatMapTrackingMap(ArrayList<SeatMapLoader.SeatMapEntry> seatMaps) {
        int available = 0;
        for (SeatMapLoader.SeatMapEntry entry : seatMaps) {
            if (entry.hasFreeSeats()) {
                available++;
            }
        }

        HashMap<String, Object> dict = new HashMap<>();
        dict.put("available seat maps", available);
        dict.put("requested seat maps", seatMaps.size());
        dict.put("Is using AirHub", NewAirPlatformHelper.isNewAirPlatformCached());

        return dict;
    }

    // Hides the common toolbar and adds the loader under the processing tag.
    // scheduleWaitingDismiss later removes the loader by that tag, and dismissFragment shows the
    // bars again.
    private void showProcessingScreen() {

        Bundle args = new Bundle();

        String actionbarTitle = getString(R.string.your_booking_is_beeing_processed);
        args.putString("FLIGHT_LOADER_SCREEN_MESSAGE_TEXT", actionbarTitle);
        // Uses the same key, so when an arrangee is current the arranger wording replaces the
        // plain message written just above.
        putArrangeeName(args, "FLIGHT_LOADER_SCREEN_MESSAGE_TEXT", R.string.your_booking_is_beeing_processed_ta);
        FlightLoaderScreenFragment fragment = FlightLoaderScreenFragment.newInstance(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        setFragmentFadeAnimation(fragmentTransaction);
        View toolbarContainer = findViewById(R.id.common_toolbar);
        toolbarContainer.setVisibility(View.GONE);
        fragmentTransaction.add(R.id.content_frame, fragment, "FLIGHT_BOOKING_RESERVATION_WAITING_TAG").commitAllowingStateLoss();

    }

    // Whole weeks left until the requested departure
    private int daysUntilDeparture() {
        // The millisecond difference is divided by 604,800,000, the number of milliseconds in a
        // week. A departure 10 days away gives 864,000,000 / 604,800,000 = 1. Integer division
        // truncates toward zero, so a departure 3 days in the past gives 0.
        long diff = flightRequest.getDepartureDate().getTime() - System.currentTimeMillis();
        return (int) (diff / (7 * 24 * 60 * 60 * 1000));
    }

    // Because && binds tighter than ||, this fires for join-trip stacks of two fragments with
    // details first, or four with details last. onBackPressed continues with its own handling
    // after this returns.
    private void handleBackFromJoinTrip(ArrayList<Fragment> fragments) {
        if (isFromJoinTrip() && fragments.size() == 2 && fragments.get(0) instanceof OutboundInboundFlightDetailsFragment
                || isFromJoinTrip() && fragments.size() == 4 && fragments.get(fragments.size() - 1) instanceof OutboundInboundFlightDetailsFragment) {
            super.onBackPressed();
        }
    }

    // Looks for the join-trip flight among the snapshot alternatives and selects it as if the user
    // had tapped it, then removes the loader found by the class simple name. It returns true only
    // when a match was found, which makes handleSearchResult skip the list.
    private Boolean handleJoinTripFlight(DorroVikSnapshot dorroVikSnapshot) {
        if (isFromJoinTrip() && dorroVikSnapshot != null) {
            DorroVikFlightPackageWrapper wrapper = JoinTripManager.instance.findMatchingOutboundWrapper(dorroVikSnapshot.alternatives,
                    joinTripAir, rebookTrip);
            if (wrapper != null) {
                onFlightSelected(wrapper, dorroVikSnapshot.flowStats, null);

                if (rebookTrip)
                    trackEvent("Rebook Past Trip - Flights Available", new HashMap<String, Object>());

                Fragment progressFlightFrag = getSupportFragmentManager().findFragmentByTag(FlightLoaderScreenFragment.class.getSimpleName());

                if (progressFlightFrag != null) {
                    getSupportFragmentManager().beginTransaction().remove(progressFlightFrag).disallowAddToBackStack().commitAllowingStateLoss();
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    // Reads the join-trip flight under JoinTripManager's key and the rebook flag. getBoolean gives
    // false when the extra is absent.
    private void setJoinTripData() {
        joinTripAir = getIntent().getExtras().getParcelable(JoinTripManager.instance.getJoinTripKey());
        rebookTrip = getIntent().getExtras().getBoolean("rebook_trip");
    }

    // Starts from the reservation fragment's reporting properties when that fragment and its map
    // exist, then adds the AirHub flag.
    private void trackEventWithReservation(String event) {
        HashMap<String, Object> trackingProperties = new HashMap<>();
        FlightBookingReservationFragment reservationFragment = getReservationFragment();
        if (reservationFragment != null) {

            Map<String, Object> properties = reservationFragment.getReportingProperties();

            if (properties != null) {
                trackingProperties.putAll(properties);
            }
        }
        trackingProperties.put("Is using AirHub", NewAirPlatformHelper.isNewAirPlatformCached());
        trackEvent(event, trackingProperties);
    }

    // Builds the analytics parameters from the current selection through the seat map presenter.
    private void trackSelectSeatNextClick() {
        HashMap<String, Object> dict = bookingViewModel.getSeatMapViewModel().buildAnalyticsParams(bookingViewModel
                    .getCurrentPackage());

        MainVariantProvider.getMainVariant()
                .getThirdPartyReportingManager(DorroVikOneWayFlightsListActivity.this)
                .trackMap("Select Seat Screen Next Click", dict);
    }

    // Returns descriptions in the same order and length as the input, so an empty violations array
    // gives an empty array.
    private String[] violationDescriptions(PolicyViolation[] policyViolations) {
        String[] res = new String[policyViolations.length];

        for (int i = 0; i < policyViolations.length; i++) {
            res[i] = policyViolations[i].description;
        }

        return res;
    }

    // Null at any missing level, like getInboundFlight.
    private DorroVikFlight getOutboundFlight() {
        DorroVikSearchState currentSelection = bookingViewModel.getCurrentPackage();
        DorroVikFlight outboundFlight = null;

        if (currentSelection != null) {
            DorroVikFlightPackageWrapper wrapper = currentSelection.getOutboundPackage();

            if (wrapper != null) {
                outboundFlight = wrapper.flight;
            }
        }

        return outboundFlight;
    }

    @Override
    public String getSegmentAirline(DorroVikFlightSegment firstSeg) {

        // Delegates entirely to the view model's formatSegmentKey.
        return bookingViewModel.formatSegmentKey(firstSeg);
    }

    // AirHub reservation entry. When updateCardsFromPayment returns true, the no-cards dialog is
    // shown with the AirHub error text, yet the screen is still built. The fragment is only
    // created when none is attached; otherwise only its card list and airlines are refreshed.
    // Missing inbound data becomes -1 or "".
    public void showReservationFragment(BookingFormOfPayment associatedFop, String airhubReservationError, String airhubReservationErrorTitle) {

        ArrayList creditCards;

        if (bookingViewModel.updateCardsFromPayment(associatedFop)) {

            showNoCreditCardsError(airhubReservationError, airhubReservationErrorTitle);
        }

        FlightBookingReservationFragment tbr = getReservationFragment();

        String errorMsg = null;

        if (tbr == null) {
            Bundle args = new Bundle();

            BeldeZoCommonReporting.saveToBundle(args, reporting);

            String actionbarTitle = getString(R.string.flight_booking_checkout);
            args.putString("actionbar_title_key", actionbarTitle);
            args.putString("actionbar_subtitle_key", null);
            args.putBoolean("actionbar_home_as_up_enabled", true);
            args.putInt("KEY_FLIGHT_FARE_SELECTED", bookingViewModel.getCurrentPackage().getOutboundPackage().getSelectedFareIndex());
            args.putString("Return Selected Fare", bookingViewModel.getCurrentPackage().getOutboundPackage().getSelectedFareName());
            args.putInt("Flight Position In Outbound Results", ((DorroVikRoute) bookingViewModel.getCurrentPackage().getOptions().get(0)).selectedPosition);

            args.putInt("KEY_RETURN_FLIGHT_FARE_SELECTED", bookingViewModel.getCurrentPackage().getInboundPackage() != null ?
                    bookingViewModel.getCurrentPackage().getInboundPackage().getSelectedFareIndex() : -1);
            args.putString("Outbound Selected Fare", bookingViewModel.getCurrentPackage().getInboundPackage() != null ?
                    bookingViewModel.getCurrentPackage().getInboundPackage().getSelectedFareName() : "");
            args.putInt("Flight Position In Inbound Results", bookingViewModel.getCurrentPackage().getInboundPackage() != null ?
                    bookingViewModel.getCurrentPackage().getInboundPackage().positionInList : -1);


            // The outbound flight goes through copyParcelable before applyBrandedFare trims its
            // fares. The inbound flight below is passed to applyBrandedFare directly.
            DorroVikFlight outboundFlight = (DorroVikFlight) DataStreams.copyParcelable(bookingViewModel.getCurrentPackage().getOutboundPackage().flight, DorroVikFlight.CREATOR);
            applyBrandedFare(outboundFlight, bookingViewModel.getCurrentPackage().getOutboundPackage().getSelectedFareName());
            args.putParcelable("KEY_ITEMS_FARE_RULES_OUTBOUND_FLIGHT", outboundFlight);

            DorroVikFlight inboundFlight = bookingViewModel.getCurrentPackage().getInboundPackage()!=null?
                    bookingViewModel.getCurrentPackage().getInboundPackage().flight:null;

            if (inboundFlight != null && inboundFlight.hasBrandedFares()) {
                applyBrandedFare(inboundFlight, bookingViewModel.getCurrentPackage().getInboundPackage().getSelectedFareName());
            }
            args.putParcelable("KEY_ITEMS_FARE_RULES_INBOUND_FLIGHT", inboundFlight);
            args.putParcelable("KEY_FLIGHT_BOOKING_BOOKING_CONTEXT", bookingViewModel.getSearchResponseWrapper().value.searchContext);
            // On this path the token argument is a fixed literal, not a booking id.
            args.putString("KEY_BOOKING_TOKEN", "booking Id");
            args.putParcelable("KEY_AIR_BUNDLE", bookingViewModel.getCurrentPackage().getBundle());
            args.putSerializable("KEY_SEGMENT_INFO_MAP", bookingViewModel.getCurrentPackage().getBundle().segmentRelatedInfoMap);
            // Both flags default to false and are only overwritten when a form of payment exists.
            args.putBoolean("MUST_ADD_CVV", false);
            args.putBoolean("CAN_ADD_NEW_CARD", false);
            if (associatedFop != null) {
                args.putBoolean("MUST_ADD_CVV", associatedFop.isCVVRequired);
                args.putBoolean("CAN_ADD_NEW_CARD", !CollectionUtils.isEmptyArray(
                        associatedFop.acceptableNewPaymentCards));
                args.putBoolean("ALLOW_SAVE_CREDIT_CARD", associatedFop.allowSaveCreditCard);
            }
            // True exactly when the selection has no inbound package.
            args.putBoolean("KEY_ONE_WAY_FLIGHT", bookingViewModel.getCurrentPackage().getInboundPackage() != null ? false : true);
            ArrayList selectedSeatDetails = bookingViewModel.getSeatMapViewModel().getSelectedSeatsInfo();

            if (selectedSeatDetails != null) {
                args.putParcelableArrayList("KEY_SELECTED_SEATS", selectedSeatDetails);
            }

            tbr = new FlightBookingReservationFragment();
            tbr.setArguments(args);
            tbr.setSeatList(bookingViewModel.getSearchResponseWrapper().value.policies);
            tbr.setFlowStats(flowStats);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            setFragmentFadeAnimation(fragmentTransaction);
            fragmentTransaction.add(R.id.content_frame, tbr, "FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG")
                    .addToBackStack("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG")
                    .commitAllowingStateLoss();
        }

        // Cards are built only when availableCards is non-empty. Otherwise the fragment gets an
        // empty list plus the form-of-payment error message.
        creditCards = new ArrayList<>();

        String noCardError = getString(R.string.unable_to_assin_form_of_payment);

        if (associatedFop != null && associatedFop.availableCards != null && associatedFop.availableCards.size() > 0) {

            creditCards = bookingViewModel.buildPaymentCardsByCreditCardId(associatedFop);

        } else {

            errorMsg = noCardError;
        }

        tbr.setCreditCards(creditCards, errorMsg);
        tbr.setAirlines(new ArrayList<>(bookingViewModel.getSearchResponseWrapper().value.airlines.values()));

    }

    @Override
    public void onAccountSelected(ArrayList copyBundles) {
        // Always submitted as inbound (true).
        applyFilteredList(copyBundles, true);
    }

    public DorroVikOneWayFlightViewModel getViewModel() {
        return bookingViewModel;
    }

    public void openConfirmationActivity() {

        ReactiveResponseWrapper<DorroVikBookModel> bookingResponse = bookingViewModel.getBookModelLiveData().getValue();
        Intent confirm = new Intent(DorroVikOneWayFlightsListActivity.this, FlightBookingConfirmationActivity.class);
        DorroVikFlight outbound = (DorroVikFlight) DataStreams.copyParcelable(
                bookingViewModel.getCurrentPackage().getOutboundPackage().flight, DorroVikFlight.CREATOR);
        if (outbound.hasBrandedFares()) {
            applyBrandedFare(outbound, bookingViewModel.getCurrentPackage().getOutboundPackage().getSelectedFareName());
        }

        confirm.putExtra("KEY_ITEMS_FARE_RULES_OUTBOUND_FLIGHT", outbound);
        confirm.putExtra("KEY_FLIGHT_REQUEST", bookingViewModel.getFlightRequest());
        confirm.putExtra("Return Selected Fare", bookingViewModel.getCurrentPackage().getOutboundPackage().getSelectedFareName());
        confirm.putExtra("Flight type", FlightHelper.getFlightType(outbound));
        confirm.putExtra("KEY_FLIGHT_BOOKING_STATS", flowStats);

        putJoinTripExtra(confirm);
        if (bookingViewModel.getBookModelLiveData().getValue().value != null &&
                bookingViewModel.getBookModelLiveData().getValue().value.bookableFlightSeats != null) {
            confirm.putParcelableArrayListExtra("KEY_SELECTED_SEATS",
                    bookingViewModel.getBookModelLiveData().getValue().value.bookableFlightSeats);
        }

        confirm.putParcelableArrayListExtra("KEY_FLIGHT_BAGGAGE_POLICIES",
                getSearchResponse().baggagePolicies);

        if (bookingResponse != null && bookingResponse.value != null) {
            confirm.putExtra("KEY_BOOKING_TOKEN", bookingResponse.value.bookingId);

            if (bookingResponse.value.airBundle != null &&
                    bookingResponse.value.airBundle.segmentRelatedInfoMap != null) {
                confirm.putExtra("KEY_SEGMENT_INFO_MAP", bookingResponse.value.airBundle.segmentRelatedInfoMap);

            }
            // The PNR locator is deep in the response, so each level is checked before it is added
            // as the confirmation key.
            if (bookingResponse.value.providerInfo != null &&
                    bookingResponse.value.providerInfo.operationResponse != null &&
                    bookingResponse.value.providerInfo.operationResponse.data != null &&
                    bookingResponse.value.providerInfo.operationResponse.data.pnrLocator != null
                    ) {
                confirm.putExtra("FLIGHT_CONFIRMATION_ACTIVITY_CONFIRMATION_KEY",
                        bookingResponse.value.providerInfo.operationResponse.data.pnrLocator);
            }

            if (!NewAirPlatformHelper.isNewAirPlatformCached() &&
                    bookingResponse.value.airBundle != null && bookingResponse.value.airBundle.price != null) {
                confirm.putExtra("KEY_SELECTED_BUNDLE", bookingResponse.value.airBundle);
            } else {
                confirm.putExtra("KEY_SELECTED_BUNDLE", bookingViewModel.getCurrentPackage().getBundle());
            }
        } else {
            confirm.putExtra("KEY_SELECTED_BUNDLE", bookingViewModel.getCurrentPackage().getBundle());
        }

        startActivity(confirm);
        scheduleWaitingDismiss("FLIGHT_BOOKING_RESERVATION_WAITING_TAG", 1000);

    }

    // clearFilters runs on the passed filter before filtering, and the list is then filtered with
    // the filter as clearFilters leaves it. If no list fragment has that tag, nothing happens.
    @Override
    public void applyFilters(FlightBookingFilter filter, ArrayList copyRoutes, String tag) {
        OutboundInboundFlightsListFragment listFragment = (OutboundInboundFlightsListFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (listFragment != null) {

            filter.clearFilters();
            listFragment.setFilteredResults(FlightResultsFilter.filterFlightsSimple(copyRoutes, filter), filter);
        }
    }

    // AirHub confirmation: putReservationExtras fills the intent, the join-trip flight is added,
    // and the processing screen is removed after one second.
    public void openConfirmationWithoutBooking() {

        Intent confirm = new Intent(DorroVikOneWayFlightsListActivity.this, FlightBookingConfirmationActivity.class);

        Bundle params = new Bundle();

        putReservationExtras(confirm);

        putJoinTripExtra(confirm);

        startActivity(confirm);
        scheduleWaitingDismiss("FLIGHT_BOOKING_RESERVATION_WAITING_TAG", 1000);
    }

    // Null or empty text is replaced by the default technical-issue strings. The dialog is
    // cancelable and has no listener.
    public void showNoCreditCardsError(String airhubReservationError, String airhubReservationErrorTitle) {
        if (airhubReservationError == null || airhubReservationError.isEmpty()) {
            airhubReservationError = getString(R.string.we_are_having_a_technical_issue_obtaining_your_payment_method);
        }

        if (airhubReservationErrorTitle == null || airhubReservationErrorTitle.isEmpty()) {
            airhubReservationErrorTitle = getString(R.string.a_technical_problem_has_occurred_title);
        }

        trackEvent("Flight CheckOut \"No Credit Cards\" error", FlightHelper.getFlowTrackingParams(flowStats));

        getDialogsHelper().showMessageDialog(
                airhubReservationError,
                airhubReservationErrorTitle,
                getString(R.string.dialog_button_ok),
                true,
                null);
    }

    // Does nothing unless an outbound package exists. For an outbound pick it wraps the flight
    // with the current bundle and keeps the outbound fare name. For an inbound pick it also needs
    // an inbound package and links the outbound's related flight. Either result opens details in
    // flight-only mode under the tag "details".
    @Override
    public void onFlightSelected(DorroVikFlight selected, boolean forOutbound) {
        DorroVikSearchState state = bookingViewModel.getCurrentPackage();

        DorroVikFlightPackageWrapper outboundPackage = state.getOutboundPackage();
        DorroVikFlightPackageWrapper flightPackageWrapper = null;

        if (outboundPackage != null) {
            if (forOutbound) {
                flightPackageWrapper = new DorroVikFlightPackageWrapper(selected, state.getBundle(), null);
                flightPackageWrapper.setOutBoundFlight(true);
                flightPackageWrapper.setSelectedFareName(outboundPackage.getSelectedFareName());
            } else {
                DorroVikFlightPackageWrapper inboundPackage = state.getInboundPackage();
                if (inboundPackage != null) {
                    flightPackageWrapper = new DorroVikFlightPackageWrapper(selected, state.getBundle(), outboundPackage.getSelectedNextRouteRelatedFlightFor(selected, true));
                    flightPackageWrapper.setOutBoundFlight(false);
                    flightPackageWrapper.setSelectedFareName(inboundPackage.getSelectedFareName());
                }
            }
            if (flightPackageWrapper != null) {
                showFlightDetails(flightPackageWrapper, "details", true);
            }
        }
    }

    // Legacy justification screen. The reason code list comes from the traveler info stream, which
    // must already hold a value. onReasonCodeSelectedLegacy indexes that same array, so the order
    // shown must match.
    public void showReasonCodeFragment(DorroVikBookModel bookModel) {
        Bundle args = new Bundle();

        String[] policies = violationDescriptions(bookModel.policyViolations);

        args.putStringArray("INTENT_VIOLATIONS_LIST", policies);

        String actionbarTitle = getString(R.string.flight_booking_business_justification);
        args.putString("actionbar_title_key", actionbarTitle);
        args.putString("actionbar_subtitle_key", null);

        ExtrasHelper.putCollection(args, "intent_reason_code_list", Arrays.asList(
                bookingViewModel.getTravelerInfoLiveData().getValue().value.reasonCodes));

        FlightBookingReasonCodeFragment reasonCodes = new FlightBookingReasonCodeFragment();
        reasonCodes.setFlowStats(flowStats);
        reasonCodes.setArguments(args);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        setFragmentFadeAnimation(fragmentTransaction);

        fragmentTransaction.add(R.id.content_frame, reasonCodes, FlightBookingReasonCodeFragment.logTag)
                .addToBackStack(FlightBookingReasonCodeFragment.logTag)
                .commitAllowingStateLoss();

    }

    @Override
    public void onCardSelected(PaymentControllerCreditCard card) {
        handleMissingAddress(card, null);
    }

    // AirHub justification screen. It uses the same fragment tag as the legacy one.
    // onReasonCodeSelectedAirHub reads the codes back from the reason code stream by position, so
    // this list must come from that same response.
    public void showAirHubReasonCodes(AirHubReasonCodeResponse response) {
        Bundle args = new Bundle();

        String[] policies = DorroVikHubUtils.collectPolicyTexts(
                bookingViewModel.getSearchResponseWrapper().value.policies, bookingViewModel.getCurrentPackage().getBundle());

        args.putStringArray("INTENT_VIOLATIONS_LIST", policies);

        String actionbarTitle = getString(R.string.flight_booking_business_justification);
        args.putString("actionbar_title_key", actionbarTitle);
        args.putString("actionbar_subtitle_key", null);

        ExtrasHelper.putCollection(args, "intent_reason_code_list", Arrays.asList(
                response.getReasonCodes()));

        FlightBookingReasonCodeFragment reasonCodes = new FlightBookingReasonCodeFragment();
        reasonCodes.setFlowStats(flowStats);
        reasonCodes.setArguments(args);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        setFragmentFadeAnimation(fragmentTransaction);

        fragmentTransaction.add(R.id.content_frame, reasonCodes, FlightBookingReasonCodeFragment.logTag)
                .addToBackStack(FlightBookingReasonCodeFragment.logTag)
                .commitAllowingStateLoss();

    }

    // Every call stacks a new seat selection fragment with its own back stack entry. Round trips
    // get no subtitle, and one-way trips get the route summary.
    public void showSeatSelectionFragment() {

        Bundle args = new Bundle();

        String actionbarTitle = getString(R.string.air_booking_seat_selection_main_title).toUpperCase();
        args.putString("actionbar_title_key", actionbarTitle);

        if (bookingViewModel.getSeatMapViewModel().isRoundTrip()) {

            args.putString("actionbar_subtitle_key", null);
        } else {

            args.putString("actionbar_subtitle_key", bookingViewModel.getSeatMapViewModel().getRouteSummary());
        }
        args.putBoolean("actionbar_home_as_up_enabled", true);
        Fragment fragment = new BeldeZoSeatSelectionFragment();
        fragment.setArguments(args);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        setFragmentRightToLeftAnimation(fragmentTransaction);

        fragmentTransaction.add(R.id.content_frame, fragment, "FLIGHT_BOOKING_SEAT_SELECTION_TAG")
                .addToBackStack("FLIGHT_BOOKING_SEAT_SELECTION_TAG")
                .commitAllowingStateLoss();

    }

    // An overridable hook. This class always enables titles, and the value feeds both the title
    // builders and the search tracking parameters.
    protected boolean isTitleEnabled() {
        return true;
    }

    // Creates a new registry and reads "android_seat_map_enabled" on each call, so the answer can
    // change between calls.
    protected boolean isSeatMapEnabled() {
        FeatureFlagRegistry ff = new FeatureFlagRegistry(this);
        return ff.getFlag("android_seat_map_enabled").isFlagEnabled();
    }

    @Override
    public void refreshResults() {
        // Popup callback that opens the book model's authentication URL under request code 1025,
        // which onActivityResult tracks as closed.
        openUrlInCustomTab(bookingViewModel.getBookModelLiveData().getValue().value.paymentAuthenticationUrl);
    }

    @Override
    public void onShowPriceGraph() {
        PriceChangesGraphDialogFragment dialogFrag = new PriceChangesGraphDialogFragment();
        dialogFrag.setResponse(bookingViewModel.getPaymentStatusLiveData().getValue().value);
        // Despite the helper's name, the mode is the number of whole weeks until departure.
        dialogFrag.setMode(daysUntilDeparture());
        dialogFrag.show(getSupportFragmentManager(), "taxes");
    }

    @Override
    public void clearResults() {
        trackEventWithReservation("SCA Popup Closed");
    }

    @Override
    public DorroVikFlightPackageWrapper getPackageWrapper() {

        return bookingViewModel.getCurrentPackage().getOutboundPackage();
    }

    // Legacy cdr completion: stores the chosen flights and clears the new-booking flag. It blanks
    // the model's status so getNextPaymentState computes from an empty status, then runs the
    // resulting step.
    @Override
    public void onCdrsSubmitted(ArrayList trip) {
        dismissKeyboard();

        bookingViewModel.getCurrentPackage().setFlights(trip);
        bookingViewModel.setNewBooking(false);

        DorroVikBookModel model = bookingViewModel.getBookModelLiveData().getValue().value;
        model.status = "";

        Consts.PAYMENT_STATE next = bookingViewModel.getNextPaymentState(model,
                bookingViewModel.getSearchResponseWrapper(),
                bookingViewModel.getCurrentPackage());

        handlePaymentState(next, bookingViewModel.getBookModelLiveData().getValue().value);
    }

    // The filter fragment is added without a tag but on the "filter" back stack entry, which
    // onFilterApplied pops. The bookingId passed here comes back later as the tag of the list to
    // update.
    @Override
    public void openFilter(DorroVikSnapshot searchResult, FlightBookingFilter filter, String bookingId, int openInTabIndex) {
        FlightBookingFilterFragment filterFragment = new FlightBookingFilterFragment();
        filterFragment.setFilter(filter);
        filterFragment.setOriginAirportName(flightRequest.getDepartureAirport().getCode());
        filterFragment.setDestinationAirportName(flightRequest.getArrivalAirport().getCode());
        filterFragment.setDorroVikSnapshot(searchResult);
        filterFragment.setSelectedBookingRefIds(bookingId);
        Bundle args = new Bundle();
        args.putString("actionbar_title_key", getString(R.string.flight_booking_filter_title_refine_results));
        args.putString("actionbar_subtitle_key", null);
        args.putInt(FlightBookingFilterFragment.OPEN_IN_TAB_INDEX, openInTabIndex);
        filterFragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        setFragmentPopAnimation(fragmentTransaction);

        fragmentTransaction
                .add(R.id.content_frame, filterFragment)
                .addToBackStack("filter")
                .commitAllowingStateLoss();
    }

    @Override
    public BaggageHelper getBaggageHelper() {
        return baggagePolicyController;
    }

    @Override
    public void onFilterApplied(FlightBookingFilter filter, ArrayList copyRoutes, String bookingId) {
        // The filter screen is popped synchronously first, so the list lookup below sees the state
        // after the pop. The list fragment with that tag must exist.
        getSupportFragmentManager().popBackStackImmediate();
        OutboundInboundFlightsListFragment flistFragment = (OutboundInboundFlightsListFragment) getSupportFragmentManager().findFragmentByTag(bookingId);
        flistFragment.setFilteredResults(FlightResultsFilter.filterFlightsSimple(copyRoutes, filter), filter);
    }

    @Override
    public HashMap getFareMap() {

        // The raw bundle map held by the view model, cast to HashMap.
        return (HashMap) bookingViewModel.getBundleMapLiveData().getValue();
    }

    // AirHub selection; it returns silently when there is no network. A copy of the wrapper
    // becomes the outbound package, and prepareSelection runs. Then either the seat map booking
    // starts behind a waiting screen with the non-checkout title, or policies are checked at once.
    public void applyFlightSelectionNewFlow(DorroVikFlightPackageWrapper flightPackageWrapper) {

        if (!NetworkUtils.ensureNetworkConnected()) return;

        DorroVikSearchState state = bookingViewModel.getCurrentPackage();
        state.setOutboundPackage((DorroVikFlightPackageWrapper) DataStreams.copyParcelable(flightPackageWrapper, DorroVikFlightPackageWrapper.CREATOR));
        bookingViewModel.setSelection(state);

        bookingViewModel.prepareSelection(bookingViewModel.getCurrentPackage(), bookingViewModel.getSearchResponseWrapper(),
                bookingViewModel.getBundleMapLiveData().getValue());

        if (isSeatMapEnabled()) {

            showWaitingFragment(false);

            SeatMapPresenter vm = bookingViewModel.getSeatMapViewModel();
            vm.applyOnewayBooking(state, bookingViewModel, bookingViewModel.getCurrentPackage().getBundle(), bookingViewModel.getAirHubUtil());

        } else {
            checkPoliciesAndProceed();
        }
    }

    @Override
    public void onFlightSelected(DorroVikFlightPackageWrapper flightPackageWrapper) {
        // Chooses the AirHub or legacy selection flow.
        if (NewAirPlatformHelper.isNewAirPlatformCached()) {

            applyFlightSelectionNewFlow(flightPackageWrapper);
        } else {

            applyFlightSelectionLegacy(flightPackageWrapper);
        }
    }

    // Legacy selection. The waiting screen is shown before anything else, even when the network
    // check then returns. Seat maps load only when enabled and when the tapped bundle has seat map
    // ids; otherwise the search is completed at once.
    public void applyFlightSelectionLegacy(DorroVikFlightPackageWrapper flightPackageWrapper) {

        if (!NetworkUtils.ensureNetworkConnected()) return;

        showWaitingFragment(false);

        DorroVikSearchState state = bookingViewModel.getCurrentPackage();
        state.setOutboundPackage((DorroVikFlightPackageWrapper) DataStreams.copyParcelable(flightPackageWrapper, DorroVikFlightPackageWrapper.CREATOR));
        bookingViewModel.setSelection(state);

        if (isSeatMapEnabled() && !flightPackageWrapper.bundle.seatMapIdsMap.isEmpty()) {
            DorroVikFlightPackageWrapper outboundPackage = bookingViewModel.getCurrentPackage().getOutboundPackage();

            // The outbound package's bundle is replaced with the one resolved for this selection,
            // with no inbound, before seat maps load.
            outboundPackage.bundle = bookingViewModel.getBundleForSelection(outboundPackage, null,
                    bookingViewModel.getBundleMapLiveData().getValue());

            SeatMapPresenter vm = bookingViewModel.getSeatMapViewModel();
            vm.applyFlightPackages(outboundPackage, null);
        } else {

            bookingViewModel.handleSearchComplete(bookingViewModel.getCurrentPackage(), bookingViewModel.getSearchResponseWrapper(), (HashMap) bookingViewModel.getBundleMapLiveData().getValue());
        }
    }

    @Override
    public String getBIModuleName() {
        return ReportingConstants.modules.flightBooking.toString();
    }

    @Override
    public String getBIViewName() {
        return ReportingConstants.views.dorroVikOneWayFlightsList.toString();
    }

    @Override
    public String getFlightDescription(DorroVikFlight item) {

        // The view model's fares URL for this flight is used as its description.
        return bookingViewModel.getFaresUrl(item,
                bookingViewModel.getSearchResponseWrapper().value);
    }

    // Reads the reason code at this position from the AirHub reason code response; an out-of-range
    // position throws. The code is stored on the selection, then the cdr flow runs.
    public void onReasonCodeSelectedAirHub(int position) {
        DorroVikSearchState selection = bookingViewModel.getCurrentPackage();

        ReactiveResponseWrapper<AirHubReasonCodeResponse> reasonCodeWrapper = (ReactiveResponseWrapper<AirHubReasonCodeResponse>) bookingViewModel.getAirHubFopLiveData().getValue();

        AirHubReasonCodeResponse response = reasonCodeWrapper.value;

        selection.setReasonCode(new ReasonCode(response.getReasonCodes()[position]));
        bookingViewModel.setSelection(selection);
        handleCdrFlow();
    }

    // Reads the code at this index from the traveler info codes that showReasonCodeFragment
    // listed. It then recomputes the next step from the current book model.
    public void onReasonCodeSelectedLegacy(int index) {
        DorroVikSearchState selection = bookingViewModel.getCurrentPackage();

        ReactiveResponseWrapper<DorroVikExtTravelerInfoResponse> travelerResponse = bookingViewModel.getTravelerInfoLiveData().getValue();

        selection.setReasonCode(new ReasonCode(travelerResponse.value.reasonCodes[index]));
        bookingViewModel.setSelection(selection);

        DorroVikBookModel model = bookingViewModel.getBookModelLiveData().getValue().value;
        Consts.PAYMENT_STATE next = bookingViewModel.getNextPaymentState(model, bookingViewModel.getSearchResponseWrapper(), bookingViewModel.getCurrentPackage());
        handlePaymentState(next, model);
    }

    @Override
    public void onReasonCodeSelected(int index) {
        if (NewAirPlatformHelper.isNewAirPlatformCached()) {
            onReasonCodeSelectedAirHub(index);
        } else {
            onReasonCodeSelectedLegacy(index);
        }
    }


    public boolean isFromJoinTrip() {
        return joinTripAir != null;
    }

    // Some values go straight onto the intent and others into params, which is merged at the end.
    // "Flight type" is overwritten with the trip type when there is an inbound flight.
    // SeatsNotAssigned defaults to false when the AirHub response has no value. The booking
    // reference fills both the token and the confirmation key.
    public void putReservationExtras(Intent reservationIntent) {
        Bundle params = new Bundle();

        ReactiveResponseWrapper<AirHubBookingResponse> bookingResponse = (ReactiveResponseWrapper) bookingViewModel.getAirHubBrandsLiveData().getValue();

        DorroVikFlight outbound = (DorroVikFlight) DataStreams.copyParcelable(
                bookingViewModel.getCurrentPackage().getOutboundPackage().flight, DorroVikFlight.CREATOR);

        if (outbound.hasBrandedFares()) {
            applyBrandedFare(outbound, bookingViewModel.getCurrentPackage().getOutboundPackage().getSelectedFareName());
        }
        // Sent with the params bundle, not as a direct extra, together with the segment map and
        // selected seats.
        params.putSerializable("branded_fare_desc_MAP", bookingViewModel.getSearchResponseWrapper().value.fareBrandIdsMap);
        reservationIntent.putExtra("KEY_ITEMS_FARE_RULES_OUTBOUND_FLIGHT", outbound);
        reservationIntent.putExtra("KEY_FLIGHT_REQUEST", bookingViewModel.getFlightRequest());
        reservationIntent.putExtra("KEY_SELECTED_BUNDLE", bookingViewModel.getCurrentPackage().getBundle());
        if (bookingResponse != null && bookingResponse.value != null && bookingResponse.value.getPrice() != null) {
            reservationIntent.putExtra("KEY_SELECTED_BUNDLE_PRICE", (Parcelable) bookingResponse.value.getPrice());
        }
        reservationIntent.putExtra("Return Selected Fare", bookingViewModel.getCurrentPackage().getOutboundPackage().getSelectedFareName());
        reservationIntent.putExtra("Flight type", FlightHelper.getFlightType(outbound));
        reservationIntent.putExtra("KEY_FLIGHT_BOOKING_STATS", flowStats);
        DorroVikFlight inbound = bookingViewModel.getCurrentPackage().getInboundPackage()!=null?
                bookingViewModel.getCurrentPackage().getInboundPackage().flight:null;
        if (inbound != null) {
            if (inbound.hasBrandedFares()) {
                applyBrandedFare(inbound, bookingViewModel.getCurrentPackage().getInboundPackage().getSelectedFareName());
            }
            reservationIntent.putExtra("KEY_ITEMS_FARE_RULES_INBOUND_FLIGHT", inbound);
            reservationIntent.putExtra("Outbound Selected Fare", bookingViewModel.getCurrentPackage().getInboundPackage().getSelectedFareName());
            reservationIntent.putExtra("Flight type", FlightHelper.getTripFlightType(outbound, bookingViewModel.getCurrentPackage().getInboundPackage().flight));
        }

        if (bookingViewModel.getCurrentPackage().getBundle() != null &&
                bookingViewModel.getCurrentPackage().getBundle().segmentRelatedInfoMap != null) {
            params.putSerializable("KEY_SEGMENT_INFO_MAP", bookingViewModel.getCurrentPackage().getBundle().segmentRelatedInfoMap);
        }

        ArrayList selectedSeatDetails = bookingViewModel.getSeatMapViewModel().getSelectedSeatsInfo();
        if (selectedSeatDetails != null) {
            params.putParcelableArrayList("KEY_SELECTED_SEATS", selectedSeatDetails);
        }

        reservationIntent.putParcelableArrayListExtra("KEY_FLIGHT_BAGGAGE_POLICIES",
                getSearchResponse().baggagePolicies);

        if (bookingResponse != null && bookingResponse.value != null) {

            if (bookingResponse.value.getSeatsNotAssigned() != null) {
                reservationIntent.putExtra("FLIGHT_BOOKING_SeatsNotAssigned",
                        bookingResponse.value.getSeatsNotAssigned());
            } else {
                reservationIntent.putExtra("FLIGHT_BOOKING_SeatsNotAssigned",
                        false);
            }
            if (bookingResponse.value.getBookingReferenceId() != null) {
                reservationIntent.putExtra("KEY_BOOKING_TOKEN", bookingResponse.value.getBookingReferenceId());
                reservationIntent.putExtra("FLIGHT_CONFIRMATION_ACTIVITY_CONFIRMATION_KEY",
                        bookingResponse.value.getBookingReferenceId());
            }
        }

        reservationIntent.putExtras(params);
    }

    // Adds nothing unless the screen came from a join trip.
    protected void putJoinTripExtra(Intent confirm) {
        if (!isFromJoinTrip()) {
            return;
        }

        confirm.putExtra(JoinTripManager.instance.getJoinTripKey(), joinTripAir);
    }

    // Unlike putJoinTripExtra, also passes the rebook flag.
    protected void putJoinTripArgs(Bundle args) {
        if (!isFromJoinTrip()) {
            return;
        }

        args.putParcelable(JoinTripManager.instance.getJoinTripKey(), joinTripAir);
        args.putBoolean("rebook_trip", rebookTrip);
    }

    // Replaces everything in content_frame, loader included, without a back stack entry, so the
    // list becomes the base screen. The view model's filter object is changed in place to the
    // default window before the outbound result is built.
    protected void showFlightsList(DorroVikSnapshot searchResult) {
        Bundle bundle = new Bundle();

        if (reporting != null) {
            BeldeZoCommonReporting.saveToBundle(bundle, reporting);
        }

        bundle.putString("actionbar_title_key", FlightViewHelper.buildTitle(true, isTitleEnabled(), flightRequest));
        bundle.putString("actionbar_subtitle_key", FlightViewHelper.buildSubtitle(this, true, false, flightRequest));
        bundle.putBoolean("actionbar_home_as_up_enabled", false);
        bundle.putBoolean("KEY_ONE_WAY_FLIGHT", true);
        bundle.putString("AIRPORT ORIGIN", flightRequest.getDepartureAirport().getCode());
        bundle.putString("AIRPORT DESTINATION", flightRequest.getArrivalAirport().getCode());
        bundle.putSerializable("REQUESTED_ARRIVAL_DATE", flightRequest.getReturnDate());
        bundle.putSerializable("REQUESTED_DEPARTURE_DATE", flightRequest.getDepartureDate());

        putJoinTripArgs(bundle);
        FlightBookingFilter defaultFilter = bookingViewModel.getFilter();

        // Default outbound filter: requested departure time window, full price range
        FlightBookingFlightTimeRange timeRange = new FlightBookingFlightTimeRange();
        // The window comes back as a two-element array: index 0 is the start time and index 1 is
        // the end time.
        Date[] timeWindow = FlightTimeFormatter.getFlightTimeWindow(flightRequest.getDepartureDate(), flightRequest.getDepartureArrivalTime());

        timeRange.startTime = timeWindow[0];
        timeRange.endTime = timeWindow[1];

        defaultFilter.outboundRange.timeRange = timeRange;
        // This is a one-way search, so the return range carries no time window.
        defaultFilter.returnRange.timeRange = null;

        defaultFilter.outboundRange.minPrice = 0;
        defaultFilter.outboundRange.maxPrice = 100;

        DorroVikSnapshot outboundResult = bookingViewModel.buildOutboundResult(defaultFilter,
                bookingViewModel.getSearchResponseWrapper().value, (HashMap) bookingViewModel.getBundleMapLiveData().getValue());

        OutboundInboundFlightsListFragment outboundListFragment = new OutboundInboundFlightsListFragment();
        outboundListFragment.setSherpaHandler(bookingViewModel.createSherpaIntent(this, false, false));

        showOutboundList(outboundResult, outboundListFragment, defaultFilter);

        outboundListFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        setFragmentFadeAnimation(fragmentTransaction);

        fragmentTransaction
                .replace(R.id.content_frame, outboundListFragment, "FLIGHT_SEARCH_OUTBOUND_LIST")
                .commitAllowingStateLoss();
    }

    // Uses plain commit rather than commitAllowingStateLoss; it runs from onCreate, before state
    // is saved. The destination extra is the arrival airport code, guarded by checks on the
    // departure airport.
    protected void showFlightLoader() {
        Bundle args = new Bundle();
        args.putString("actionbar_title_key", FlightViewHelper.buildTitle(true, isTitleEnabled(), this.flightRequest));
        args.putString("actionbar_subtitle_key", FlightViewHelper.buildSubtitle(this, true, false, this.flightRequest));
        args.putBoolean("actionbar_home_as_up_enabled", true);
        if (flightRequest != null && flightRequest.getDepartureAirport() != null &&
                flightRequest.getDepartureAirport().getCode() != null) {
            args.putString("KEY_DESTINATION_AIRPORT", flightRequest.getArrivalAirport().getCode());
        }
        putArrangeeName(args, "FLIGHT_LOADER_SCREEN_MESSAGE_TEXT_TA", R.string.flight_booking_loading_screen_searching_flights_ta);
        ExtrasHelper.getExternalizable(args, "KEY_FLIGHT_REQUEST", flightRequest);
        RootFragment fragment = FlightLoaderScreenFragment.newInstance(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction
                .add(R.id.content_frame, fragment, fragment.getTagName())
                .commit();
    }

    // In flight-only mode the segment info map is passed and the plain details fragment is used. A
    // branded-fare package outside that mode has its selected fare reset and gets the budget
    // details fragment. Policy items come from the search stream's fare rules.
    protected void showFlightDetails(DorroVikFlightPackageWrapper flightPackageWrapper, String fragmentTag, boolean onlyFlight) {

        Bundle args = new Bundle();
        if (onlyFlight) {
            args.putSerializable("KEY_SEGMENT_INFO_MAP", bookingViewModel.getCurrentPackage().getBundle().segmentRelatedInfoMap);
        }

        args.putString("actionbar_title_key", FlightViewHelper.buildTitle(flightPackageWrapper.isOutboundFlights(),
                isTitleEnabled(), flightRequest));
        args.putString("actionbar_subtitle_key", FlightViewHelper.buildSubtitle(this, flightPackageWrapper.isOutboundFlights(), true, flightRequest));

        args.putBoolean("actionbar_home_as_up_enabled", true);
        args.putBoolean("FLIGHT_DETAILS_SHOW_ONLY_FLIGHT", onlyFlight);
        args.putBoolean("KEY_ONE_WAY_FLIGHT", true);
        args.putBoolean("FLIGHT_DETAILS_SHOULD_SHOW_MISSING_LAYOVER_WARNING", true);

        OutboundInboundFlightDetailsFragment fragment;
        if (flightPackageWrapper.hasBrandedFares() && !onlyFlight) {
            flightPackageWrapper.resetSelectedFare();
            fragment = new OutboundInboundBudgetFlightDetailsFragment();
        } else {
            fragment = new OutboundInboundFlightDetailsFragment();
        }

        fragment.setSherpaLinkHelper(bookingViewModel.createSherpaIntent(this, true, false));

        fragment.setFlightPackage(flightPackageWrapper);

        fragment.setPolicyItems(bookingViewModel.getSearchLiveData().getValue().value.fareRules);

        fragment.setFlowStats(flowStats);

        fragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        setFragmentRightToLeftAnimation(fragmentTransaction);

        fragmentTransaction
                .add(R.id.content_frame, fragment, fragmentTag)
                .addToBackStack(fragmentTag)
                .commitAllowingStateLoss();
    }

    // Formats the resource with "First Last" of the current arrangee. With no arrangee nothing is
    // written, so any earlier value under the key stays.
    public void putArrangeeName(Bundle b, String key, int resourceId) {
        Arrangee arrangedCurrent = Arrangee.getCurrentArrange();
        if (arrangedCurrent != null) {
            String message = getString(
                    resourceId,

                    arrangedCurrent.getFirstName() + " " + arrangedCurrent.getLastName()
            );
            b.putString(key, message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 124 is forwarded to the cdr fragment when it is attached. 1025 is the custom tab opened
        // by openUrlInCustomTab, and its return counts as closing the popup.
        switch (requestCode) {

            case 124:
                Fragment frag = getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_ACCOUNT_CDR_TAG");
                if (frag != null) {
                    frag.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 1025:
                trackEventWithReservation("SCA Popup Closed");
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Custom handling only runs when the fragment list is an ArrayList; any other list type
        // gets the default behavior.
        if (getSupportFragmentManager().getFragments() instanceof ArrayList) {
            ArrayList<Fragment> fragments = (ArrayList<Fragment>) getSupportFragmentManager().getFragments();

            // The last fragment in the list is treated as the one on top.
            Fragment attached = fragments.get(fragments.size() - 1);

            handleBackFromJoinTrip(fragments);

            // Seat selection steps back one segment, and the back press is still processed below.
            if (attached instanceof BeldeZoSeatSelectionFragment) {
                bookingViewModel.getSeatMapViewModel().goToPreviousSegment();
            }

            // With the loader on top and no booking running, the processing screen is removed at
            // once and the default back runs.
            if (!bookingViewModel.isBookingInProgress() && attached instanceof FlightLoaderScreenFragment) {
                scheduleWaitingDismiss("FLIGHT_BOOKING_RESERVATION_WAITING_TAG", 0);
                super.onBackPressed();
            } else if (!bookingViewModel.isBookingInProgress() && !(attached instanceof DotWaitingFragment)) {
                // Leaving the AirHub reservation screen while the pending flag is false reopens
                // the cdr sheet and posts false to the drive account.
                if (NewAirPlatformHelper.isNewAirPlatformCached() && attached instanceof FlightBookingReservationFragment &&
                        !bookingViewModel.isPendingFlag()) {
                    showCdrBottomSheet();
                    cdrViewModel.postDriveAccount(false);
                }
                super.onBackPressed();
                // Any waiting fragment in the list from before the pop triggers removal of the
                // waiting screen.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof DotWaitingFragment) {
                        hideWaitingFragment();
                    }
                }

                if (getSupportFragmentManager().getFragments() instanceof ArrayList) {
                    ArrayList<Fragment> newFragments = (ArrayList<Fragment>) getSupportFragmentManager().getFragments();
                    Fragment last = newFragments.get(newFragments.size() - 1);
                    // If a full details screen (not flight-only) is now on top, the selection is
                    // reset, except for join trips, which return early.
                    if (last instanceof OutboundInboundFlightDetailsFragment &&
                            !((OutboundInboundFlightDetailsFragment) last).isShowOnlyFlight()) {

                        if (isFromJoinTrip()) {
                            return;
                        }

                        resetFlightAfterBack();
                    }
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    // The order matters. The layout comes before toolbar lookup. Join-trip data is read before
    // anything checks isFromJoinTrip. Both view models exist before observers are bound, and
    // observers are bound before toggleSearchMode so search results are caught. The loader is
    // shown last, before the cdr sheet is created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flight_selection);

        // The cdr product type is set again in handleCdrFlow before the cdrs are fetched.
        CdrProductHolder.INSTANCE.setProductType(CdrProduct.Flight);

        setJoinTripData();

        setupToolbar();

        flightRequest = ExtrasHelper.getObject(getIntent(), "KEY_FLIGHT_REQUEST",
                FlightRequest.class
        );

        bookingViewModel = new ViewModelProvider(this).get(DorroVikOneWayFlightViewModel.class);
        bookingViewModel.setState(new FlightBookingViewModel());
        bookingViewModel.observeFlightList();
        bookingViewModel.setFlightRequest(flightRequest);

        cdrViewModel = new ViewModelProvider(this).get(CdrViewModel.class);

        bindViewModelObservers();

        bookingViewModel.toggleSearchMode();

        showFlightLoader();

        cdrSheet = CdrBottomSheetDialogFragment.newInstance(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // No items are inflated; returning true still lets onPrepareOptionsMenu run.
        return true;

    }

    // Acts only when the reservation fragment is attached. For a new card, it removes the add-card
    // form, copies the billing address and save flag onto the fragment's selected card, and
    // continues through the address flow. Otherwise it selects the card, rebuilds the list for the
    // platform, and marks the last entry as the added card.
    @Override
    public void onNewCardSelected(AbstractCreditCard card, boolean newCard) {
        FlightBookingReservationFragment tbr = getReservationFragment();

        if (tbr != null) {
            if (newCard) {

                PaymentControllerCreditCard selectedCard = tbr.getSelectedCard();

                AddNewCreditCardFragment addCard = (AddNewCreditCardFragment) getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_NEW_CARD_FRAGMENT_TAG");

                if (addCard != null) {

                    getSupportFragmentManager().beginTransaction().remove(addCard).commitAllowingStateLoss();
                }

                selectedCard.billingAddress = card.billingAddress;
                selectedCard.shouldSaveCard = card.shouldSaveCard;

                onCardSelected(selectedCard);
            } else {
                bookingViewModel.selectCard(card);

                ArrayList cardList;

                if (NewAirPlatformHelper.isNewAirPlatformCached()) {

                    cardList = bookingViewModel.buildPaymentCardsByCreditCardId(((AirHubFOPResponse)bookingViewModel.getAirHubSummaryLiveData().getValue().value).getFormOfPayment());
                } else {

                    cardList = bookingViewModel.buildPaymentCards(bookingViewModel.getBookModelLiveData().getValue().value.formOfPayment);
                }

                // The index passed is size minus one, so a one-card list gives index 0.
                tbr.onCreditCardAdded(cardList,
                        cardList.size() - 1);
            }
        }
    }

    // Handles the return from authentication. The bookingId extra must match the current book
    // model's id, ignoring case; a missing or different id does nothing. On a match, the
    // processing screen replaces the popup and the view model state is reset with the keyboard
    // kept hidden.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        final String bookingId = ExtrasHelper.getString(intent, "bookingId");

        if (bookingId != null) {

            ReactiveResponseWrapper<DorroVikBookModel> wrapper = bookingViewModel.getBookModelLiveData().getValue();

            if (wrapper != null && wrapper.value != null) {

                if (bookingId.equalsIgnoreCase(wrapper.value.bookingId)) {

                    trackEventWithReservation("SCA Popup Verified");

                    bookingViewModel.setOutBoundFlight(true);

                    showProcessingScreen();

                    bookingViewModel.resetState();

                    dismissKeyboard();

                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);

        // When a waiting fragment is the current content, a hidden feedback item is added once.
        // Both branches return true, so the menu is always shown.
        if (currentFragment instanceof DotWaitingFragment && menu.findItem(R.id.action_send_feedback) == null) {
            MenuItem menuItem = menu.add(Menu.NONE, R.id.action_send_feedback, Menu.NONE, R.string.feedback);
            menuItem.setVisible(false);
            return true;
        }

        return true;
    }

    @Override
    public ArrayList getPackageFlights(DorroVikFlightPackageWrapper aPackage) {
        // Both branches ignore the argument and read the current selection's outbound flight. They
        // return fare brand ids on AirHub and branded fare ids on legacy.
        if (NewAirPlatformHelper.isNewAirPlatformCached()) {
            DorroVikSearchState currentSelection = bookingViewModel.getCurrentPackage();

            return bookingViewModel.getFareBrandIds(currentSelection.getOutboundPackage().flight, bookingViewModel.getBundleMapLiveData().getValue());
        } else {
            DorroVikSearchState currentSelection = bookingViewModel.getCurrentPackage();

            return bookingViewModel.getBrandedFareIds(currentSelection.getOutboundPackage().flight, bookingViewModel.getBundleMapLiveData().getValue());
        }

    }

    @Override
    public void popupAddNewCardFragment() {
        showAddCreditCardFragment();
    }

    @Override
    public FlightBookingPriceAlertResponse getPriceAlertResponse() {
        // Dereferences the payment status stream directly, so a value must already have been
        // emitted.
        return bookingViewModel.getPaymentStatusLiveData().getValue().value;
    }

    // With no account state yet, it fetches cdrs and decides once a terminal state arrives. With
    // account state already present, it decides at once. Either way, if cdrs can't be shown the
    // pending flag goes true and the form of payment is requested; otherwise the flag goes false
    // and the bottom sheet opens.
    public void handleCdrFlow() {
        if (cdrViewModel.getAccountState().getValue() == null) {

            // Without a network the method returns before showing the waiting screen or fetching
            // anything.
            if (!NetworkUtils.ensureNetworkConnected()) {
                return;
            }

            showWaitingFragment(true);

            // Loading is set false so the observer below reacts. Each decision sets it back to
            // true, which makes later emissions ignored.
            bookingViewModel.setLoading(false);

            // Arranger mode uses the arrangee's ids; otherwise the current user's external id and
            // sub guid are used.
            String identifier = Arrangee.isArrangerMode() ? Arrangee.getCurrentArrange().getTopId()
                    : TelneTiaController.getInstance().getCurrentUser().getExternalId();

            String guid = Arrangee.isArrangerMode() ? Arrangee.getCurrentArrange().getSubGuid()
                    : TelneTiaController.getInstance().getCurrentUser().getSubGuid();


            CdrProductHolder.INSTANCE.setProductType(CdrProduct.Flight);

            ArrayList cdrJourneys = DorroVikHubUtils.buildJourneys(bookingViewModel.getCurrentPackage(), bookingViewModel.getSeatMapViewModel().getSelectedSeatsInfo(), bookingViewModel.getSearchResponseWrapper().value.baggagePolicies);
            cdrViewModel.setInFlightRequest(bookingViewModel.getCurrentPackage().getBundle(), bookingViewModel.getSearchResponseWrapper().value.conversationId, cdrJourneys);

            // A new observer is registered on the returned LiveData each time this branch runs.
            cdrViewModel.cdrLiveDataFor(identifier, guid,
                    bookingViewModel.getSearchResponseWrapper().value.conversationId)
                    .observe(this, new Observer<FetchState>() {
                        @Override
                        public void onChanged(FetchState fetchState) {
                            if (!(Boolean) bookingViewModel.getLoadingLiveData().getValue()) {
                                // For example, CdrSuccess with canShowCdrs false and pending false
                                // reaches the else branch and opens the sheet. AccountError goes
                                // to the form of payment. CdrSuccess with pending true but
                                // canShowCdrs false enters the outer branch, and the inner check
                                // then does nothing.
                                if (fetchState != FetchState.AccountLoading && fetchState != FetchState.CdrLoading) {
                                    if (fetchState != FetchState.AccountSuccess && fetchState != FetchState.CdrSuccess
                                            || cdrViewModel.canShowCdrs()
                                            || bookingViewModel.isPendingFlag()) {
                                        // Failed or skipped CDRs: continue straight to the form of payment
                                        if (fetchState == FetchState.CdrError || fetchState == FetchState.AccountError
                                                || cdrViewModel.canShowCdrs()) {
                                            bookingViewModel.setLoading(Boolean.TRUE);
                                            bookingViewModel.setPendingFlag(true);
                                            hideWaitingFragment();
                                            requestFormOfPayment();
                                        }
                                    } else {
                                        bookingViewModel.setLoading(Boolean.TRUE);
                                        bookingViewModel.setPendingFlag(false);
                                        showCdrBottomSheet();
                                        // The waiting screen stays under the sheet for 2.5 seconds
                                        // before it is removed.
                                        getHandler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideWaitingFragment();
                                            }
                                        }, 2500);
                                    }
                                } else {
                                    // Loading states set the guard flag to false, so the next
                                    // state is still evaluated.
                                    bookingViewModel.setLoading(Boolean.FALSE);
                                }
                            }
                        }
                    });
        } else {
            bookingViewModel.setLoading(Boolean.TRUE);

            if (cdrViewModel.canShowCdrs()) {
                bookingViewModel.setPendingFlag(true);
                hideWaitingFragment();
                requestFormOfPayment();
            } else {

                bookingViewModel.setPendingFlag(false);
                showCdrBottomSheet();
            }
        }
    }

    // Only the fragment tagged FLIGHT_BOOKING_WAITING_TAG is removed; the processing screen uses a
    // different tag and stays.
    protected void hideWaitingFragment() {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_WAITING_TAG");
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .disallowAddToBackStack()
                    .commitAllowingStateLoss();
        }
    }

    // Stores flowStats and creates a selection when none exists. A copy of the wrapper is placed
    // in the outbound or inbound slot according to its flag. The details fragment gets the
    // original wrapper, under the same tag as the outbound list.
    @Override
    public void onFlightSelected(DorroVikFlightPackageWrapper selectedFlightPackageWrapper, DorroVikFlowStats flowStats, BeldeZoCommonReporting commonReporting) {

        this.flowStats = flowStats;

        DorroVikSearchState selectionState;

        selectionState = bookingViewModel.getCurrentPackage();

        if (selectionState == null) {
            selectionState = new DorroVikSearchState();
        }

        if (selectedFlightPackageWrapper.isOutBoundFlight()) {
            selectionState.setOutboundPackage((DorroVikFlightPackageWrapper) DataStreams.copyParcelable(selectedFlightPackageWrapper, DorroVikFlightPackageWrapper.CREATOR));
        } else {
            selectionState.setInboundPackage((DorroVikFlightPackageWrapper) DataStreams.copyParcelable(selectedFlightPackageWrapper, DorroVikFlightPackageWrapper.CREATOR));
        }

        bookingViewModel.setSelection(selectionState);

        setReporting(commonReporting);

        showFlightDetails(selectedFlightPackageWrapper, "FLIGHT_SEARCH_OUTBOUND_LIST", false);
    }

    // Keeps only the fare whose description equals the selected name, ignoring case. For example,
    // fares [Basic, Flex] with name "flex" become [Flex]. A null flight, no fares, a blank name or
    // no match leave the list unchanged. The loop breaks right after editing the list it iterates.
    protected void applyBrandedFare(DorroVikFlight outbound, String selectedFareName) {

        if (outbound == null || !CollectionUtils.isNotEmptyCollection(outbound.fares)) return;

        if (!StringUtils.isNotBlank(selectedFareName)) return;

        for (DorroVikFlightFare fare : outbound.fares) {
            String brandDescription = FlightHelper.getFaresDescription(outbound.segments, fare);
            if (brandDescription.equalsIgnoreCase(selectedFareName)) {
                outbound.fares.clear();
                outbound.fares.add(fare);
                break;
            }
        }

    }

    @Override
    protected boolean shouldRemoveUninitializedFragments() {
        // Always true in this activity.
        return true;
    }

    // If the policies yield any text for the selected bundle, traveler info is submitted first;
    // with none, it goes straight to the cdr flow.
    public void checkPoliciesAndProceed() {
        String[] policies = DorroVikHubUtils.collectPolicyTexts(
                bookingViewModel.getSearchResponseWrapper().value.policies, bookingViewModel.getCurrentPackage().getBundle());
        if (policies != null && policies.length > 0) {
            bookingViewModel.submitTravelerInfo(DorroVikHubUtils.buildTravelerInfo());
        } else {
            handleCdrFlow();
        }
    }

    @Override
    public DorroVikSearchResponse getSearchResponse() {
        return bookingViewModel.getSearchResponseWrapper().value;
    }

    // Every call adds a new waiting fragment, without a back stack entry. Checkout uses a fade and
    // the checkout title. Otherwise the title is the seat selection or cdr one, with no animation.
    // The title goes into args after newInstance received them.
    protected void showWaitingFragment(boolean isCheckoutFlow) {

        Bundle args = new Bundle();

        args.putBoolean("actionbar_home_as_up_enabled", true);

        DotWaitingFragment fragment = DotWaitingFragment.newInstance(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        String title;
        if (isCheckoutFlow) {
            setFragmentFadeAnimation(transaction);
            title = getString(R.string.flight_booking_checkout);

        } else {
            title = isSeatMapEnabled() ? getString(R.string.air_booking_seat_selection_main_title).toUpperCase() :
                    getString(R.string.flight_booking_cdr_flow_title);
        }
        args.putString("actionbar_title_key", title);
        args.putString("actionbar_subtitle_key", null);

        transaction.add(R.id.content_frame, fragment, "FLIGHT_BOOKING_WAITING_TAG")
                .commitAllowingStateLoss();
    }

    // Returns true only when an attached address form was removed, and needs the reservation
    // fragment. When a card and option exist, the option's billing address is copied onto the card
    // before the address flow runs again. A null option only closes the form.
    @Override
    public boolean handleMissingAddressResult(FlightPaymentMissingAddressState.MissingAddressOption option) {
        boolean dismissedMissingFragment = false;
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            FlightBookingReservationFragment reservationFragment = getReservationFragment();

            if (reservationFragment != null) {
                PaymentControllerCreditCard selectedCard = reservationFragment.getSelectedCard();

                Fragment fragment = getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_MISSING_ADDRESS_FRAGMENT_TAG");

                if (fragment instanceof FlightMissingAddressFragment && fragment.isAdded()) {

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    setFragmentFadeAnimation(fragmentTransaction);
                    fragmentTransaction.remove(fragment).commitAllowingStateLoss();

                    dismissedMissingFragment = true;
                }

                if (selectedCard != null && option != null) {
                    BookingBillingAddress billingAddress = option.getBookingBillingAddress();

                    if (billingAddress != null) {
                        selectedCard.billingAddress = billingAddress;
                    }

                    handleMissingAddress(selectedCard, option);
                }
            }
        }
        return dismissedMissingFragment;
    }

    // The tag is final so the delayed lambda can capture it; after the delay, dismissFragment
    // removes it and restores the bars.
    protected void scheduleWaitingDismiss(final String tag, int delay) {
        getHandler().postDelayed(() -> dismissFragment(tag), delay);
    }

    // Swaps the outbound flight for the copyParcelable result. It clears the reason code and the
    // stored missing-address state and resets the outbound flag, so the next checkout starts
    // without them.
    protected void resetFlightAfterBack() {
        DorroVikSearchState state = bookingViewModel.getCurrentPackage();

        state.getOutboundPackage().flight = (DorroVikFlight) DataStreams.copyParcelable(
                state.getOutboundPackage().flight, DorroVikFlight.CREATOR);

        state.setReasonCode(null);
        bookingViewModel.setSelection(state);
        bookingViewModel.setMissingAddressState(null);
        bookingViewModel.setOutBoundFlight(false);
    }

    // Returns null when no fragment has the tag or the tagged fragment is a different type.
    FlightBookingReservationFragment getReservationFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG");

            if (fragment instanceof FlightBookingReservationFragment) {
                return (FlightBookingReservationFragment) fragment;
            }
        }
        return null;
    }

    public void openUrlInCustomTab(String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        // Request code 1025 is what onActivityResult treats as the authentication tab closing.
        IntentLauncher.launchWithData(customTabsIntent, this, Uri.parse(url), 1025);
    }

    // The first time, the fragment is added with a back stack entry. Later calls replace the
    // content with the existing instance and add no new entry. Both paths then pass in the
    // checkout fields and booking id.
    public void showAccountCdrFragment(DorroVikBookModel bookModel) {
        BeldeZoCdrsFragment accountFragment = (BeldeZoCdrsFragment) getSupportFragmentManager().findFragmentByTag("FLIGHT_BOOKING_RESERVATION_ACCOUNT_CDR_TAG");

        if (accountFragment == null) {
            Bundle args = new Bundle();

            BeldeZoCommonReporting.saveToBundle(args, reporting);

            String actionbarTitle = getString(R.string.flight_booking_cdr_flow_title);
            args.putString("actionbar_title_key", actionbarTitle);
            args.putString("actionbar_subtitle_key", null);
            args.putBoolean("actionbar_home_as_up_enabled", true);
            accountFragment = new BeldeZoCdrsFragment();

            accountFragment.setArguments(args);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            setFragmentFadeAnimation(fragmentTransaction);
            fragmentTransaction.add(R.id.content_frame, accountFragment, "FLIGHT_BOOKING_RESERVATION_ACCOUNT_CDR_TAG")
                    .addToBackStack("FLIGHT_BOOKING_RESERVATION_ACCOUNT_CDR_TAG")
                    .commitAllowingStateLoss();
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            setFragmentFadeAnimation(fragmentTransaction);
            fragmentTransaction.replace(R.id.content_frame, accountFragment, "FLIGHT_BOOKING_RESERVATION_ACCOUNT_CDR_TAG")
                    .commitAllowingStateLoss();
        }

        accountFragment.setCdrData(bookModel.checkoutFields, bookModel.bookingId);

    }

    // The airline is looked up by the first segment's airline code, falling back to an empty name
    // when unknown. Only the first segment fare of the chosen fare is passed on; the other
    // arguments go to showFareDetails unchanged.
    @Override
    public void applySelectedFlight(String tag, final DorroVikFlightPackageWrapper wrapper, final DorroVikFlightFare fare, int[] selfFares, HashMap fareBrandIds, ArrayList fareFamilies) {
        final ArrayList allFares = getPackageFlights(wrapper);

        final DorroVikAirline airline =
                bookingViewModel.getSearchResponseWrapper().value.airlines.get(((DorroVikFlightSegment) wrapper.flight.segments
                .get(0)).airlineCode);

        final DorroVikFareDetailsFragment fareDetailsFragment = new DorroVikFareDetailsFragment();
        String flightDescription = getFlightDescription(wrapper.flight);

        String airLine = "";
        if (airline != null)
            airLine = airline.name;

        DorroVikHubUtils.showFareDetails(allFares, tag, fare.segmentsFares.get(0), airLine,
                flightDescription, DorroVikOneWayFlightsListActivity.this, selfFares, fareBrandIds,
                fareFamilies);
    }

    // Builds the form-of-payment request from the stored search response, the cdr selection and
    // cdrs state, the selected seats and the current package, then submits it.
    public void requestFormOfPayment() {
        AirHubFOPRequest fopRequest = DorroVikHubUtils.buildFopRequest(
                bookingViewModel.getSearchResponseWrapper(),
                cdrViewModel.getSelectionState().getValue(),
                bookingViewModel.getSeatMapViewModel().getSelectedSeatsInfo(),
                bookingViewModel.getCurrentPackage(),
                cdrViewModel.getCdrsState().getValue());
        bookingViewModel.submitFopRequest(fopRequest);
    }

    // Shows the shared instance, then makes it non-cancelable and calls setShowsDialog(false)
    // after show.
    public void showCdrBottomSheet() {

        cdrSheet.show(getSupportFragmentManager(), CdrBottomSheetDialogFragment.class.getSimpleName());
        cdrSheet.setCancelable(false);
        cdrSheet.setShowsDialog(false);
    }

    // Legacy reservation entry. On first creation, baggage policy ids are copied into the book
    // model and the token, bundle, segment map and CVV rule are taken from it. Adding a card is
    // allowed when the credit card map is non-empty. Cards are built only when the form of payment
    // lists available cards; otherwise the error message is used.
    public void showReservationFragmentWithModel(DorroVikBookModel bookModel, boolean isNewCardRequired) {
        FlightBookingReservationFragment tbr = getReservationFragment();

        ArrayList creditCards;

        String errorMsg = null;

        if (tbr == null) {
            copyBaggagePolicyIds(bookModel);
            Bundle args = new Bundle();

            BeldeZoCommonReporting.saveToBundle(args, reporting);

            String actionbarTitle = getString(R.string.flight_booking_checkout);
            args.putString("actionbar_title_key", actionbarTitle);
            args.putString("actionbar_subtitle_key", null);
            args.putBoolean("actionbar_home_as_up_enabled", true);
            args.putInt("KEY_FLIGHT_FARE_SELECTED", bookingViewModel.getCurrentPackage().getOutboundPackage().getSelectedFareIndex());
            args.putString("Return Selected Fare", bookingViewModel.getCurrentPackage().getOutboundPackage().getSelectedFareName());
            args.putInt("Flight Position In Outbound Results", ((DorroVikRoute) bookingViewModel.getCurrentPackage().getOptions().get(0)).selectedPosition);

            args.putInt("KEY_RETURN_FLIGHT_FARE_SELECTED", bookingViewModel.getCurrentPackage().getInboundPackage() != null ?
                    bookingViewModel.getCurrentPackage().getInboundPackage().getSelectedFareIndex() : -1);
            args.putString("Outbound Selected Fare", bookingViewModel.getCurrentPackage().getInboundPackage() != null ?
                    bookingViewModel.getCurrentPackage().getInboundPackage().getSelectedFareName() : "");
            args.putInt("Flight Position In Inbound Results", bookingViewModel.getCurrentPackage().getInboundPackage() != null ?
                    bookingViewModel.getCurrentPackage().getInboundPackage().positionInList : -1);

            DorroVikFlight outboundFlight = (DorroVikFlight) DataStreams.copyParcelable(bookingViewModel.getCurrentPackage().getOutboundPackage().flight, DorroVikFlight.CREATOR);
            applyBrandedFare(outboundFlight, bookingViewModel.getCurrentPackage().getOutboundPackage().getSelectedFareName());
            args.putParcelable("KEY_ITEMS_FARE_RULES_OUTBOUND_FLIGHT", outboundFlight);

            DorroVikFlight inboundFlight = bookingViewModel.getCurrentPackage().getInboundPackage()!=null?
                    bookingViewModel.getCurrentPackage().getInboundPackage().flight:null;

            if (inboundFlight != null && inboundFlight.hasBrandedFares()) {
                applyBrandedFare(inboundFlight, bookingViewModel.getCurrentPackage().getInboundPackage().getSelectedFareName());
            }
            args.putParcelable("KEY_ITEMS_FARE_RULES_INBOUND_FLIGHT", inboundFlight);
            args.putParcelable("KEY_FLIGHT_BOOKING_BOOKING_CONTEXT", bookingViewModel.getSearchResponseWrapper().value.searchContext);
            args.putString("KEY_BOOKING_TOKEN", bookModel.bookingId);
            args.putParcelable("KEY_AIR_BUNDLE", bookModel.airBundle);
            args.putSerializable("KEY_SEGMENT_INFO_MAP", bookModel.segmentRelatedInfoMap);
            args.putBoolean("MUST_ADD_CVV", bookModel.formOfPayment.isCVVRequired);
            args.putBoolean("CAN_ADD_NEW_CARD", !CollectionUtils.isEmptyMap(bookingViewModel.getCreditCards()));
            args.putBoolean("KEY_ONE_WAY_FLIGHT", bookingViewModel.getCurrentPackage().getInboundPackage() != null ? false : true);
            if (bookingViewModel.getBookModelLiveData().getValue() != null && bookingViewModel.getBookModelLiveData().getValue().value != null &&
                    bookingViewModel.getBookModelLiveData().getValue().value.bookableFlightSeats != null) {
                args.putParcelableArrayList("KEY_SELECTED_SEATS",
                        bookingViewModel.getBookModelLiveData().getValue().value.bookableFlightSeats);
            }

            tbr = new FlightBookingReservationFragment();
            tbr.setArguments(args);
            tbr.setSeatList(bookingViewModel.getSearchResponseWrapper().value.policies);
            tbr.setFlowStats(flowStats);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            setFragmentFadeAnimation(fragmentTransaction);

            fragmentTransaction.add(R.id.content_frame, tbr, "FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG")
                    .addToBackStack("FLIGHT_BOOKING_RESERVATION_FRAGMENT_TAG")
                    .commitAllowingStateLoss();
        }
        creditCards = new ArrayList<>();

        String noCardError = getString(R.string.unable_to_assin_form_of_payment);

        if (bookModel != null && bookModel.formOfPayment != null && bookModel.formOfPayment.availableCards != null && bookModel.formOfPayment.availableCards.size() > 0) {

            creditCards = bookingViewModel.buildPaymentCards(bookModel.formOfPayment);

        } else {

            errorMsg = noCardError;
        }

        tbr.setCreditCards(creditCards, errorMsg);
        tbr.setAirlines(new ArrayList<>(bookingViewModel.getSearchResponseWrapper().value.airlines.values()));
    }
}
