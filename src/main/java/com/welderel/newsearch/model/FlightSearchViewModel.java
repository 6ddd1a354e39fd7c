/*
 * Holds the flight search form: departure and arrival fields, outbound and return date fields, and
 * an observable loading flag. Choosing an airport stores it in the last-search record, writes its
 * label into the matching field and passes it to a FlightRequest builder, keeping all three in
 * step. The checked state is a plain enabled flag, and toggleFlag flips the value that
 * isArrivalFlagAllowed reports.
 */
package com.welderel.newsearch.model;

import dorrovik.pojo.DorroVikLastSearch;
import dorrovik.pojo.AirportPlaces;

import androidx.databinding.ObservableBoolean;

import com.galletix.cwttogo.R;
import com.galletix.model.SingleLiveEvent;
import com.galletix.utils.AppContext;

import flight.dorrovik.pojo.FlightRequest;

public class FlightSearchViewModel implements SearchToggleOption {

    boolean pickUpFlagAllowed = true, arrivalFlagAllowed = true;

    private ObservableBoolean loading = new ObservableBoolean( false );

    private boolean searchEnabled = true;

    private long selectedDepartureMillis, selectedReturnMillis;

    /**
     * Created with the model and kept for its whole life; getLastSearch returns this same
     * instance.
     */
    private DorroVikLastSearch lastSearch = new DorroVikLastSearch();
    /**
     * Receives each chosen airport through withDepartureAirport or withArrivalAirport.
     */
    private FlightRequest.Builder flightRequestBuilder = new FlightRequest.Builder();

    private LocationSearchItem departureLocation = new LocationSearchItem( "", R.string.departure_airport_edit_text_hint,
            R.string.departure_empty_state, R.drawable.search_screen_icon_departure,
            R.drawable.search_screen_icon_departure, R.id.layout_location_1 ) ;

    private LocationSearchItem arrivalLocation = new LocationSearchItem( "", R.string.arrival_airport_edit_text_hint,
            R.string.arrival_airport_empty_state, R.drawable.search_screen_icon_arrival,
            R.drawable.search_screen_icon_departure, R.id.layout_location_2 ) ;

    /**
     * Seven-argument form, so valueId stays 0; the return date differs only by its title and its
     * return flag, which picks the second date icon set.
     */
    private DateTimeViewModel departureDate = new DateTimeViewModel(
            R.string.departure_day_title, R.string.departure_time_title,
            "", "", R.string.add_new_loyalty_membership_block_hint,
            R.string.add_new_loyalty_membership_block_hint, false
    );

    private DateTimeViewModel returnDate = new DateTimeViewModel(
            R.string.return_day_title, R.string.departure_time_title,
            "", "", R.string.add_new_loyalty_membership_block_hint,
            R.string.add_new_loyalty_membership_block_hint, true
    );

    public LocationSearchItem getDepartureLocation() {
        return departureLocation;
    }

    public LocationSearchItem getArrivalLocation() {
        return arrivalLocation;
    }

    public DateTimeViewModel getDepartureDate() {
        return departureDate;
    }

    public SingleLiveEvent getDepartureLocationValue() {
        return departureLocation.getLocationOption();
    }

    public SingleLiveEvent getArrivalLocationValue() {
        return arrivalLocation.getLocationOption();
    }

    @Override
    public int getIconRes() {
        return R.drawable.search_header_flight;
    }

    /**
     * Only stores the value; unlike the car model, toggling changes no field.
     */
    @Override
    public void setChecked(boolean isChecked) {
        searchEnabled = isChecked;
    }

    @Override
    public ObservableBoolean getLoadingState() {
        return loading;
    }

    @Override
    public int getHeaderRes() {
        return R.string.find_my_flight;
    }

    @Override
    public boolean isChecked() {
        return searchEnabled;
    }

    /**
     * Returns a fixed English string rather than a localized resource.
     */
    @Override
    public String getTitle() {
        return "BOOK A FLIGHT";
    }

    public long getSelectedDepartureMillis() {
        return selectedDepartureMillis;
    }

    public long getSelectedReturnMillis() {
        return selectedReturnMillis;
    }

    public boolean isArrivalFlagAllowed() {
        return pickUpFlagAllowed;
    }

    /**
     * departure selects the target: true updates the departure side of the last search, the field
     * and the builder, false the arrival side of each.
     */
    public void setSelectedPlaces(AirportPlaces airportPlaces, boolean departure) {
        if (departure) {
            getLastSearch().setLastSearchedDepartureAirport(airportPlaces);
            updateLocationText(departure, airportPlaces);
            flightRequestBuilder.withDepartureAirport(airportPlaces);
        } else {
            getLastSearch().setLastSearchedArrivalAirport(airportPlaces);
            updateLocationText(departure, airportPlaces);
            flightRequestBuilder.withArrivalAirport(airportPlaces);
        }
    }

    /**
     * airportPlaces must be non-null, since its methods are called without a check.
     */
    private void updateLocationText(boolean departure, AirportPlaces airportPlaces) {
        String title, subTitle;
        // An all-airports place shows its city plus the localized all-airports text, while a
        // single airport with code "LHR" and name "Heathrow" shows "LHR, Heathrow".
        if (airportPlaces.isAllAirports()) {
            title = airportPlaces.getCity();
            subTitle = AppContext.getContext().getString(R.string.flight_booking_flight_search_all_airports);
        } else {
            title = airportPlaces.getCode();
            subTitle = airportPlaces.getName();
        }
        (departure ? getDepartureLocation() : getArrivalLocation()).setLocationText(title + ", " + subTitle);
    }

    public DorroVikLastSearch getLastSearch() {
        return lastSearch;
    }

    public DateTimeViewModel getReturnDate() {
        return returnDate;
    }

    /**
     * Each call inverts the value; starting from true, an odd number of calls leaves it false.
     */
    public void toggleFlag() {
        pickUpFlagAllowed = !pickUpFlagAllowed;
    }
}
