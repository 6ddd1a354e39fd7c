/*
 * Works out default hotel-search parameters for a trip item and pushes them into a
 * HotelSearchViewModel in one call. prepareHotelSearch tries three sources in turn: first a
 * MISSING_ACCOMMODATIONS trip message's attributes, then the itinerary found by itemId when it has
 * info and a location, then the device's current address. The first two sources share the same
 * date rules: a past check-in is moved up to now, and check-out must be at least one day after
 * check-in or it becomes check-in plus 48 hours. The settings' top and sub GUIDs are passed along
 * unchanged.
 */
package com.welderel.ui.fragments;

import android.content.Context;
import android.location.Address;

import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.Location;
import com.galletix.schemas.itinerary.TripMessage;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.permissions.PermissionChecker;
import com.welderel.common.utils.StringUtils;
import com.welderel.ItineraryStore;
import com.welderel.services.CurrentLocationProvider;
import com.welderel.utils.TripActionIntents;

import hotel.search.ui.HotelSearchViewModel;

import java.util.Date;
import java.util.Map;

public class HotelSearchLauncher {
    public HotelSearchLauncher() {
    }

    public void prepareHotelSearch(Context context, String tripId, String itemId, HotelSearchViewModel viewModel) {
        SettingsManager sm = SettingsManager.getInstance(context);
        String topGuid = sm.getTopGuid();
        String subGuid = sm.getSubGuid();
        TripMessage tripMessage = ItineraryStore.FlightQueries.findTripMessage(tripId, itemId, "MISSING_ACCOMMODATIONS");

        Date now = new Date();
        Date checkInDate;
        Date checkOutDate;
        // Defaults that stay when a source lacks the field: one traveler, empty place strings,
        // null coordinates and a not-current-location flag.
        int numberOfTravelers = 1;
        String city = "";
        String countryId = "";
        String stateId = "";
        Double longCity = null;
        Double latCity = null;
        boolean isCurrentLocation = false;

        if (tripMessage != null) {
            Map<String, String> attributes = tripMessage.getAttributes();
            checkInDate = DateUtils.getDateOnly(TripActionIntents.parseDate("checkInDate", attributes));
            // A negative day count means the stored check-in is already past, so the search starts
            // now; now keeps its time of day, unlike the date-only value it replaces.
            checkInDate = (DateUtils.daysBetween(now, checkInDate) >= 0) ? checkInDate : now;
            checkOutDate = DateUtils.getDateOnly(TripActionIntents.parseDate("checkOutDate", attributes));
            // 172800000 ms is 48 hours, so a check-out on the check-in day (0 days apart) or
            // before it becomes check-in plus two days.
            checkOutDate = (DateUtils.daysBetween(checkInDate, checkOutDate) >= 1) ? checkOutDate : new Date(checkInDate.getTime() + 172800000L);

            city = attributes.get("city");
            countryId = attributes.get("countryID");
            stateId = StringUtils.nullToEmpty(attributes.get("stateId"));

            // A missing or non-numeric attribute makes parseInt throw, and the catch restores 1;
            // for example "2" gives 2 but "two" gives 1.
            try {
                numberOfTravelers = Integer.parseInt(StringUtils.nullToEmpty(attributes.get("numberOfTravelers")));
            } catch (Exception e) {
                numberOfTravelers = 1;
            }

            // Coordinates are read only when both keys exist; with one or neither key, both stay
            // null.
            if (attributes.containsKey("longCity") && attributes.containsKey("latCity")) {
                latCity = Double.parseDouble(attributes.get("latCity"));
                longCity = Double.parseDouble(attributes.get("longCity"));
            }

        } else {
            Itinerary itinerary = ItineraryStore.ItineraryQueries.findItineraryById(itemId);

            if (null != itinerary && null != itinerary.getInfo() && null != itinerary.getInfo().getLocation()) {
                Location location = itinerary.getInfo().getLocation();

                checkInDate = DateUtils.getDateOnly(itinerary.getInfo().getStartDate());
                // Same clamping as the trip-message branch, done here on millisecond timestamps.
                checkInDate = (DateUtils.daysBetweenMillis(now.getTime(), checkInDate.getTime()) >= 0) ? checkInDate : now;
                checkOutDate = DateUtils.getDateOnly(itinerary.getInfo().getEndDate());
                checkOutDate = (DateUtils.daysBetweenMillis(checkInDate.getTime(), checkOutDate.getTime()) >= 1) ? checkOutDate : new Date(checkInDate.getTime() + 172800000L);

                city = location.getCity();
                countryId = location.getCountryCode();
                stateId = StringUtils.nullToEmpty(location.getStateOrProvince());

                // Without a valid address the coordinates stay null.
                if (location.isValidAddress()) {
                    latCity = location.getLatitude();
                    longCity = location.getLongitude();
                }

            } else {
                // With no itinerary data, the search runs from now for two nights, and no clamping
                // is needed.
                checkInDate = new Date();

                Address address = null;
                // The current address is requested only when location permission is granted;
                // otherwise address stays null.
                if (PermissionChecker.hasLocationPermissions(context)) {

                    address = CurrentLocationProvider.getDefaultInstance().getAddress();
                }
                checkOutDate = new Date(checkInDate.getTime() + 172800000L);

                if (null != address) {

                    city = address.getLocality();
                    countryId = address.getCountryCode();
                    stateId = address.getAdminArea();
                    latCity = address.getLatitude();
                    longCity = address.getLongitude();
                    isCurrentLocation = true;
                } else {
                    // With no address the coordinates become 0 rather than null, while the place
                    // strings stay empty and isCurrentLocation stays false.
                    latCity = 0d;
                    longCity = 0d;
                }
            }
        }

        // Longitude is passed before latitude in this call.
        viewModel.updateSearchParams(checkInDate, checkOutDate, numberOfTravelers, city, countryId, stateId, longCity, latCity, isCurrentLocation, topGuid, subGuid);
    }


}
