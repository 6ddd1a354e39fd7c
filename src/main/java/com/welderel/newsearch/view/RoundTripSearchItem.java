/*
 * Search item backed by a FlightSearchViewModel, with departure and arrival locations, two
 * date-time fields, a cabin class row and a round-trip/one-way switch. Both location values are
 * bound into the shared loading state. Location clicks post a Bundle through the view model's
 * round-trip flag. A chosen airport comes back through onActivityResult, which records it as the
 * last searched departure or arrival and applies it to the flight model. The switch toggles the
 * flight model's flag and shows or hides the second date-time field.
 */
package com.welderel.newsearch.view;

import dorrovik.pojo.AirportPlaces;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.galletix.cwttogo.R;
import com.utils.common.utils.ExtrasHelper;
import com.welderel.common.utils.StringUtils;
import com.welderel.newsearch.model.AgeData;
import com.welderel.newsearch.model.DateTimeViewContract;
import com.welderel.newsearch.model.FlightSearchViewModel;
import com.welderel.newsearch.model.LocationViewContract;
import com.welderel.newsearch.model.LoyaltyData;
import com.welderel.newsearch.model.TimePickerModel;
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.CarSegmentDetail;

import java.util.Map;

public class RoundTripSearchItem extends BaseSearchItem {

    private final FlightSearchViewModel flightModel;


    public RoundTripSearchItem(SearchViewModel viewModel, FlightSearchViewModel searchModel) {
        super(viewModel, searchModel);
        flightModel = searchModel;
        // The second date-time field starts visible; onRoundTripOneWayToggleClicked adds or
        // removes its id later.
        visibleIds.add(R.id.roundtrip_one_way_switch);
        visibleIds.add(R.id.layout_location_1);
        visibleIds.add(R.id.layout_location_2);
        visibleIds.add(R.id.date_time_1);
        visibleIds.add(R.id.date_time_2);
        visibleIds.add(R.id.cabin_class);

        // Both locations feed the same mediator, so a change to either one emits on
        // getLoadingState.
        bindLiveData(flightModel.getDepartureLocationValue());
        bindLiveData(flightModel.getArrivalLocationValue());

    }

    @Override
    public Boolean isDefaultRoundTrip() {
        return Boolean.FALSE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only this request code paired with this result code is handled. Other results, and a
        // result with no airport extra, are ignored.
        if (requestCode == 198 && resultCode == 200) {
            AirportPlaces selectedPlace = (AirportPlaces) ExtrasHelper.getObject(data, "KEY_SELECTED_AIRPORT", AirportPlaces.class);
            if (selectedPlace != null) {
                // If the flag is missing, the result counts as a departure.
                boolean isDeparture = data.getBooleanExtra("KEY_DEPARTURE_OR_ARRIVAL", true);

                if (isDeparture) {
                    flightModel.getLastSearch().setLastSearchedDepartureAirport(selectedPlace);
                } else {
                    flightModel.getLastSearch().setLastSearchedArrivalAirport(selectedPlace);
                }
                // The last-search record is updated first, then the flight model's selection,
                // whether the airport is for departure or arrival.
                flightModel.setSelectedPlaces(selectedPlace, isDeparture);
            }
        }
    }

    @Override
    public String getTrackingName() {
        return null;
    }

    @Override
    public void onSearchChanged(LoyaltyData newState) {

    }

    @Override
    public void onRoundTripOneWayToggleClicked(View v) {
        // The flag is toggled first so that isArrivalFlagAllowed reads the new state.
        flightModel.toggleFlag();

        // Adds the second date-time id only when arrival is allowed and the id is absent; every
        // other case removes it. notifyChange then makes bindings read getItemVisibility again.
        if (flightModel.isArrivalFlagAllowed() && !visibleIds.contains(R.id.date_time_2)) {
            visibleIds.add(R.id.date_time_2);
        } else {
            visibleIds.remove(R.id.date_time_2);
        }
        notifyChange();
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public int getTextColor(boolean highlight) {
        return highlight ? R.color.wtc04 : R.color.wwc02;
    }

    @Override
    public TimePickerModel getPickUpConfig() {
        // Built fresh on each call from the flight model's selected departure and return times.
        // The pick-up config starts from departure.
        return new TimePickerModel(R.string.pick_up, flightModel.getSelectedDepartureMillis(),
                R.string.pick_off, flightModel.getSelectedReturnMillis(), false, 60);
    }

    @Override
    public void setPickUpLabel(String departureLabel) {

    }

    @Override
    public void onPickUpClicked(View view) {

    }

    @Override
    public LoyaltyData getCurrentSearchState() {
        return null;
    }

    @Override
    public LocationViewContract getSecondaryLocation() {
        return flightModel.getArrivalLocation();
    }

    @Override
    public void onDateTimeClicked(View view) {

    }

    @Override
    public void onSearchClicked(View view) {

    }

    @Override
    public void onAirportChosen(AgeData place) {

    }

    @Override
    public int getBackgroundColor(boolean highlight) {
        return highlight ? R.color.t103 : R.color.wpc04;
    }

    @Override
    public void setDefaultTime(int departHourRes) {

    }

    @Override
    public void onDropOffClicked(View view) {

    }

    @Override
    public TimePickerModel getPickOffConfig() {
        // Mirror of getPickUpConfig: it starts from the return time, swaps the labels and passes
        // true for the boolean.
        return new TimePickerModel(R.string.pick_off, flightModel.getSelectedReturnMillis(),
                R.string.pick_up, flightModel.getSelectedDepartureMillis(), true, 60);
    }

    @Override
    public LocationViewContract getPrimaryLocation() {
        return flightModel.getDepartureLocation();
    }

    @Override
    public int getVisibilityState() {
        // Follows the flight model's arrival flag: VISIBLE while it is allowed, GONE otherwise.
        return flightModel.isArrivalFlagAllowed() ? View.VISIBLE : View.GONE;
    }


    @Override
    public DateTimeViewContract getDateField() {
        // The second date field is the return date; getDepartureField supplies the departure date.
        return flightModel.getReturnDate();
    }

    @Override
    public int getInputType(String label) {
        return StringUtils.isEmpty(label) ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
    }

    @Override
    public void setReturnTime(int arrivalHourRes) {

    }

    @Override
    public Map getTrackingParams() {
        return null;
    }

    @Override
    public void onItemClicked(Integer id, Bundle bundle) {
        // Both location rows post a Bundle with the same activity name and a departure-or-arrival
        // flag: true for the first row, false for the second. onActivityResult reads that same key
        // back. Other ids do nothing.
        switch (id) {
            case R.id.layout_location_1:
                Bundle args1 = new Bundle();
                args1.putString("EXTRA_ACTIVITY_NAME", "NAV_TRAIN_LOCATION");
                args1.putBoolean("KEY_DEPARTURE_OR_ARRIVAL", true);
                viewModel.getRoundTripFlag().setValue(args1);
                break;
            case R.id.layout_location_2:
                Bundle args2 = new Bundle();
                args2.putString("EXTRA_ACTIVITY_NAME", "NAV_TRAIN_LOCATION");
                args2.putBoolean("KEY_DEPARTURE_OR_ARRIVAL", false);
                viewModel.getRoundTripFlag().setValue(args2);
                break;
        }
    }

    @Override
    public void setCarDetail(CarSegmentDetail carDetail) {

    }

    @Override
    public DateTimeViewContract getDepartureField() {
        return flightModel.getDepartureDate();
    }

    @Override
    public void setReturnLabel(String formatted) {

    }

    @Override
    public AgeData getAirportSelection() {
        return null;
    }
}
