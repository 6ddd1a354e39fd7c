/*
 * Holds the search screens and the state shared while picking dates, times and places.
 * registerSearchScreen builds one SearchScreen per screen type and stores it by that type.
 * currentScreen selects the item that the apply and observe methods reach through
 * getCurrentSearchItem. Picker setup stores the selected hour resource ids and labels, and the
 * changed flags record which side was edited. applyDateSelection and applyTimePreferences then
 * copy that state into the current item. Each observe method attaches an observer to one LiveData,
 * and buildTelneTiaInfo turns the stored intent extras into a CarBookingDetails.
 */
package com.welderel.newsearch.view;

import android.os.Bundle;
import android.widget.NumberPicker;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.galletix.cwttogo.R;
import com.galletix.model.SingleLiveEvent;
import com.galletix.utils.AppContext;
import com.utils.common.utils.Pair2;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.model.CarBookingDetails;
import com.welderel.newsearch.SearchStrategyFactory;
import com.welderel.newsearch.model.AgeData;
import com.welderel.newsearch.model.LoyaltyData;
import com.welderel.newsearch.model.TimeData;

import java.text.ParseException;
import java.util.HashMap;

public class SearchViewModel extends ViewModel {

    /**
     * Maps a screen type string to its SearchScreen. Only registerSearchScreen fills it, one entry
     * per type, and a second registration for the same type replaces the first.
     */
    HashMap searchItemsByScreen = new HashMap();
    SingleLiveEvent roundTripFlag;
    SingleLiveEvent timeSelection;
    SingleLiveEvent departureTimeOption;
    private String departureLabel;
    private String arrivalLabel;
    /**
     * Hour values. setupTimePicker stores a string resource id taken from its input array, while
     * setArrivalValue and setDepartureValue store any int.
     */
    private int selectedDepartureValue;
    private int selectedArrivalValue;
    SingleLiveEvent dateSelection;
    SingleLiveEvent arrivalTimeOption;
    /**
     * Holds the current screen type string, which is the key into searchItemsByScreen.
     */
    MutableLiveData currentScreen;
    SingleLiveEvent hotelFlag = new SingleLiveEvent();
    SingleLiveEvent carFlag = new SingleLiveEvent();
    private MutableLiveData messageLiveData = new MutableLiveData();
    private MutableLiveData errorLiveData = new MutableLiveData();

    /**
     * Set through their setters and read by applyDateSelection to decide which side to apply;
     * nothing in this class resets them.
     */
    private boolean departureChanged = false;
    private boolean arrivalChanged = false;
    SingleLiveEvent searchRequested = new SingleLiveEvent();
    SingleLiveEvent cabinOption = new SingleLiveEvent();

    /**
     * Starts as an empty Bundle so buildTelneTiaInfo can run before setIntentExtras is
     * called.
     */
    private Bundle intentExtras = new Bundle();

    public SearchViewModel() {
        currentScreen = new MutableLiveData();
        roundTripFlag = new SingleLiveEvent();

        timeSelection = new SingleLiveEvent();
        departureTimeOption = new SingleLiveEvent();
        dateSelection = new SingleLiveEvent();
        arrivalTimeOption = new SingleLiveEvent();
    }

    public SingleLiveEvent getHotelFlag() {
        return hotelFlag;
    }

    /**
     * An unknown screen type leaves the map unchanged. Only the train and car strategies receive
     * the date formatter.
     */
    public void registerSearchScreen(String screenType, DateFormatter dateFormatter) {
        SearchStrategyFactory factory = new SearchStrategyFactory();
        switch (screenType) {
            case "FLIGHT_SEARCH_SCREEN":
                searchItemsByScreen.put("FLIGHT_SEARCH_SCREEN", factory.createFlightStrategy(this));
                break;
            case "TRAIN_SEARCH_SCREEN":
                searchItemsByScreen.put("TRAIN_SEARCH_SCREEN", factory.createTrainStrategy(this, dateFormatter));
                break;
            case "HOTEL_SEARCH_SCREEN":
                searchItemsByScreen.put("HOTEL_SEARCH_SCREEN", factory.createHotelStrategy(this));
                break;
            case "CAR_SEARCH_SCREEN":
                searchItemsByScreen.put("CAR_SEARCH_SCREEN", factory.createCarStrategy(this, dateFormatter));
                break;
        }
    }


    /**
     * Only the train and car types have a title. Any other type, an empty one included, gives an
     * empty string.
     */
    private String screenTitle(String screenType) {
        String screenTitle = "";
        switch (screenType) {
            case "TRAIN_SEARCH_SCREEN":
                screenTitle = AppContext.getString(R.string.train);
                break;
            case "CAR_SEARCH_SCREEN":
                screenTitle = AppContext.getString(R.string.car);
                break;
        }
        return screenTitle;
    }

    /**
     * Resolves the hour resource ids to strings and selects the one equal to defaultValue, or the
     * first if none matches. It then configures the picker and stores the matching resource id as
     * the departure or arrival value. Example: three ids whose texts are A, B and C, with
     * defaultValue B, select index 1 and store the second id. The array must not be empty, because
     * index 0 is read even when nothing matches.
     */
    public void setupTimePicker(NumberPicker picker, int[] departDefaultHours, boolean isDepartment, String defaultValue) {
        String[] items = processDepartureHours(departDefaultHours);
        int selectedOption = indexOfValue(items, defaultValue);
        setupPicker(picker, items, selectedOption);
        if (isDepartment) {
            selectedDepartureValue = departDefaultHours[selectedOption];
        } else {
            selectedArrivalValue = departDefaultHours[selectedOption];
        }
    }

    /**
     * Same steps as setupTimePicker for ready-made labels, but it stores the selected label text
     * rather than a resource id.
     */
    public void setupLabelPicker(NumberPicker picker, String[] items, String defaultValue, boolean isDepartment) {
        int selectedOption = indexOfValue(items, defaultValue);
        setupPicker(picker, items, selectedOption);
        if (isDepartment) {
            departureLabel = items[selectedOption];
        } else {
            arrivalLabel = items[selectedOption];
        }
    }

    /**
     * The range runs from 0 to length minus 1, and the displayed values map each index to its
     * text, so setValue takes an index. For three items the maximum is 2.
     */
    private void setupPicker(NumberPicker picker, String[] items, int selectedOption) {
        picker.setDisplayedValues(items);
        picker.setMinValue(0);
        picker.setMaxValue(items.length - 1);
        picker.setWrapSelectorWheel(true);
        picker.setEnabled(true);
        picker.setValue(selectedOption);
    }

    /**
     * Resolves each resource id through AppContext in order, so picker index i matches input index
     * i.
     */
    private String[] processDepartureHours(int[] departDefaultHours) {

        String[] hours = new String[departDefaultHours.length];
        for (int i = 0; i < departDefaultHours.length; i++) {
            int resource = departDefaultHours[i];
            hours[i] = AppContext.getString(resource);
        }
        return hours;
    }

    /**
     * The current screen type must already be registered. Otherwise getCurrentSearchItem returns
     * null and getLoadingState cannot be called.
     */
    public void observeSearchResults(LifecycleOwner owner, Observer observer) {
        getCurrentSearchItem()
                .getLoadingState()
                .observe(owner, observer);
    }

    /**
     * Defaults to the car screen when no type is set yet. postValue delivers that value later on
     * the main thread, after this method returns.
     */
    public void observeScreenType(LifecycleOwner lifecycleOwner, Observer observer) {
        currentScreen.observe(lifecycleOwner, observer);
        if (currentScreen.getValue() == null) {
            currentScreen.postValue("CAR_SEARCH_SCREEN");
        }
    }

    public void requestSearch() {
        searchRequested.setValue(true);
    }

    /**
     * Forwards the place to the current item and always returns 0.
     */
    public int applySelectedPlace(AgeData place) {
        getCurrentSearchItem().onAirportChosen(place);
        return 0;
    }

    public SearchScreen getSearchItem(String scrType) {
        return (SearchScreen) searchItemsByScreen.get(scrType);
    }

    /**
     * Returns null when no screen type is set or none is registered for it.
     */
    public SearchScreen getCurrentSearchItem() {
        return getSearchItem((String) currentScreen.getValue());
    }

    public void setScreenType(String screenType) {
        currentScreen.setValue(screenType);
    }

    public void applySearchState(LoyaltyData newState) {
        getCurrentSearchItem().onSearchChanged(newState);
    }

    /**
     * Each flag applies one side independently. The raw date goes to a field, the label is
     * converted to 24-hour form unless isCar, and then a label and an hour value are set on the
     * item. With departureChanged, the departure field, pick-up label and return time take the
     * arrival label and value. With arrivalChanged, the date field, return label and default time
     * take the departure label and value.
     */
    public void applyDateSelection(boolean isCar) throws ParseException {
        SearchScreen scrItem = getCurrentSearchItem();

        if (departureChanged) {
            scrItem.getDepartureField().setRawDate(arrivalLabel);
            String label = arrivalLabel;
            if (!isCar) {
                label = DateUtils.convertTo24Hour(label);
            }
            scrItem.setPickUpLabel(label);
            scrItem.setReturnTime(selectedArrivalValue);
        }

        if (arrivalChanged) {
            scrItem.getDateField().setRawDate(departureLabel);

            String label = departureLabel;
            if (!isCar) {
                label = DateUtils.convertTo24Hour(label);
            }

            scrItem.setReturnLabel(label);
            scrItem.setDefaultTime(selectedDepartureValue);
        }
    }

    /**
     * Applies the outbound time to the departure field and pick-up label, then the optional
     * outbound hour. Only when a return time exists does it set the return field, label and
     * optional return hour. Labels become 24-hour unless isCar. A ParseException propagates to the
     * caller, and any earlier steps stay applied. The method always returns null.
     */
    public kotlin.Unit applySearchParams(TimeData time, boolean isCar) throws ParseException {

        SearchScreen scrItem = getCurrentSearchItem();

        scrItem.getDepartureField().setRawDate(time.getOutboundTime());

        String label = time.getOutboundTime();
        if (!isCar) {
            label = DateUtils.convertTo24Hour(label);
        }
        scrItem.setPickUpLabel(label);

        if (time.getOutboundArriveDepart() != null) {
            scrItem.setReturnTime(time.getOutboundArriveDepart());
        }


        if (time.getReturnTime() != null) {
            scrItem.getDateField().setRawDate(time.getReturnTime());

            label = time.getReturnTime();
            if (!isCar) {
                label = DateUtils.convertTo24Hour(label);
            }

            scrItem.setReturnLabel(label);

            if (time.getReturnArriveDepart() != null) {
                scrItem.setDefaultTime(time.getReturnArriveDepart());
            }

        }


        return null;
    }

    /**
     * On the departure side, the pick-off config gets the departure hour and label, and the
     * pick-up config gets that label as its time text. The arrival side fills the opposite configs
     * with the arrival values.
     */
    public void applyTimePreferences(boolean isDepartureModel) {
        SearchFields searchItem = getCurrentSearchItem();

        if (isDepartureModel) {
            searchItem.getPickOffConfig().setDepartLabelRes(selectedDepartureValue);
            searchItem.getPickOffConfig().setCustomLabel(departureLabel);
            searchItem.getPickUpConfig().setTimeText(departureLabel);
        } else {
            searchItem.getPickUpConfig().setDepartLabelRes(selectedArrivalValue);
            searchItem.getPickUpConfig().setCustomLabel(arrivalLabel);
            searchItem.getPickOffConfig().setTimeText(arrivalLabel);
        }
    }

    public void observeSearchRequested(LifecycleOwner owner, Observer observer) {
        searchRequested.observe(owner, observer);
    }

    public void observeMessage(LifecycleOwner owner, Observer observer) {
        messageLiveData
                .observe(owner, observer);
    }


    public void observeDepartureTime(LifecycleOwner owner, Observer observer) {
        departureTimeOption.observe(owner, observer);
    }

    public void observeTimeSelection(LifecycleOwner owner, Observer observer) {
        timeSelection.observe(owner, observer);
    }

    public void observeArrivalTime(LifecycleOwner owner, Observer observer) {
        arrivalTimeOption.observe(owner, observer);
    }

    public void observeDepartureDate(LifecycleOwner owner, Observer observer) {
        dateSelection.observe(owner, observer);
    }

    public void observeErrorMessage(LifecycleOwner owner, Observer observer) {
        errorLiveData
                .observe(owner, observer);
    }


    public void observeRoundTripFlag(LifecycleOwner viewLifecycle, Observer observer) {
        roundTripFlag.observe(viewLifecycle, observer);
    }

    public void observeHotelFlag(LifecycleOwner viewLifecycle, Observer observer) {
        hotelFlag.observe(viewLifecycle, observer);
    }

    public void observeCarFlag(LifecycleOwner owner, Observer observer) {
        carFlag.observe(owner, observer);
    }

    public SingleLiveEvent getRoundTripFlag() {
        return roundTripFlag;
    }

    public void setIntentExtras(Bundle extras) {
        intentExtras = extras;
    }

    /**
     * Each value defaults to an empty string when its key is absent. The screen prefix comes from
     * screenTitle applied to the booking-flow extra, so only train and car flows get one. canBook
     * is true only when user name, guid and sub guid are all non-empty. First name, email, top
     * guid and guid type do not affect it.
     */
    public CarBookingDetails buildTelneTiaInfo() {

        Bundle extras = intentExtras;

        String userName = "";
        if (extras.containsKey("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_USER_NAME"))
            userName = extras.getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_USER_NAME");

        String firstName = "";
        if (extras.containsKey("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_FIRST_NAME"))
            firstName = extras.getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_FIRST_NAME");

        String guid = "";
        if (extras.containsKey("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID"))
            guid = extras.getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID");

        String subGuid = "";
        if (extras.containsKey("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_SUB_GUID"))
            subGuid = extras.getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_SUB_GUID");

        String email = "";
        if (extras.containsKey("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_EMAIL"))
            email = extras.getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_EMAIL");

        String bookingArea = "";
        if (extras.containsKey("INTENT_FLAG_BOOKING_SEARCH_FLOW")) {
            bookingArea = extras.getString("INTENT_FLAG_BOOKING_SEARCH_FLOW");
        }
        String topGuid = "";
        if (extras.containsKey("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_TOP_GUID")) {
            topGuid = extras.getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_TOP_GUID");
        }

        String guidType = "";
        if (extras.containsKey("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID_TYPE")) {
            guidType = extras.getString("com.galletix.cwttogo.INTENT_KEY_TRAVEL_ARRANGER_EXTERNAL_GUID_TYPE");
        }

        String screenPrefix = screenTitle(bookingArea);
        boolean canBook = !(userName.isEmpty() || subGuid.isEmpty() || guid.isEmpty());
        return new CarBookingDetails(firstName, userName, guid, subGuid, email, canBook, screenPrefix, guidType, topGuid);
    }

    public void postMessage(String title, String body) {
        // Uses postValue, so callers need not be on the main thread; the observer receives title
        // and body as one Pair2.
        messageLiveData.postValue(new Pair2(title, body));
    }

    public Bundle getIntentExtras() {
        return intentExtras;
    }

    public void setArrivalValue(int arrivalValue) {
        this.selectedArrivalValue = arrivalValue;
    }

    public void setDepartureValue(int departureValue) {
        this.selectedDepartureValue = departureValue;
    }

    public MutableLiveData getMessage() {
        return messageLiveData;
    }

    public void setDepartureChanged(boolean selectedDeparture) {
        this.departureChanged = selectedDeparture;
    }

    public void setArrivalLabel(String arrivalLabel) {
        this.arrivalLabel = arrivalLabel;
    }

    /**
     * Returns the index of the first item equal to value, or 0 when value is empty or not found.
     * Example: items A, B, C with value C give 2, and value D gives 0.
     */
    public int indexOfValue(String[] strings, String value) {
        int currentChoice = 0;
        if (StringUtils.isNotEmpty(value))
            for (int i = 0; i < strings.length; i++) {
                if (value.equals(strings[i])) {
                    currentChoice = i;
                    break;
                }
            }

        return currentChoice;
    }

    public void setDepartureLabel(String departureLabel) {
        this.departureLabel = departureLabel;
    }

    public void setArrivalChanged(boolean selectedArrival) {
        this.arrivalChanged = selectedArrival;
    }

    public boolean isDepartureValid() {
        // True when the current item's pick-up config has no custom label, as StringUtils.isEmpty
        // judges it.
        return StringUtils.isEmpty(getCurrentSearchItem().getPickUpConfig().getCustomLabel());
    }

    public SingleLiveEvent getDateSelection() {
        return dateSelection;
    }

    public boolean isArrivalValid() {
        // Same check as isDepartureValid, made on the pick-off config's custom label.
        return StringUtils.isEmpty(getCurrentSearchItem().getPickOffConfig().getCustomLabel());
    }

    public MutableLiveData getErrorMessage() {
        return errorLiveData;
    }

}
