/*
 * Opens location search for hotel search and hands it cities from upcoming trips that lack
 * accommodation. For every trip that is upcoming as of the settings time source's date,
 * openLocationSearch collects the trip messages that are advisory lines about missing
 * accommodations. It turns each such message that has a city into a location of type
 * "upcomingTrip" and passes the list as an intent extra. Duplicates are dropped within one trip
 * but not across trips.
 */
package com.welderel.ui.fragments;

import android.app.Activity;
import android.content.Intent;

import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.TripMessage;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.date.DateUtils;
import com.welderel.ui.ItemListBuilder;
import com.welderel.ui.activities.LocationSearchActivity;
import com.welderel.utils.TripActionIntents;

import hotel.search.ui.HotelSearchControllerBaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HotelSearchControllerFragment extends HotelSearchControllerBaseFragment {
    /**
     * Two locations match when city name, start date, end date and type are all equal; name,
     * state, country and coordinates are not compared.
     */
    private boolean containsLocation(List<JsonLocation> locations, JsonLocation location) {
        for (JsonLocation l : locations) {
            if (l.city.name.equals(location.city.name) && l.startDate.equals(location.startDate) && l.endDate.equals(location.endDate) && l.type.equals(location.type)) {
                return true;
            }
        }
        return false;
    }

    private ArrayList collectMissingAccommodationLocations() {
        // Holds JsonLocation entries trip after trip, in the order getUpcomingTrips returns them,
        // with each trip's entries in message order.
        ArrayList locations = new ArrayList();
        Activity activity = getActivity();

        // The settings time source, not the system clock, decides which trips count as upcoming.
        Date date = SettingsManager.getInstance(activity).getTimeSource().getCurrentDate();
        List<Itinerary> trips = ItemListBuilder.getUpcomingTrips(activity, date);
        for (Itinerary trip : trips) {
            List missingAccommodations = buildMissingAccommodationLocations(trip);
            if (!missingAccommodations.isEmpty()) {
                locations.addAll(missingAccommodations);
            }
        }
        return locations;
    }

    private List buildMissingAccommodationLocations(Itinerary trip) {
        List tripLocations = new ArrayList();
        List<TripMessage> messages = trip.getTripMessages();
        for (TripMessage message : messages) {
            if ("ADVISORY_LINE".equals(message.getLineType().toString()) && "MISSING_ACCOMMODATIONS".equals(message.getConnectionType().toString())) {
                // Check-in and check-out are cut to dates only, so two messages for the same city
                // on the same days but at different times collapse to one location.
                Date startDate = DateUtils.getDateOnly(TripActionIntents.parseDate("checkInDate", message.getAttributes()));
                Date endDate = DateUtils.getDateOnly(TripActionIntents.parseDate("checkOutDate", message.getAttributes()));
                String city = (String) message.getAttributes().get("city");
                String state = (String) message.getAttributes().get("stateId");
                String country = (String) message.getAttributes().get("countryID");
                // An empty city is treated as missing, and a message without a city yields no
                // location.
                city = city != null && !city.isEmpty() ? city : null;

                if(city != null){
                    JsonLocation location = new JsonLocation();
                    location.type = "upcomingTrip";
                    location.name = trip.getInfo().getName();
                    JsonLocation.Country jsonCountry = new JsonLocation.Country();
                    jsonCountry.code = country;
                    location.country = jsonCountry;
                    location.startDate = startDate;
                    location.endDate = endDate;
                    JsonLocation.City jsonCity = new JsonLocation.City();
                    jsonCity.name = city;
                    location.city = jsonCity;
                    JsonLocation.State jsonstate = new JsonLocation.State();
                    jsonstate.name = state;
                    location.state = jsonstate;
                    // Coordinates come from the string attributes "latCity" and "longCity" and are
                    // parsed with Double.valueOf.
                    location.lat = Double.valueOf((String) message.getAttributes().get("latCity"));
                    location.lon = Double.valueOf((String) message.getAttributes().get("longCity"));
                    // Example: two messages for the same city with the same check-in and check-out
                    // days give one location; a third with a later check-out adds a second.
                    if (!containsLocation(tripLocations, location)) {
                        tripLocations.add(location);
                    }
                }
            }
        }
        return tripLocations;
    }

    @Override
    protected void openLocationSearch() {
        Intent intent = new Intent(getActivity(), LocationSearchActivity.class);
        ExtrasHelper.putCollection(intent, "MISSING_ACCOMODATION_EXTRA", collectMissingAccommodationLocations());
        // Started from the activity with request code 101, so the result goes to the activity's
        // onActivityResult.
        getActivity().startActivityForResult(intent, 101);
        addProperty("Search Location Clicked", true);
    }

}
