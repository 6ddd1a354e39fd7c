/*
 * Holds the state of one car booking flow in a single lazily created instance that every caller
 * shares. Network results are pushed in through the post methods, and screens subscribe through
 * the observe methods. Plain fields hold the user's choices: card, saved payment, memberships and
 * selected index. observeSearchResults starts the search itself, so setSearchParams must be called
 * before it. reset returns most of the state to empty between flows.
 */
package com.welderel.car.model;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import beldezo.creditcard.AbstractCreditCard;
import beldezo.creditcard.model.NewFopBrands;

import com.galletix.model.SingleLiveEvent;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.welderel.car.logic.CarBookingViewModel;
import com.welderel.car.logic.api.CarSearchApi;
import com.welderel.car.model.booking.response.CarBookingResponse;
import com.welderel.car.model.prebooking.response.FopResponse;
import com.welderel.car.model.prebooking.response.Membership;
import com.welderel.car.model.prebooking.response.PreCheckoutCarResponse;
import com.welderel.car.model.prebooking.response.PreCheckoutUserResponse;
import com.welderel.car.model.prebooking.response.SavedPaymentMethod;
import com.welderel.common.utils.CollectionUtils;

import java.util.ArrayList;

/*
	Process-wide holder for the state of the current car booking flow.
 */
public class CarBookingStore {

    /**
     * Each slot is written with postValue, so a writer may call from any thread. The value is
     * applied later on the main thread, and if several posts land before that runs, observers see
     * only the last one.
     */
    private final MutableLiveData<CarSearchResponse> searchResults = new MutableLiveData<>();
    private final MutableLiveData<CarBookingResponse> bookingResponse = new MutableLiveData<>();
    private final MutableLiveData<FopResponse> fopResponse = new MutableLiveData<>();
    private final MutableLiveData<PreCheckoutUserResponse> preCheckoutUser = new MutableLiveData<>();
    private final MutableLiveData<PreCheckoutCarResponse> preCheckoutCar = new MutableLiveData<>();
    private final MutableLiveData<NewFopBrands> fopBrands = new MutableLiveData<>();
    private final MutableLiveData<Boolean> busy = new MutableLiveData<>(false);
    /**
     * searchStarted and checkoutStarted are only ever posted true, so their observers react to the
     * event arriving rather than to the value. processing carries the boolean that was actually
     * passed in.
     */
    private final SingleLiveEvent<HappyBaseError> errors = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> searchStarted = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> checkoutStarted = new SingleLiveEvent<>();
    private final SingleLiveEvent<Boolean> processing = new SingleLiveEvent<>();

    /**
     * volatile is required for the double-checked locking in getInstance, so that a thread seeing
     * a non-null reference also sees a fully constructed object.
     */
    private static volatile CarBookingStore instance;
    private CarSearchParams searchParams;
    private ArrayList memberships;
    private AbstractCreditCard creditCard = null;
    private int selectedIndex = 0;
    /**
     * Prevents duplicate searches. observeSearchResults sets it when it fires a request, and
     * postSearchResponse and reset clear it.
     */
    private boolean searchRequested = false;
    private boolean ready = false;
    private boolean active = false;
    private SavedPaymentMethod savedPayment = null;
    private Membership primaryMembership = null;
    private Membership secondaryMembership = null;
    /**
     * Starts at 0 and is set to -1 by reset. getLastSearchTime treats any value that is not
     * positive as "no search yet".
     */
    private long lastSearchTime;

    private CarBookingStore() {}

    /**
     * The type is compared case-insensitively with the enum's toString, so "car" and "CAR" both
     * match. A membership whose getType returns null throws NullPointerException here.
     */
    private static boolean isNotCarMembership(Membership membership) {
        return !membership.getType().equalsIgnoreCase(MembershipCardTypes.Car.toString());
    }

    private static boolean isNotAirlineMembership(Membership membership) {
        return !membership.getType().equalsIgnoreCase(MembershipCardTypes.Airline.toString());
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static CarBookingStore getInstance() {
        if (instance == null) {
            synchronized (CarBookingStore.class) {
                if (instance == null) instance = new CarBookingStore();
            }
        }
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    public void postError(HappyBaseError error) {
        errors.postValue(error);
    }

    public void postBookingResponse(CarBookingResponse response) {
        bookingResponse.postValue(response);
    }

    /**
     * The flag is cleared before the post, so a later observeSearchResults can start a fresh
     * search even before this response reaches observers.
     */
    public void postSearchResponse(CarSearchResponse response) {
        searchRequested = false;
        searchResults.postValue(response);
    }

    public void observeBookingResponse(LifecycleOwner owner, Observer<? super CarBookingResponse> observer) {
        bookingResponse.observe(owner, observer);
    }

    /**
     * Attaches the observer first, then searches only if no request is pending and parameters
     * exist. On the first call after setSearchParams, a request is fired and the flag is set. A
     * second call while the flag is set, for example from a re-created screen, only reattaches and
     * receives the last posted value. With null params, nothing is requested.
     */
    public void observeSearchResults(LifecycleOwner owner, Observer<? super CarSearchResponse> observer, CarSearchApi.SearchListener listener, CarBookingViewModel viewModel) {
        searchResults.observe(owner, observer);
        if (!searchRequested && searchParams != null) {
            searchRequested = true;
            CarSearchApi.search(searchParams, listener, viewModel.getSearchContext());
        }
    }

    public void observeCheckoutStarted(LifecycleOwner owner, Observer<? super Boolean> observer) {
        checkoutStarted.observe(owner, observer);
    }

    public void observeSearchStarted(LifecycleOwner owner, Observer<? super Boolean> observer) {
        searchStarted.observe(owner, observer);
    }

    public void observeErrors(LifecycleOwner owner, Observer<? super HappyBaseError> observer) {
        errors.observe(owner, observer);
    }

    public void observeProcessing(LifecycleOwner owner, Observer<? super Boolean> observer) {
        processing.observe(owner, observer);
    }

    public void observeFopResponse(LifecycleOwner owner, Observer<? super FopResponse> observer) {
        fopResponse.observe(owner, observer);
    }

    public void observeFopBrands(LifecycleOwner owner, Observer<? super NewFopBrands> observer) {
        fopBrands.observe(owner, observer);
    }

    public void observePreCheckoutCar(LifecycleOwner owner, Observer<? super PreCheckoutCarResponse> observer) {
        preCheckoutCar.observe(owner, observer);
    }

    public void observePreCheckoutUser(LifecycleOwner owner, Observer<? super PreCheckoutUserResponse> observer) {
        preCheckoutUser.observe(owner, observer);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setMemberships(ArrayList memberships) {
        this.memberships = memberships;
    }

    public void setSearchParams(CarSearchParams searchParams) {
        this.searchParams = searchParams;
    }

    public void postProcessing(boolean processing) {
        this.processing.postValue(processing);
    }

    public void postFopResponse(FopResponse response) {
        this.fopResponse.postValue(response);
    }

    public void setCreditCard(AbstractCreditCard creditCard) {
        this.creditCard = creditCard;
    }

    public void postFopBrands(NewFopBrands brands) {
        fopBrands.postValue(brands);
    }

    public void postPreCheckoutCar(PreCheckoutCarResponse response) {
        preCheckoutCar.postValue(response);
    }

    public void postPreCheckoutUser(PreCheckoutUserResponse response) {
        preCheckoutUser.postValue(response);
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setSavedPaymentMethod(SavedPaymentMethod savedPaymentMethod) {
        this.savedPayment = savedPaymentMethod;
    }

    public void postCheckoutStarted() {
        this.checkoutStarted.postValue(true);
    }

    public void setPrimaryMembership(Membership primaryMembership) {
        this.primaryMembership = primaryMembership;
    }

    public void postSearchStarted() {
        this.searchStarted.postValue(true);
    }

    public void setSecondaryMembership(Membership secondaryMembership) {
        this.secondaryMembership = secondaryMembership;
    }

    /**
     * Observers of preCheckoutCar receive null after this call, so they must handle a null
     * response.
     */
    public void clearPreCheckoutCar() {
        preCheckoutCar.postValue(null);
    }

    public void setLastSearchTime(long lastSearchTime) {
        this.lastSearchTime = lastSearchTime;
    }

    /**
     * Observers are removed before null is posted, so the given owner's observers do not receive
     * the nulls. Observers registered by other owners still do. searchParams, selectedIndex, and
     * the pre-checkout, brand and event slots keep their values.
     */
    public void reset(LifecycleOwner owner) {
        searchResults.removeObservers(owner);
        searchResults.postValue(null);
        bookingResponse.removeObservers(owner);
        bookingResponse.postValue(null);
        this.fopResponse.removeObservers(owner);
        this.fopResponse.postValue(null);
        this.memberships = null;
        this.creditCard = null;
        this.savedPayment = null;
        this.primaryMembership = null;
        this.secondaryMembership = null;
        searchRequested = false;
        ready = false;
        active = false;
        lastSearchTime = -1L;
    }

    public LiveData getBookingResponseLiveData() {
        return bookingResponse;
    }

    public ArrayList getMemberships2() {
        return memberships;
    }

    public CarSearchParams getSearchParams() {
        return searchParams;
    }

    public LiveData getSearchResultsLiveData() {
        return searchResults;
    }

    /**
     * getValue returns what has already been applied. Right after a post from a background thread
     * it may still return the previous value, or null if nothing was applied yet.
     */
    public FopResponse getFopResponse() {
        return fopResponse.getValue();
    }

    public HappyBaseError getError() {
        return errors.getValue();
    }

    public AbstractCreditCard getCreditCard() {
        return creditCard;
    }

    public NewFopBrands getFopBrands() {
        return fopBrands.getValue();
    }

    public PreCheckoutCarResponse getPreCheckoutCar() {
        return preCheckoutCar.getValue();
    }

    public PreCheckoutUserResponse getPreCheckoutUser() {
        return preCheckoutUser.getValue();
    }

    /**
     * Returns null when there is no user response, no user checkout, or no memberships. Otherwise
     * it filters a new copy, so the response's own list is left unchanged. The result may be empty
     * if no membership is of the car type.
     */
    public ArrayList getCarMemberships() {
        ArrayList carMemberships = null;
        if (preCheckoutUser.getValue() != null && preCheckoutUser.getValue().getUserCheckout() != null && CollectionUtils.isNotEmptyCollection(preCheckoutUser.getValue().getUserCheckout().getMemberships())) {
            carMemberships = new ArrayList(preCheckoutUser.getValue().getUserCheckout().getMemberships());
            carMemberships.removeIf(c -> isNotCarMembership((Membership) c));
        }
        return carMemberships;
    }

    public ArrayList getAirlineMemberships() {
        ArrayList airlineMemberships = null;
        if (preCheckoutUser.getValue() != null && preCheckoutUser.getValue().getUserCheckout() != null && CollectionUtils.isNotEmptyCollection(preCheckoutUser.getValue().getUserCheckout().getMemberships())) {
            airlineMemberships = new ArrayList(preCheckoutUser.getValue().getUserCheckout().getMemberships());
            airlineMemberships.removeIf(c -> isNotAirlineMembership((Membership) c));
        }
        return airlineMemberships;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public SavedPaymentMethod getSavedPaymentMethod() {
        return savedPayment;
    }

    public Membership getPrimaryMembership() {
        return primaryMembership;
    }

    public Membership getSecondaryMembership() {
        return secondaryMembership;
    }

    /**
     * Example: after reset, lastSearchTime is -1, so the current clock time is returned. A stored
     * 1000 would be returned as 1000.
     */
    public long getLastSearchTime() {
        return lastSearchTime > 0 ? lastSearchTime : System.currentTimeMillis();
    }

    /**
     * Guards the Boolean unboxing. The result is false until a true posted through postProcessing
     * has been applied.
     */
    public boolean isProcessing() {
        return processing != null && processing.getValue() != null && processing.getValue();
    }

    public boolean isSearchRequested() {
        return searchRequested;
    }
}
