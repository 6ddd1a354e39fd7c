/*
 * Holds the car search form state: two location fields, two date-time fields and two time-range
 * pickers, plus the CarSearchParams that the setters fill with slot 1 for pick-up and slot 2 for
 * drop-off. The constructor loads hint and label text, and toggling the checked state swaps labels
 * and icons between the two location fields. It also listens for pre-search results, which replace
 * the default rental limits, and exposes an observable loading flag for the header.
 */
package com.welderel.newsearch.model;

import androidx.databinding.ObservableBoolean;

import com.galletix.cwttogo.R;
import com.galletix.model.SingleLiveEvent;
import com.galletix.utils.AppContext;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.download.happydownload.base.HappyBaseError;
import com.welderel.car.logic.api.PreSearchListener;
import com.welderel.car.model.CarSearchParams;
import com.welderel.car.model.presearch.PreSearchResponse;

import okhttp3.ResponseBody;

public class CarSearchViewModel implements SearchToggleOption, PreSearchListener {

    /**
     * Created once with the model; every pick-up setter writes its slot 1 and every drop-off
     * setter its slot 2.
     */
    private final CarSearchParams searchParams = new CarSearchParams();

    private final ObservableBoolean loading = new ObservableBoolean( false );

    /**
     * Flag to define if locations were swapped
     */
    private boolean locationsSwapped = false;

    /**
     * When pickUpDropOffSwapAllowed is false, swapLocations re-derives each field's enabled state
     * from whether it has a location; setSwapEnabled changes this value.
     */
    boolean pickUpDropOffSwapAllowed = true, dropOffSwapAllowed = true;

    /**
     * Defaults of 60 minutes and 3 months, kept until a non-null pre-search response replaces
     * them.
     */
    int maxRentalMinutes = 60, maxRentalMonths = 3;

    private final LocationSearchItem pickUpLocation = new LocationSearchItem(
            "", R.string.pickup_location, R.string.pickup_location_car_hint,
            R.drawable.ic_car_icon_pickup, R.drawable.ic_car_icon_pickup_not_validated, R.id.layout_location_1
    );

    private final LocationSearchItem dropOffLocation = new LocationSearchItem(
            "", R.string.drop_off_location, R.string.pickup_location_car_hint,
            R.drawable.ic_car_dop_off_icon, R.drawable.ic_car_dop_off_icon_not_validated, R.id.layout_location_2
    );

    /**
     * The last arguments give distinct value ids that each field emits on time clicks, letting
     * observers tell pick-up from drop-off; only the drop-off field is built with the return flag,
     * which selects its date icon set.
     */
    private DateTimeViewModel pickUpDateTime = new DateTimeViewModel(
            R.string.pickup_date, R.string.pickup_time, "", "",
            R.string.select_simple, R.string.select_simple,
            false, 1234565
    ),

    dropOffDateTime = new DateTimeViewModel(
            R.string.drop_off_date, R.string.drop_off_time, "", "",
            R.string.select_simple, R.string.select_simple,
            true, 1234566
    );

    /**
     * The window starts now and ends 86,400,000 ms (24 * 60 * 60 * 1000, one day) later; that
     * product fits in an int before it is added to the long time.
     */
    private final TimePickerModel pickUpRange = new TimePickerModel(
            R.string.pick_up, System.currentTimeMillis(),
            R.string.pick_off, System.currentTimeMillis() + 24 * 60 * 60 * 1000, false, 30 );
    /**
     * Mirror of the pick-up range with bounds and labels reversed: it starts one day ahead, ends
     * now, and has the boolean flag set.
     */
    private final TimePickerModel dropOffRange = new TimePickerModel(
            R.string.pick_off,
            System.currentTimeMillis() + 24 * 60 * 60 * 1000,
            R.string.pick_up, System.currentTimeMillis(), true, 30 );

    public CarSearchViewModel() {
        pickUpLocation.setHint( AppContext.getString( R.string.automation_new_search_first_location_title ) );
        pickUpLocation.setSubtitle( AppContext.getString( R.string.automation_new_search_first_location_text ) );
        pickUpLocation.setSelectedText( AppContext.getString( R.string.automation_new_search_first_location_selected ) );

        dropOffLocation.setHint( AppContext.getString( R.string.automation_new_search_second_location_title ) );
        dropOffLocation.setSubtitle( AppContext.getString( R.string.automation_new_search_second_location_text ) );
        dropOffLocation.setSelectedText( AppContext.getString( R.string.automation_new_search_second_location_selected ) );

        pickUpDateTime.setPrimaryText( AppContext.getString( R.string.automation_new_search_first_date_title ) );
        pickUpDateTime.setHintText( AppContext.getString( R.string.automation_new_search_first_date_text ) );
        pickUpDateTime.setLabelText( AppContext.getString( R.string.automation_new_search_first_time_title ) );
        pickUpDateTime.setDetailText( AppContext.getString( R.string.automation_new_search_first_time_text ) );

        dropOffDateTime.setPrimaryText( AppContext.getString( R.string.automation_new_search_second_date_title ) );
        dropOffDateTime.setHintText( AppContext.getString( R.string.automation_new_search_second_date_text ) );
        dropOffDateTime.setLabelText( AppContext.getString( R.string.automation_new_search_second_time_title ) );
        dropOffDateTime.setDetailText( AppContext.getString( R.string.automation_new_search_second_time_text ) );


        // Pick-up defaults to the current time and drop-off to exactly one day later.
        pickUpRange.setDateMillis( System.currentTimeMillis() );
        dropOffRange.setDateMillis( System.currentTimeMillis() + 24 * 60 * 60 * 1000);

        pickUpRange.setExpanded( false );
        dropOffRange.setExpanded( false );
    }

    /**
     * Exchanges title and both icon resources between the fields and sets each subtitle resource
     * from the other field's hint resource.
     */
    private void swapLocations() {
        // Saves the pick-up values first because the next four calls overwrite them.
        int title = pickUpLocation.getTitle();
        int hint = pickUpLocation.getHintRes();
        int iconRes = pickUpLocation.getEnabledIconRes();
        int inActiveIcon = pickUpLocation.getDisabledIconRes();

        pickUpLocation.setTitleRes( dropOffLocation.getTitle() );
        pickUpLocation.setSubtitleRes( dropOffLocation.getHintRes() );
        pickUpLocation.setEnabledIconRes( dropOffLocation.getEnabledIconRes() );

        pickUpLocation.setDisabledIconRes( dropOffLocation.getDisabledIconRes() );

        dropOffLocation.setTitleRes( title );
        dropOffLocation.setSubtitleRes( hint );
        dropOffLocation.setEnabledIconRes( iconRes );
        dropOffLocation.setDisabledIconRes( inActiveIcon );

        // With swapping disallowed, each field stays enabled only if it already has a location.
        if ( !pickUpDropOffSwapAllowed ) {
            pickUpLocation.setEnabled( pickUpLocation.isLocationSet() );
            dropOffLocation.setEnabled( dropOffLocation.isLocationSet() );
        }


    }

    public CarSearchParams getSearchParams() {
        return searchParams;
    }

    public SingleLiveEvent getPickUpDateValue() {
        return pickUpDateTime.getDateModel();
    }

    public DateTimeViewModel getPickUpDateTime() {
        return pickUpDateTime;
    }

    public DateTimeViewModel getDropOffDateTime() {
        return dropOffDateTime;
    }

    public SingleLiveEvent getDropOffDateValue() {
        return dropOffDateTime.getDateModel();
    }

    @Override
    public int getIconRes() {
        return R.drawable.search_header_car;
    }

    @Override
    public ObservableBoolean getLoadingState() {
        return loading;
    }

    public LocationSearchItem getPickUpLocationField() {
        return pickUpLocation;
    }

    public SingleLiveEvent getPickUpLocationValue() {
        return pickUpLocation.getLocationOption();
    }

    public LocationSearchItem getDropOffLocationField() {
        return dropOffLocation;
    }

    public SingleLiveEvent getDropOffLocationValue() {
        return dropOffLocation.getLocationOption();
    }

    @Override
    public int getHeaderRes() {
        return R.string.find_my_car;
    }

    /**
     * Swaps on every call whatever value is passed, so it must be called once per real toggle
     * change; two calls with true would swap the labels back while isChecked still reports true.
     */
    @Override
    public void setChecked(boolean isChecked) {
        swapLocations();
        locationsSwapped = isChecked;
    }

    @Override
    public boolean isChecked() {
        return locationsSwapped;
    }

    @Override
    public String getTitle() {
        return AppContext.getString( R.string.car_search_title );
    }

    public int getMaxRentalMonths() {
        return maxRentalMonths;
    }

    /**
     * Returns the value held in maxRentalMinutes, which onPreSearchResponse fills from the
     * response's minimum rental duration.
     */
    public int getMinRentalMinutes() {
        return maxRentalMinutes;
    }


    /**
     * These setters write straight into searchParams and leave the displayed fields unchanged, so
     * the views are updated separately.
     */
    public void setPickUpArrivalBy(int selectedArrivalBy1) {
        searchParams.setSelectedArrivalBy1(selectedArrivalBy1);
    }

    public void setDropOffArrivalBy(int selectedArrivalBy2) {
        searchParams.setSelectedArrivalBy2(selectedArrivalBy2);
    }

    public void setPickUpDay(long selectedDay1) {
        searchParams.setSelectedDay1(selectedDay1);

    }

    public void setDropOffDay(long selectedDay2) {
        searchParams.setSelectedDay2(selectedDay2);
    }

    public void setPickUpLocation(JsonLocation pickUpLocation) {
        searchParams.setSelectedLocation1(pickUpLocation);
    }

    public void setDropOffLocation(JsonLocation dropOffLocation) {
        searchParams.setSelectedLocation2(dropOffLocation);
    }

    public void setPickUpTime(String pickUpTime) {
        searchParams.setSelectedTime1(pickUpTime);
    }

    public void setDropOffTime(String dropOffTime) {
        searchParams.setSelectedTime2(dropOffTime);
    }

    public SingleLiveEvent getPickUpTimeValue() {
        return pickUpDateTime.getTimeModel();
    }

    public SingleLiveEvent getDropOffTimeValue() {
        return dropOffDateTime.getTimeModel();
    }

    /**
     * Refreshes this picker's time text from the drop-off field's raw date on every read, so it
     * reflects the other field's latest date; getDropOffRange does the reverse.
     */
    public TimePickerModel getPickUpRange() {
        pickUpRange.setTimeText( getDropOffDateTime().getRawDate() );
        return  pickUpRange;
    }

    public TimePickerModel getDropOffRange() {
        dropOffRange.setTimeText( getPickUpDateTime().getRawDate() );
        return dropOffRange;
    }

    public boolean isSwapEnabled() {
        return pickUpDropOffSwapAllowed;
    }

    public void setSwapEnabled( boolean swapEnabled ) {
        this.pickUpDropOffSwapAllowed = swapEnabled;
    }


    /**
     * Both range pickers share the one formatter passed in.
     */
    public void setRangeDate(DateFormatter formatter) {
        pickUpRange.setFormatter( formatter );
        dropOffRange.setFormatter( formatter );

    }


    @Override
    public void onError(Throwable throwable, HappyBaseError happyBaseError, String s, ResponseBody responseBody) {

    }

    /**
     * Drives the ObservableBoolean returned as the header loading state.
     */
    public void setLoading(boolean value) {
        loading.set( value );
    }

    /**
     * A null response leaves the limits as they were, 60 minutes and 3 months unless already
     * replaced.
     */
    @Override
    public void onPreSearchResponse(PreSearchResponse response) {
        if ( response != null ) {
            maxRentalMinutes = response.getMinRentalDurationMinutes();
            maxRentalMonths = response.getMaxRentalDurationMonths();
        }

    }

    /**
     * text must be non-null because toString is called on it; the field is then enabled only if
     * the new text counts as a set location.
     */
    public void setPickUpText(CharSequence text ) {
        pickUpLocation.setLocationText( text.toString() );
        pickUpLocation.setEnabled( pickUpLocation.isLocationSet() );
    }

    public void setDropOffText(CharSequence text ) {
        dropOffLocation.setLocationText( text.toString() );
        dropOffLocation.setEnabled( dropOffLocation.isLocationSet() );
    }

    /**
     * Each subtitle is set first because the selected text reads it back; for example a title
     * resolving to "Drop-off" and a place name "Paris" give "Drop-off Paris".
     */
    public void refreshLocationLabels() {
        dropOffLocation.setSubtitle(dropOffLocation.getPlaceName());
        dropOffLocation.setSelectedText(AppContext.getString(dropOffLocation.getTitle()) + " " + dropOffLocation.getSubtitle());
        pickUpLocation.setSubtitle(pickUpLocation.getPlaceName());
        pickUpLocation.setSelectedText(AppContext.getString(pickUpLocation.getTitle()) + " " + pickUpLocation.getSubtitle());
    }
}
