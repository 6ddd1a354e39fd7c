/*
 * Search item backed by a HotelSearchViewModel that shows one location and two date-only fields.
 * It feeds the hotel model's destination value into the shared loading state. Date and location
 * getters delegate to the hotel model, and the time picker configs are built from its check-in and
 * check-out times. Most other callbacks are empty or return null, zero or FALSE.
 */
package com.welderel.newsearch.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.galletix.cwttogo.R;
import com.welderel.common.utils.StringUtils;
import com.welderel.newsearch.model.AgeData;
import com.welderel.newsearch.model.DateTimeViewContract;
import com.welderel.newsearch.model.HotelSearchViewModel;
import com.welderel.newsearch.model.LocationViewContract;
import com.welderel.newsearch.model.LoyaltyData;
import com.welderel.newsearch.model.TimePickerModel;
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.CarSegmentDetail;

import java.util.Map;

public class OneWaySearchItem extends BaseSearchItem {

    private final HotelSearchViewModel hotelModel;

    public OneWaySearchItem(SearchViewModel viewModel, HotelSearchViewModel searchModel) {
        super(viewModel, searchModel);
        hotelModel = searchModel;

        // These three ids are the only ones getItemVisibility reports as VISIBLE for this item.
        // Every other id, the round-trip switch included, is GONE.
        visibleIds.add(R.id.layout_location_1);
        visibleIds.add(R.id.date_only_1);
        visibleIds.add(R.id.date_only_2);
        // Destination changes now flow into visibilityLiveData and out through getLoadingState.
        bindLiveData(hotelModel.getDestinationValue());
    }

    @Override
    public Boolean isDefaultRoundTrip() {
        return Boolean.FALSE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public String getTrackingName() {
        return null;
    }

    @Override
    public void onSearchChanged(LoyaltyData newState) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public int getTextColor(boolean highlight) {
        // Returns a color resource id, not a resolved color: the highlight resource when highlight
        // is true, otherwise the default one.
        return highlight ? R.color.wtc04 : R.color.wwc02;
    }

    @Override
    public TimePickerModel getPickUpConfig() {
        // Each call builds a new TimePickerModel from the hotel model's current check-in and
        // check-out times, so later date changes show up. The pick-up config starts from check-in.
        return new TimePickerModel(R.string.pick_up, hotelModel.getCheckInMillis(),
                R.string.pick_off, hotelModel.getCheckOutMillis(), false, 60);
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
        return null;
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
        // Mirror of getPickUpConfig. The labels and times are swapped so this config starts from
        // check-out, and the boolean is true instead of false.
        return new TimePickerModel(R.string.pick_off, hotelModel.getCheckOutMillis(),
                R.string.pick_up, hotelModel.getCheckInMillis(), true, 60);
    }

    @Override
    public LocationViewContract getPrimaryLocation() {
        return hotelModel.getDestinationField();
    }

    @Override
    public int getVisibilityState() {
        return View.VISIBLE;
    }


    @Override
    public DateTimeViewContract getDateField() {
        // The second date field is check-out; getDepartureField supplies check-in.
        return hotelModel.getCheckOutDate();
    }

    @Override
    public int getInputType(String label) {
        // An empty label selects numeric input; any other label selects plain text input.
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
        // The location row falls into an empty case, so no id triggers an action for this item.
        switch (id) {
            case R.id.layout_location_1:

                break;
        }
    }

    @Override
    public void setCarDetail(CarSegmentDetail carDetail) {

    }

    @Override
    public DateTimeViewContract getDepartureField() {
        return hotelModel.getCheckInDate();
    }

    @Override
    public void setReturnLabel(String formatted) {

    }

    @Override
    public AgeData getAirportSelection() {
        return null;
    }
}
