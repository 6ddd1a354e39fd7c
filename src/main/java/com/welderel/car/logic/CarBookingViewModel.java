/*
 * Holds the state of one car booking flow for its screens. Search, pre-checkout, form-of-payment
 * and booking responses arrive as listener callbacks and are posted to the shared CarBookingStore;
 * the getters and observe* methods read them back from there. A search response stamps the session
 * time and rebuilds a flat row list through the current filter. Choosing a row clears the store's
 * checkout data and starts the pre-checkout, payment and CDR loads; checkCheckoutDataLoaded fires
 * checkoutLoading once all are in. Closing the checkout, a session timeout or finishing clears the
 * selection and resets the store.
 */
package com.welderel.car.logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import beldezo.creditcard.AbstractCreditCard;
import beldezo.creditcard.PaymentControllerCreditCard;
import beldezo.creditcard.PaymentMethodController;
import beldezo.creditcard.logic.api.NewFopBrandsLoader;
import beldezo.creditcard.model.NewFopBrands;

import com.common.CommonBookingHelper;
import com.galletix.cwttogo.R;
import com.galletix.model.SingleLiveEvent;
import com.galletix.utils.AppContext;
import com.utils.FormatUtils;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.welderel.car.logic.api.CarBookingApi;
import com.welderel.car.logic.api.CarFopFetcher;
import com.welderel.car.logic.api.CarPreCheckoutClient;
import com.welderel.car.logic.api.CarSearchApi;
import com.welderel.car.logic.api.UserPreCheckoutClient;
import com.welderel.car.logic.filter.CarSearchResultFilter;
import com.welderel.car.logic.report.CarBookingReportManager;
import com.welderel.car.model.CarBookingStore;
import com.welderel.car.model.CarAmenitiesModel;
import com.welderel.car.model.CarCheckoutModel;
import com.welderel.car.model.CarCheckoutPaymentInfo;
import com.welderel.car.model.CarCheckoutVehicleInfo;
import com.welderel.car.model.CarTravelerDetails;
import com.welderel.car.model.MembershipCardTypes;
import com.welderel.car.model.CarCheckoutSummary;
import com.welderel.car.model.CarOfferItem;
import com.welderel.car.model.CarSearchParams;
import com.welderel.car.model.CarSearchResponse;
import com.welderel.car.model.booking.response.CarBookingResponse;
import com.welderel.car.model.prebooking.response.Extra;
import com.welderel.car.model.prebooking.response.Extras;
import com.welderel.car.model.prebooking.response.FopResponse;
import com.welderel.car.model.prebooking.response.Location;
import com.welderel.car.model.prebooking.response.Membership;
import com.welderel.car.model.prebooking.response.PaymentMethodData;
import com.welderel.car.model.prebooking.response.PreCheckoutCarResponse;
import com.welderel.car.model.prebooking.response.PreCheckoutUserResponse;
import com.welderel.car.model.prebooking.response.SavedPaymentMethod;
import com.welderel.car.model.prebooking.response.TextBlock;
import com.welderel.car.model.search_response.CarOffer;
import com.welderel.car.model.search_response.CarSearchSummary;
import com.welderel.car.model.search_response.Vendor;
import com.welderel.car.view.CarCheckoutFragment;
import com.welderel.model.CarBookingDetails;
import com.welderel.model.NamedOptionSet;
import com.welderel.model.Option;
import com.welderel.model.TextCollapsingContainerModel;
import com.welderel.tripapproval.flag.TripApprovalFlagVM;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Activity-scoped state of one car booking flow: search results with filter, the selected offer,
 * the checkout data (pre-checkout car and user, forms of payment) and the booking itself. Responses
 * are kept in CarBookingStore; this class answers the screens and starts the requests.
 */
public class CarBookingViewModel extends ViewModel implements CarSearchApi.SearchListener,
        CarBookingApi.BookingListener, CarPreCheckoutClient.CarPreCheckoutListener,
        UserPreCheckoutClient.UserPreCheckoutListener, CarFopFetcher.FopListener,
        NewFopBrandsLoader.NewFopBrandsListener, PaymentMethodController.PaymentMethodListener,
        CarListCallbacks {

    /** Which request an error came from. */
    public enum ApiType { SEARCH, PRE_SEARCH_CAR, PRE_SEARCH_USER, FOP, NEW_CARD, RESERVATION }

    /** The search session lasts this long after the search response. */
    static final long SESSION_TIMEOUT_MS = 20 * 60 * 1000L;

    /** Holds the checkout fragment the activity shows, so card pickers can reach its adapters. */
    public static class FragmentHolder {
        private CarCheckoutFragment fragment;

        public CarCheckoutFragment getFragment() { return fragment; }

        public void setFragment(CarCheckoutFragment fragment) { this.fragment = fragment; }
    }

    /**
     * Responses live in the store obtained through getInstance; this class writes them with the
     * post and set methods and reads them back, rather than keeping its own copies.
     */
    private final CarBookingStore store = CarBookingStore.getInstance();
    private final CarBookingReportManager reportManager = new CarBookingReportManager();
    private final FragmentHolder checkoutFragmentHolder = new FragmentHolder();
    private final TripApprovalFlagVM tripApproval = new TripApprovalFlagVM();

    /**
     * Starts false; backToSection sets it false again.
     */
    private final MutableLiveData<Boolean> iconHidden = new MutableLiveData<>(false);
    public final ObservableField<Drawable> menuDrawable = new ObservableField<>();

    /**
     * applyFilter(filter) publishes the filter here; observers registered through observeFilter
     * are expected to call applyFilter() to rebuild the rows.
     */
    private final MutableLiveData<CarSearchResultFilter> filterLiveData = new MutableLiveData<>();
    /**
     * One-shot signals for the screens, each exposed by its own observe method; checkoutLoading is
     * set false when an offer is chosen and true once checkout data is complete, the others are
     * set true by the handler named after them.
     */
    private final SingleLiveEvent checkoutLoading = new SingleLiveEvent();
    private final SingleLiveEvent addCard = new SingleLiveEvent();
    private final SingleLiveEvent flightNumberRequest = new SingleLiveEvent();
    private final SingleLiveEvent taxBreakdownRequest = new SingleLiveEvent();
    private final SingleLiveEvent pickupInfoRequest = new SingleLiveEvent();
    private final SingleLiveEvent dropoffInfoRequest = new SingleLiveEvent();
    private final SingleLiveEvent conditionsRequest = new SingleLiveEvent();
    private final SingleLiveEvent cdrRequest = new SingleLiveEvent();
    private final SingleLiveEvent fetchCdrs = new SingleLiveEvent();
    private final SingleLiveEvent recommendedInfo = new SingleLiveEvent();
    private final SingleLiveEvent sessionTimeout = new SingleLiveEvent();

    private CarSearchParams searchParams;
    private CarSearchResultFilter searchFilter = new CarSearchResultFilter();
    /**
     * Flat rows for the results list: for each group a header row, then either its shown offers or
     * one empty-section row.
     */
    private final ArrayList<CarOfferItem> items = new ArrayList<>();
    /**
     * Counts offers that passed the filter, not rows: two groups with three shown offers give 3
     * here and 5 rows.
     */
    private int resultsCount = 0;
    private CarOffer selectedCarOffer;
    /**
     * A single details object; every details getter below returns this same instance, so a change
     * made through one is seen through all.
     */
    private CarBookingDetails telneTiaDetails = new CarBookingDetails();
    private CarCheckoutViewModel carCheckoutViewModel;
    private AbstractCreditCard newCard;
    private SavedPaymentMethod selectedPaymentMethod;
    private final ArrayList<Membership> newLoyaltyCards = new ArrayList<>();
    private final ArrayList<Membership> newAirlineCards = new ArrayList<>();
    private String vendorCode;
    private String flightNumber;
    /**
     * Set by setSessionExpired and cleared by each new search response; isSessionExpired also
     * expires on elapsed time without it.
     */
    private boolean sessionExpired = false;

    // ---- search ----

    public void setSearchParams(CarSearchParams params) {
        searchParams = params;
        // Kept here and in the store, so screens reading either get the same params.
        store.setSearchParams(params);
    }

    /**
     * The three params getters all return the same field.
     */
    public CarSearchParams getSearchParams() { return searchParams; }

    public CarSearchParams getCarSearchParams() { return searchParams; }

    public CarSearchParams getSearchRequest() { return searchParams; }

    /**
     * Null before any search response and after a failed search, since onError posts null for
     * SEARCH errors.
     */
    public CarSearchResponse getSearchResponse() { return (CarSearchResponse) store.getSearchResultsLiveData().getValue(); }

    public CarSearchResponse getCarSearchResponse() { return getSearchResponse(); }

    public CarBookingDetails getSearchContext() { return telneTiaDetails; }

    public CarBookingDetails getBookingDetails() { return telneTiaDetails; }

    public CarBookingDetails getBookingModel() { return telneTiaDetails; }

    public CarBookingDetails getArrangerModel() { return telneTiaDetails; }

    public CarBookingDetails getTelneTiaDetails() { return telneTiaDetails; }

    public void setTelneTiaDetails(CarBookingDetails details) { telneTiaDetails = details; }

    public CarBookingReportManager getReportManager() { return reportManager; }

    @Override
    public void onSearchResponse(CarSearchResponse result) {
        // Stamped before anything else, so the session timeout counts from this response.
        store.setLastSearchTime(System.currentTimeMillis());
        sessionExpired = false;
        store.postSearchResponse(result);
        // The rows are rebuilt with the current filter as soon as results arrive.
        buildItems(result);
    }

    @Override
    public void onError(Throwable call, HappyBaseError error, String message, ResponseBody responseBody, ApiType type) {
        // Only search failures clear the results; errors from the other requests leave them in
        // place and are only posted.
        if (type == ApiType.SEARCH) {
            store.postSearchResponse(null);
        }
        store.postError(error);
    }

    /**
     * A rental location counts as the searched one when an airport was searched and the rental
     * location is an airport location, so no distance from it is shown.
     */
    public boolean isSearchLocation(String locationRef) {
        // Both must hold: an airport was searched and the rental location is flagged as an airport
        // location. Searching a city address with an airport location gives false.
        return searchParams != null && FormatUtils.isAirport(searchParams.getSelectedLocation1()) && shouldUseLocationCode(locationRef);
    }

    /** Airport locations are booked by location code, other locations by extended code. */
    public boolean shouldUseLocationCode(String locationRef) {
        CarSearchResponse response = getSearchResponse();
        // False when there is no response, or when the reference is missing from
        // rentalLocationsInfo.
        return response != null && response.carSearchRS != null && response.carSearchRS.rentalLocationsInfo != null
                && response.carSearchRS.rentalLocationsInfo.get(locationRef) != null
                && response.carSearchRS.rentalLocationsInfo.get(locationRef).isAirportLocation;
    }

    // ---- results and filter ----

    private ArrayList<CarOffer> allOffers(CarSearchResponse response) {
        // An empty list when anything on the path is missing; otherwise the response's own list is
        // returned, not a copy.
        return response == null || response.carSearchRS == null || response.carSearchRS.carOffers == null
                ? new ArrayList<>() : response.carSearchRS.carOffers;
    }

    /**
     * Rows: the recommended group, then the other options, each under its header. A group that
     * had offers but has none left after the filter gets an empty-section row.
     */
    private void buildItems(CarSearchResponse response) {
        // Example: preferred offers A and B, a not-preferred offer C, with the filter leaving A
        // only. The rows are: preferred header, A, not-preferred header, empty-section row. With
        // no not-preferred offers at all, that group gets no rows.
        items.clear();
        ArrayList<CarOffer> offers = allOffers(response);
        searchFilter.setOffers(offers);
        ArrayList<CarOffer> shown = searchFilter.filterOffers(offers);
        // resultsCount follows the filtered list, which drives the results and no-results
        // visibility.
        resultsCount = shown.size();
        for (String group : new String[]{CarOffer.GROUP_PREFERRED, CarOffer.GROUP_NOT_PREFERRED}) {
            boolean hadOffers = false;
            ArrayList<CarOfferItem> rows = new ArrayList<>();
            for (CarOffer offer : offers) {
                if (group.equals(offer.getGroup())) hadOffers = true;
            }
            for (CarOffer offer : shown) {
                // Each shown offer must have a rentalRate; its unit of measure goes into the row.
                if (group.equals(offer.getGroup())) rows.add(new CarOfferItem(offer, offer.rentalRate.uom));
            }
            // A group is skipped only when it had no offers before filtering; an emptied group
            // still shows its header.
            if (!hadOffers) continue;
            items.add(new CarOfferItem(group, true));
            // The false flag marks the empty-section row; the header row uses true.
            if (rows.isEmpty()) items.add(new CarOfferItem(group, false));
            items.addAll(rows);
        }
    }

    public CarOfferItem getItem(int position) {
        // Out-of-range positions give null, which onOfferClicked treats as a non-offer row.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int getItemsCount() { return items.size(); }

    public int getResultsCount() { return resultsCount; }

    /**
     * The list stays visible with zero matches while a filter is active, so the filter can be
     * changed; getNoResultsVisibility always returns the opposite.
     */
    public int getResultsVisibility() { return resultsCount > 0 || isFiltered() ? View.VISIBLE : View.GONE; }

    public int getNoResultsVisibility() { return resultsCount > 0 || isFiltered() ? View.GONE : View.VISIBLE; }

    public boolean hasOffers() { return resultsCount > 0; }

    public boolean hasRecommendedOffers() {
        // Looks at all offers of the response, before the filter.
        for (CarOffer offer : allOffers(getSearchResponse())) {
            if (CarOffer.GROUP_PREFERRED.equals(offer.getGroup())) return true;
        }
        return false;
    }

    public boolean isFiltered() { return searchFilter.isActive(); }

    public boolean isFilterActive() { return searchFilter.isActive(); }

    public CarSearchResultFilter getSearchFilter() { return searchFilter; }

    public Map getFilters() { return searchFilter.getValues(); }

    /** Takes the given filter values and re-lists the results. */
    public void applyFilters(Map filters) {
        // The values are set on the current filter, which is then republished; the rows change
        // only when an observer calls applyFilter().
        searchFilter.setValues(filters);
        applyFilter(searchFilter);
    }

    /** Takes the edited filter; observers of the filter then call applyFilter(). */
    public void applyFilter(CarSearchResultFilter filter) {
        // The caller's filter replaces the current one, so later filtering uses it.
        searchFilter = filter;
        filterLiveData.setValue(filter);
    }

    public void applyFilter() {
        buildItems(getSearchResponse());
    }

    public void observeFilter(LifecycleOwner owner, Observer observer) {
        // Earlier observers of the same owner are removed first, so registering again does not
        // rebuild the rows twice per change.
        filterLiveData.removeObservers(owner);
        filterLiveData.observe(owner, observer);
    }

    public MutableLiveData<Boolean> getIconHidden() { return iconHidden; }

    public void backToSection() { iconHidden.setValue(false); }

    public void onPreferredInfoClicked() { recommendedInfo.setValue(true); }

    // ---- offer selection and checkout loading ----

    /** Selects the offer of the row and starts loading everything checkout shows. */
    public void onOfferClicked(View view, int position) {
        CarOfferItem item = getItem(position);
        // Header and empty-section rows have no offer and are ignored.
        if (item == null || item.getOffer() == null) return;
        selectedCarOffer = item.getOffer();
        // The stored index is the row position, headers included, not an index into the offers.
        store.setSelectedIndex(position);
        // Data of any earlier offer is cleared before the new requests start, so
        // checkCheckoutDataLoaded cannot open checkout with stale pre-checkout, user or payment
        // data.
        carCheckoutViewModel = null;
        // The processing flag stands for the CDRs being in; it is reset here and set again after
        // fetchCdrs leads to a CDR load.
        store.postProcessing(false);
        store.clearPreCheckoutCar();
        store.postPreCheckoutUser(null);
        store.postFopResponse(null);
        checkoutLoading.setValue(false);
        // The four loads run in parallel; their callbacks post to the store, and checkout opens
        // only when all are in.
        new CarPreCheckoutClient().send(this, this);
        new UserPreCheckoutClient().send(this, telneTiaDetails);
        new CarFopFetcher().fetchFop(this, telneTiaDetails.getExternalGuid(), telneTiaDetails.getExternalSubGuid(), null);
        new NewFopBrandsLoader().fetch(this);
        fetchCdrs.setValue(true);
    }

    /** Checkout opens once the pre-checkout car and user, the forms of payment and the CDRs (the store's processing flag) are in. */
    public void checkCheckoutDataLoaded() {
        // Only ever sets true; screens call this as each piece arrives, and it fires once the last
        // one completes the set.
        if (selectedCarOffer != null && store.getPreCheckoutCar() != null && store.getPreCheckoutUser() != null
                && store.getFopResponse() != null && store.isProcessing()) {
            checkoutLoading.setValue(true);
        }
    }

    @Override
    public void onSuccess(PreCheckoutCarResponse response) { store.postPreCheckoutCar(response); }

    @Override
    public void onSuccess(PreCheckoutUserResponse response) {
        // Memberships are cleared when the response has no user checkout.
        store.setMemberships(response.getUserCheckout() != null ? response.getUserCheckout().getMemberships() : null);
        store.postPreCheckoutUser(response);
    }

    @Override
    public void onSuccess(NewFopBrands brands) { store.postFopBrands(brands); }

    @Override
    public void onFopResponse(FopResponse response) { store.postFopResponse(response); }

    @Override
    public void onBookingResponse(CarBookingResponse response) { store.postBookingResponse(response); }

    public CarOffer getSelectedCarOffer() { return selectedCarOffer; }

    public CarOffer getSelectedOffer() { return selectedCarOffer; }

    public CarOffer getSelectedCar() { return selectedCarOffer; }

    public void setVendorCode(String vendorCode) { this.vendorCode = vendorCode; }

    public FragmentHolder getCheckoutFragmentHolder() { return checkoutFragmentHolder; }

    private boolean isFreeCancellation() {
        // A case-insensitive match on "free", so "Free" also counts.
        return selectedCarOffer != null && selectedCarOffer.rentalRate != null
                && "free".equalsIgnoreCase(selectedCarOffer.rentalRate.cancellationPolicy);
    }

    /**
     * The checkout sections of the selected offer: pick-up and return cards, traveler with the
     * saved memberships, vehicle, price, extra charges of the pre-checkout rates, amenities,
     * emission and cancellation terms.
     */
    public CarCheckoutModel getCheckoutModel(Context context) {
        // Without an offer or search response only the cancellation flag is set on the returned
        // model.
        CarCheckoutModel model = new CarCheckoutModel(isFreeCancellation());
        CarSearchResponse response = getSearchResponse();
        if (selectedCarOffer == null || response == null || response.carSearchRS == null) return model;
        CarOffer offer = selectedCarOffer;
        // The search summary must be present once carSearchRS is.
        CarSearchSummary summary = response.carSearchRS.carSearchSummary;
        CarCheckoutInfoFactory factory = new CarCheckoutInfoFactory();
        // The pick-up and return cards show their info toggle only when getLocationInfo finds
        // blocks for that location.
        model.setLocationFrom(factory.buildGeneralInfo(summary.pickUpDate, summary.pickUpTime, response, offer, searchParams,
                getLocationInfo(true) == null ? View.GONE : View.VISIBLE, true));
        model.setLocationTo(factory.buildGeneralInfo(summary.returnDate, summary.returnTime, response, offer, searchParams,
                getLocationInfo(false) == null ? View.GONE : View.VISIBLE, false));
        model.setTravelerInfoModel(new CarTravelerDetails(membershipRows(store.getCarMemberships()), membershipRows(store.getAirlineMemberships()), telneTiaDetails));
        model.setEmission(offer.rentalRate.vehicle.emission);
        // An offer whose vendor is missing from vendorsInfo gets an empty Vendor.
        Vendor vendor = response.carSearchRS.vendorsInfo == null ? null : response.carSearchRS.vendorsInfo.get(offer.vendorCode);
        model.setVehicleInfo(new CarCheckoutVehicleInfo(offer, vendor == null ? new Vendor() : vendor));
        model.setPaymentInfo(new CarCheckoutPaymentInfo(offer, summary.rentalDays));
        PreCheckoutCarResponse car = store.getPreCheckoutCar();
        if (car != null && car.getCarCheckout() != null && car.getCarCheckout().getRates() != null && car.getCarCheckout().getRates().getExtras() != null) {
            Extras extras = car.getCarCheckout().getRates().getExtras();
            // The extra-fee section appears only when the pre-checkout rates carry extras; a
            // missing day, hour or mile rate becomes a null option.
            model.setExtraFeeModel(new NamedOptionSet(context.getString(R.string.additional_fees), offer.vendorCode, true,
                    toOption(extras.getAdditionalDay()), toOption(extras.getAdditionalHour()), toOption(extras.getAdditionalMile())));
        }
        // -1 stands for an unknown bag count, both when there is no bags object and when the count
        // itself is null.
        int large = offer.rentalRate.vehicle.bags != null && offer.rentalRate.vehicle.bags.largeBags != null ? offer.rentalRate.vehicle.bags.largeBags : -1;
        int small = offer.rentalRate.vehicle.bags != null && offer.rentalRate.vehicle.bags.smallBags != null ? offer.rentalRate.vehicle.bags.smallBags : -1;
        model.setAmenitiesModel(new CarAmenitiesModel(String.valueOf(offer.rentalRate.mileageAllowance), offer.rentalRate.uom,
                offer.rentalRate.isMileageUnlimited, offer.rentalRate.vehicle.transmission, offer.rentalRate.vehicle.seats, large, small, offer.rentalRate.uom));
        model.setCancellationModel(new TextCollapsingContainerModel(context.getString(R.string.booking_item_booking_cancellation_policy_title),
                context.getString(isFreeCancellation() ? R.string.car_free_cancellation : R.string.car_not_free_cancellation)));
        return model;
    }

    /** The picker rows: a Select row (no card), the saved memberships, then the AddNew row last. */
    private static ArrayList<Membership> membershipRows(ArrayList memberships) {
        ArrayList<Membership> rows = new ArrayList<>();
        // Two saved memberships give four rows: Select, the two saved ones, then AddNew.
        rows.add(new Membership("", "", false, "", "", MembershipCardTypes.Select.toString(), "", ""));
        if (memberships != null) rows.addAll(memberships);
        rows.add(new Membership("", "", false, "", "", MembershipCardTypes.AddNew.toString(), "", ""));
        return rows;
    }

    private static Option toOption(Extra extra) {
        // Null when the extra or its rate is missing.
        return extra == null || extra.getRate() == null ? null : new Option(extra.getRate().getCurrencyCode(), extra.getRate().getValue());
    }

    public CarCheckoutViewModel getCarCheckoutViewModel() { return carCheckoutViewModel; }

    public CarCheckoutViewModel getCheckoutViewModel() { return carCheckoutViewModel; }

    public CarCheckoutViewModel createCarCheckoutViewModel(CarCheckoutModel model, Context context) {
        // The checkout view model gets this class's one-shot events, so its taps reach the
        // observers registered here; the membership flags are read once, at creation.
        carCheckoutViewModel = new CarCheckoutViewModel(context, model, selectedCarOffer, flightNumberRequest,
                taxBreakdownRequest, conditionsRequest, store.getPrimaryMembership() != null,
                store.getSecondaryMembership() != null, isFreeCancellation());
        return carCheckoutViewModel;
    }

    /** The booking answer with the checkout's pick-up and return cards, vehicle and price. */
    public CarCheckoutSummary getCheckoutSummary() {
        // The checkout model is rebuilt with the app context; the booking response may still be
        // null when no booking has come back.
        CarCheckoutModel model = getCheckoutModel(AppContext.getContext());
        return new CarCheckoutSummary((CarBookingResponse) store.getBookingResponseLiveData().getValue(),
                model.getLocationFrom(), model.getLocationTo(), model.getVehicleInfo(), model.getPaymentInfo(), false, false, false);
    }

    public CarConfirmationViewModel createConfirmationViewModel(CarCheckoutSummary summary, CarListCallbacks actions) {
        return new CarConfirmationViewModel(summary, actions, taxBreakdownRequest, conditionsRequest);
    }

    /** The pick-up (true) or drop-off (false) card asks for its more-info sheet. */
    public void onToggleClicked(boolean pickup) { (pickup ? pickupInfoRequest : dropoffInfoRequest).setValue(true); }

    /** The CDR preview asks for the CDR sheet. */
    public void onResetClicked() { cdrRequest.setValue(true); }

    // ---- checkout sheets and pickers ----

    public String getTermsUrl() {
        PreCheckoutCarResponse car = store.getPreCheckoutCar();
        // The first link of the pre-checkout car, or null without one.
        return car != null && car.getCarCheckout() != null && car.getCarCheckout().getLinks() != null
                && !car.getCarCheckout().getLinks().isEmpty() ? car.getCarCheckout().getLinks().get(0) : null;
    }

    private static ArrayList<TextCollapsingContainerModel> toModels(ArrayList<TextBlock> blocks) {
        ArrayList<TextCollapsingContainerModel> list = new ArrayList<>();
        if (blocks == null) return list;
        for (TextBlock block : blocks) {
            // The title parts are joined with spaces and the description parts with line breaks.
            list.add(new TextCollapsingContainerModel(String.join(" ", block.getTitle()), String.join("\n", block.getDescription())));
        }
        return list;
    }

    /** "conditions" holds the rate conditions of the pre-checkout car; null without one. */
    public HashMap getConditions() {
        PreCheckoutCarResponse car = store.getPreCheckoutCar();
        if (car == null || car.getCarCheckout() == null || car.getCarCheckout().getRates() == null) return null;
        HashMap data = new HashMap();
        data.put("conditions", toModels(car.getCarCheckout().getRates().getConditions()));
        return data;
    }

    /** Info blocks of the pick-up (true) or return (false) location; null when there are none. */
    public ArrayList getLocationInfo(boolean pickup) {
        PreCheckoutCarResponse car = store.getPreCheckoutCar();
        if (selectedCarOffer == null || car == null || car.getCarCheckout() == null || car.getCarCheckout().getLocations() == null) return null;
        // The locations of the pre-checkout car are keyed by the offer's location references.
        String ref = pickup ? selectedCarOffer.pickUpLocation.locationRef : selectedCarOffer.returnLocation.locationRef;
        Location location = car.getCarCheckout().getLocations().get(ref);
        return location == null ? null : toModels(location.getInfo());
    }

    /** Subtotal, fees and total charge of the pre-checkout rates; null without them. */
    public Bundle getTaxBreakdownArgs(Context context) {
        PreCheckoutCarResponse car = store.getPreCheckoutCar();
        if (car == null || car.getCarCheckout() == null || car.getCarCheckout().getRates() == null) return null;
        Bundle args = new Bundle();
        // Each value reads as currency code, a space, then the amount, for example "USD 120". The
        // subtotal, total fees and total charge must be present whenever rates are.
        args.putString("SUB_TOTAL", car.getCarCheckout().getRates().getSubTotal().getCurrencyCode() + " " + car.getCarCheckout().getRates().getSubTotal().getValue());
        args.putString("TAX", car.getCarCheckout().getRates().getTotalFees().getCurrencyCode() + " " + car.getCarCheckout().getRates().getTotalFees().getValue());
        args.putString("TOTAL", car.getCarCheckout().getRates().getTotalCharge().getCurrencyCode() + " " + car.getCarCheckout().getRates().getTotalCharge().getValue());
        return args;
    }

    public String getActionBarTitle(Context context) { return context.getString(R.string.flight_booking_checkout); }

    public String getActionBarSubtitle() { return ""; }

    public void setFlightNumber(String flightNumber) { this.flightNumber = flightNumber; }

    public String getFlightNumber() { return flightNumber; }

    public void setLoyaltyMembership(Membership membership) {
        // Every chosen card is kept in the new list, while the store holds only the latest as
        // primary; the airline card setter below does the same with the secondary membership.
        newLoyaltyCards.add(membership);
        store.setPrimaryMembership(membership);
    }

    public void setAirlineMembership(Membership membership) {
        newAirlineCards.add(membership);
        store.setSecondaryMembership(membership);
    }

    public ArrayList getSavedLoyaltyCards() { return store.getCarMemberships(); }

    public ArrayList getSavedAirlineCards() { return store.getAirlineMemberships(); }

    public ArrayList getNewLoyaltyCards() { return newLoyaltyCards; }

    public ArrayList getNewAirlineCards() { return newAirlineCards; }

    public Membership getPrimaryMembership() { return store.getPrimaryMembership(); }

    public Membership getFrequentTravelerMembership() { return store.getSecondaryMembership(); }

    // ---- payment ----

    /** Saved forms of payment preferred for cars, or all of them when none is. */
    public ArrayList getSavedPaymentForms() {
        // Example: three saved cards with one preferred for cars give that one card; with none
        // preferred, a copy of all three is returned.
        ArrayList<SavedPaymentMethod> forms = new ArrayList<>();
        FopResponse fop = store.getFopResponse();
        if (fop == null || fop.getSavedCards() == null) return forms;
        for (SavedPaymentMethod method : fop.getSavedCards()) {
            if (method.getPreferredCar()) forms.add(method);
        }
        return forms.isEmpty() ? new ArrayList<>(fop.getSavedCards()) : forms;
    }

    public ArrayList getPaymentMethods(ArrayList savedPaymentForms) {
        ArrayList<PaymentControllerCreditCard> cards = new ArrayList<>();
        for (Object o : savedPaymentForms) {
            SavedPaymentMethod method = (SavedPaymentMethod) o;
            // Each saved form must have its meta, which supplies the expiry. Its description sits
            // in the slot where a new card carries its number, which is what notifyCardSelected
            // later matches.
            cards.add(new PaymentControllerCreditCard(method.getType(), method.getId(), method.getDescription(),
                    method.getMeta().getExpiredMonth(), method.getMeta().getExpiredYear(), false, false,
                    PaymentControllerCreditCard.CardSource.SERVER, method.getBillingAddress(), false, true));
        }
        return cards;
    }

    public boolean shouldShowSavedCards(ArrayList savedPaymentForms) { return !savedPaymentForms.isEmpty(); }

    /** The first saved form is preselected; -1 when there is none. */
    public int getSelectedCardIndex(ArrayList savedPaymentForms) {
        // Not only a lookup: the first form becomes the selected payment method, here and in the
        // store.
        if (savedPaymentForms.isEmpty()) return -1;
        selectedPaymentMethod = (SavedPaymentMethod) savedPaymentForms.get(0);
        store.setSavedPaymentMethod(selectedPaymentMethod);
        return 0;
    }

    public SavedPaymentMethod getSelectedPaymentMethod() { return selectedPaymentMethod; }

    public PaymentControllerCreditCard getCurrentCreditCard() {
        // Null until a new card has been entered.
        if (newCard == null) return null;
        return new PaymentControllerCreditCard(newCard.cardTypeCode, PaymentControllerCreditCard.CardSource.NEW.toString(),
                newCard.cardNumber, newCard.expirationMonth, newCard.expirationYear, true, true, newCard.cvv,
                PaymentControllerCreditCard.CardSource.NEW, newCard.billingAddress, false, false);
    }

    public HashMap getAvailableCreditCards() { return CommonBookingHelper.getCreditCardTypesByName(AppContext.getContext()); }

    public void onNewCardSelected(AbstractCreditCard card, boolean dontAddCard) {
        newCard = card;
        store.setCreditCard(card);
        // The new card becomes the selected payment method through the same matching that the
        // picker uses.
        notifyCardSelected(card.cardNumber);
    }

    /**
     * A missing method also counts as new.
     */
    public boolean isNewCard(SavedPaymentMethod method) { return method == null || PaymentControllerCreditCard.CardSource.NEW.toString().equals(method.getId()); }

    /**
     * Whether the card expires before the pick-up day (true) or the return day (false) of the
     * search. The card is valid to the end of its expiry month.
     */
    public boolean isCardExpiring(SavedPaymentMethod method, CarSearchParams params, boolean beforePickup) {
        // Without a method, its meta or the search params, the card is not treated as expiring.
        if (method == null || method.getMeta() == null || params == null) return false;
        int year = method.getMeta().getExpiredYear();
        // A two-digit year gets 2000 added; four-digit years stay as they are.
        if (year < 100) year += 2000;
        Calendar validUntil = Calendar.getInstance();
        validUntil.clear();
        // Calendar months count from 0, so a stored month of 5 sets 1 June; with 1-based expiry
        // months this is the first day after the expiry month.
        validUntil.set(year, method.getMeta().getExpiredMonth(), 1);
        long day = beforePickup ? params.getSelectedDay1() : params.getSelectedDay2();
        // The card counts as expiring when the chosen day is at or after that first day.
        return day >= validUntil.getTimeInMillis();
    }

    @Override
    public void onAddNewCard() { addCard.setValue(true); }

    @Override
    public void notifyCardSelected(String cardNumber) {
        // The new card, listed first on the checkout, is booked as a payment method of id NEW.
        if (newCard != null && newCard.cardNumber.equals(cardNumber)) {
            // The last four digits: "4111111111111111" gives "1111"; a number shorter than four
            // characters is taken whole.
            String last4 = cardNumber.substring(Math.max(0, cardNumber.length() - 4));
            // The expiry text is month/year as stored, for example 7 and 27 give "7/27".
            selectedPaymentMethod = new SavedPaymentMethod(PaymentControllerCreditCard.CardSource.NEW.toString(), cardNumber,
                    newCard.cardTypeCode, "", "", false, false, false, false,
                    new PaymentMethodData(last4, "", false, newCard.expirationMonth + "/" + newCard.expirationYear, newCard.cardTypeCode),
                    "", newCard.billingAddress);
            store.setSavedPaymentMethod(selectedPaymentMethod);
        }
        // Saved cards are matched by description; a match replaces any new-card selection, and
        // with several matches the last one wins.
        for (Object o : getSavedPaymentForms()) {
            SavedPaymentMethod method = (SavedPaymentMethod) o;
            if (method.getDescription().equals(cardNumber)) {
                selectedPaymentMethod = method;
                store.setSavedPaymentMethod(method);
            }
        }
    }

    @Override
    public void onCountryClick() {}

    @Override
    public void onSaveCardEnabled() {}

    @Override
    public void onExpirationSet(int selectedYear, int selectedMonthOfYear) {}

    /**
     * Card selection always passes; the other checks go to CommonBookingHelper.
     */
    @Override
    public PaymentMethodController.ValidationStatus validateCardSelected(Spinner spinner) { return PaymentMethodController.ValidationStatus.VALID; }

    @Override
    public PaymentMethodController.ValidationStatus validateExpirationDate(TextView tv) { return CommonBookingHelper.validateExpiryDate(tv); }

    @Override
    public PaymentMethodController.ValidationStatus validateRequiredField(TextView tv) { return CommonBookingHelper.validateNotEmpty(tv); }

    @Override
    public PaymentMethodController.ValidationStatus validateCvv(TextView tv) { return CommonBookingHelper.validateCvv(tv); }

    @Override
    public PaymentMethodController.ValidationStatus validateCardType(Spinner spinner) { return CommonBookingHelper.validateSpinnerSelection(spinner); }

    @Override
    public PaymentMethodController.ValidationStatus validateCardNumber(TextView tv) { return CommonBookingHelper.validateCardNumber(tv); }

    // ---- booking, approval, session ----

    public void requestTripApproval() { tripApproval.submitCarFlag(this); }

    public LiveData getTripApprovalResponse() { return tripApproval.getFlagResult(); }

    /** The session runs out SESSION_TIMEOUT_MS after the last search. */
    public boolean isSessionExpired() {
        // 20 × 60 × 1000 = 1,200,000 ms: a search answered at time t expires once now − t exceeds
        // that, or as soon as the flag is set.
        return sessionExpired || System.currentTimeMillis() - store.getLastSearchTime() > SESSION_TIMEOUT_MS;
    }

    public void setSessionExpired(boolean expired) {
        sessionExpired = expired;
        // Only true fires the timeout event; false just clears the flag.
        if (expired) sessionTimeout.setValue(true);
    }

    public void handleSessionTimeout(Activity activity) { endBookingFlow(activity); }

    public void onCheckoutClosed() {
        // The checkout fragment is released too, so card pickers no longer reach its adapters.
        selectedCarOffer = null;
        carCheckoutViewModel = null;
        checkoutFragmentHolder.setFragment(null);
    }

    public void finishBooking(Activity activity) {
        // The store is cleared before the activity finishes.
        endBookingFlow(activity);
        activity.finish();
    }

    /** Clears the flow's stored state; search params and the selected index survive (see reset). */
    public void endBookingFlow(Activity activity) {
        onCheckoutClosed();
        // The store is reset only for an activity that is a LifecycleOwner; otherwise its data
        // stays.
        if (activity instanceof LifecycleOwner) store.reset((LifecycleOwner) activity);
    }

    @Override
    public void onDismiss() {}

    /**
     * Selecting an item opens the pick-up info sheet.
     */
    @Override
    public void onItemSelected() { pickupInfoRequest.setValue(true); }

    @Override
    public void onRetry() {}

    // ---- observers ----

    public void observeCheckoutLoading(LifecycleOwner owner, Observer<? super Boolean> observer) { checkoutLoading.observe(owner, observer); }

    public void observeAddCard(LifecycleOwner owner, Observer<? super Boolean> observer) { addCard.observe(owner, observer); }

    /**
     * Errors come from the store, where onError posts them for every API type.
     */
    public void observeApiError(LifecycleOwner owner, Observer<? super HappyBaseError> observer) { store.observeErrors(owner, observer); }

    public void observeFopResponse(LifecycleOwner owner, Observer<? super FopResponse> observer) { store.observeFopResponse(owner, observer); }

    public void observePreCheckoutUser(LifecycleOwner owner, Observer<? super PreCheckoutUserResponse> observer) { store.observePreCheckoutUser(owner, observer); }

    public void observePreCheckoutCar(LifecycleOwner owner, Observer<? super PreCheckoutCarResponse> observer) { store.observePreCheckoutCar(owner, observer); }

    public void observeNewFopBrands(LifecycleOwner owner, Observer<? super NewFopBrands> observer) { store.observeFopBrands(owner, observer); }

    /** The loyalty picker opens when the AddNew row of the loyalty plans is chosen. */
    public void observeLoyaltyCardRequest(LifecycleOwner owner, Observer<? super Boolean> observer) { store.observeCheckoutStarted(owner, observer); }

    /** The airline card picker opens when the AddNew row of the frequent traveler cards is chosen. */
    public void observeAirlineCardRequest(LifecycleOwner owner, Observer<? super Boolean> observer) { store.observeSearchStarted(owner, observer); }

    public void observeFlightNumberRequest(LifecycleOwner owner, Observer<? super Boolean> observer) { flightNumberRequest.observe(owner, observer); }

    public void observeTaxBreakdownRequest(LifecycleOwner owner, Observer<? super Boolean> observer) { taxBreakdownRequest.observe(owner, observer); }

    public void observePickupInfoRequest(LifecycleOwner owner, Observer<? super Boolean> observer) { pickupInfoRequest.observe(owner, observer); }

    public void observeDropoffInfoRequest(LifecycleOwner owner, Observer<? super Boolean> observer) { dropoffInfoRequest.observe(owner, observer); }

    public void observeConditionsRequest(LifecycleOwner owner, Observer<? super Boolean> observer) { conditionsRequest.observe(owner, observer); }

    public void observeCdrRequest(LifecycleOwner owner, Observer<? super Boolean> observer) { cdrRequest.observe(owner, observer); }

    public void observeFetchCdrs(LifecycleOwner owner, Observer<? super Boolean> observer) { fetchCdrs.observe(owner, observer); }

    /**
     * Fires from the store's processing flag, which onOfferClicked set false and which
     * checkCheckoutDataLoaded requires to be true.
     */
    public void observeCdrsFetched(LifecycleOwner owner, Observer<? super Boolean> observer) { store.observeProcessing(owner, observer); }

    public void observeRecommendedInfo(LifecycleOwner owner, Observer<? super Boolean> observer) { recommendedInfo.observe(owner, observer); }

    public void observeSessionTimeout(LifecycleOwner owner, Observer<? super Boolean> observer) { sessionTimeout.observe(owner, observer); }
}
