/*
 * Drives the car-rental search form. It binds the pick-up and drop-off locations, dates and times
 * held in a CarSearchViewModel, turns taps on the form into bundles posted through the
 * SearchViewModel, and writes picker results back into that model. Locations come either from a
 * picker result or from an approved-trip car segment, and an address-type location without
 * coordinates starts a place-details download that fills them in later. On search, validation
 * flags are recomputed, then time order, rental length and a past pick-up are checked in turn
 * before the parameters go to CarBookingStore and the results screen opens. The model is the state
 * that every method reads and writes.
 */
package com.welderel.newsearch.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.FormatUtils;
import com.utils.common.ServerEnvironments;
import com.utils.common.request.json.SimpleJsonDownloader;
import com.utils.common.request.json.SimpleJsonDownloaderPrefs;
import com.utils.common.request.json.networkobj.BaseJsonResponse;
import com.utils.common.request.json.networkobj.search.PlacesDetailsRequest;
import com.utils.common.request.json.networkobj.search.PlacesDetailsResponse;
import com.utils.common.request.json.parser.GenericJsonParser;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.http.HeaderEntry;
import com.utils.common.utils.http.NamedValue;
import com.utils.common.utils.log.AppLog;
import com.welderel.car.logic.api.CarPreSearchFetcher;
import com.welderel.car.logic.api.PreSearchListener;
import com.welderel.car.model.CarBookingStore;
import com.welderel.car.model.CarSearchParams;
import com.welderel.common.utils.StringUtils;
import com.welderel.newsearch.model.AgeData;
import com.welderel.newsearch.model.CarSearchViewModel;
import com.welderel.newsearch.model.DateTimeViewContract;
import com.welderel.newsearch.model.LocationViewContract;
import com.welderel.newsearch.model.LoyaltyData;
import com.welderel.newsearch.model.TimePickerModel;
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.CarSegmentDetail;
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.Destination;
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.Origin;
import com.welderel.ui.NavigationHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Search item for the car tab: it reports no default round trip, keeps the extra row hidden
 * (getVisibilityState is GONE), and leaves the pick-up, drop-off, airport and loyalty callbacks
 * empty.
 */
public class CarSearchPresenter extends BaseSearchItem {
    private static final String TAG3 = "b";
    private final long oneHourMillis = 1000 * 60 * 60;
    /**
     * The same object the superclass receives as its model, kept here with its concrete type so
     * car-specific accessors need no cast.
     */
    private final CarSearchViewModel searchModel;

    /**
     * Registers the two location rows, the two date-time rows and the search button as visible,
     * and binds the six location, date and time LiveData values of the model.
     */
    public CarSearchPresenter(SearchViewModel viewModel, CarSearchViewModel model, DateFormatter dateFormatter) {
        super(viewModel, model);
        searchModel = model;
        model.setRangeDate(dateFormatter);
        visibleIds.add(R.id.layout_location_1);
        visibleIds.add(R.id.layout_location_2);
        visibleIds.add(R.id.date_time_1);
        visibleIds.add(R.id.date_time_2);
        visibleIds.add(io.smooch.ui.R.id.search_button);
        bindLiveData(model.getPickUpLocationValue());
        bindLiveData(model.getDropOffLocationValue());
        bindLiveData(model.getPickUpDateValue());
        bindLiveData(model.getDropOffDateValue());
        bindLiveData(model.getPickUpTimeValue());
        bindLiveData(model.getDropOffTimeValue());
        // The model itself is passed as the PreSearchListener, so defaults fetched with the
        // current intent extras land directly in it.
        loadPreSearch(model, viewModel);
    }

    /**
     * Copies a trip segment's destination into a JsonLocation. The segment code serves as both
     * city code and placeId, and the state name is left blank. A missing type becomes "addresses",
     * which makes selectLocation fetch coordinates when lat or lon is null.
     */
    private JsonLocation destinationToLocation(Destination destination) {
        JsonLocation jsonLocation = new JsonLocation();
        JsonLocation.Country country = new JsonLocation.Country();
        JsonLocation.State state = new JsonLocation.State();
        JsonLocation.City city = new JsonLocation.City();
        city.code = destination.getCode();
        city.name = destination.getCity();
        city.wmId = destination.getCityId();
        country.code = destination.getCountryCode();
        country.name = destination.getCountry();
        state.code = destination.getStateCode();
        state.name = "";
        jsonLocation.city = city;
        jsonLocation.country = country;
        jsonLocation.lat = destination.getLatitude();
        jsonLocation.lon = destination.getLongitude();
        jsonLocation.name = destination.getName();
        jsonLocation.state = state;
        jsonLocation.timezone = destination.getTimezone();
        jsonLocation.type = destination.getType() != null ? destination.getType() : "addresses";
        jsonLocation.placeId = destination.getCode();
        return jsonLocation;
    }


    /**
     * Builds the calendar request; returnDateClicked is false for the first date field and true
     * for the second.
     */
    private void openCalendar(Bundle bundle, boolean returnDateClicked) {
        // Both stored dates are sent only when a pick-up date exists, so with a zero pick-up date
        // the calendar gets no preselected range.
        if (searchModel.getPickUpDateTime().getDateMillis() != 0) {
            bundle.putLong("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", searchModel.getPickUpDateTime().getDateMillis());
            bundle.putLong("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", searchModel.getDropOffDateTime().getDateMillis());
        }
        bundle.putString("EXTRA_ACTIVITY_NAME", "CALENDAR");
        bundle.putBoolean("DATE_PICKER_MODE_CAR_BOOKING", true);
        bundle.putBoolean("DATE_PICKER_RETURN_DATE_CLICKED", returnDateClicked);
        // Posting the bundle through this LiveData is how the request leaves the presenter;
        // EXTRA_ACTIVITY_NAME names the screen wanted.
        viewModel.getRoundTripFlag().setValue(bundle);

    }

    @Override
    public void onDateTimeClicked(View view) {

    }

    @Override
    public Boolean isDefaultRoundTrip() {
        return false;
    }

    @Override
    public void onSearchClicked(View view) {
        // Flags are recomputed first because isSwapEnabled, read next, is set only by
        // updateValidationFlags; if any field is incomplete no check runs and only notifyChange
        // refreshes the view.
        updateValidationFlags();
        if (searchModel.isSwapEnabled()) {
            // The first failing check posts its message. The checks are, in order: the same-day
            // minimum rental gap, then the rental length, then a pick-up already past.
            boolean valid = isTimeValid(view.getContext());
            if (!valid) {
                viewModel.postMessage(AppContext.getString(R.string.car_search_params_invalid_title), AppContext.getString(R.string.car_search_params_invalid_text));
            } else if (!isSearchPeriodTooLong()) {
                viewModel.postMessage(
                        AppContext.getString(R.string.car_search_too_long_period_title),
                        String.format(AppContext.getString(R.string.car_search_too_long_period_text),
                                searchModel.getMaxRentalMonths()));
            } else if (isPickupInPast(searchModel.getPickUpDateTime())) {
                viewModel.postMessage(AppContext.getString(R.string.car_search_params_invalid_title), AppContext.getString(R.string.pickup_in_the_past_message));
            } else {
                // The button stays disabled for 300 ms, so a second quick tap cannot start the
                // results screen again.
                view.setEnabled(false);
                new Handler().postDelayed(() -> reEnableView(view), 300);
                trackScreen(view.getContext());
                // Search parameters reach the results screen through the CarBookingStore
                // singleton, not through the intent; intent extras, when present, are forwarded
                // unchanged.
                CarBookingStore.getInstance().setSearchParams(searchModel.getSearchParams());
                if (viewModel.getIntentExtras().isEmpty()) {
                    NavigationHelper.startScreenInNewTask("NAV_CAR_BOOKING_RESULTS", Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    NavigationHelper.startScreenInNewTaskWithExtras("NAV_CAR_BOOKING_RESULTS", Intent.FLAG_ACTIVITY_NEW_TASK, viewModel.getIntentExtras());
                }
            }
        }
        // Runs on every path, so the validity flags set above reach the view even when the search
        // is rejected.
        notifyChange();
    }

    /**
     * Posted by onSearchClicked 300 ms after disabling the button, to enable it again.
     */
    private static void reEnableView(View view) {
        view.setEnabled(true);
    }

    @Override
    public void onPickUpClicked(View view) {

    }

    @Override
    public void onDropOffClicked(View view) {

    }

    @Override
    public void onAirportChosen(AgeData data) {

    }

    @Override
    public AgeData getAirportSelection() {
        return new AgeData();
    }

    /**
     * The default time sets the drop-off arrival-by value, while setReturnTime below sets the
     * pick-up one.
     */
    @Override
    public void setDefaultTime(int value) {
        searchModel.setDropOffArrivalBy(value);
    }

    @Override
    public void setReturnTime(int value) {
        searchModel.setPickUpArrivalBy(value);
    }

    @Override
    public TimePickerModel getPickUpConfig() {
        return searchModel.getPickUpRange();
    }

    @Override
    public TimePickerModel getPickOffConfig() {
        return searchModel.getDropOffRange();
    }

    @Override
    public int getVisibilityState() {
        return View.GONE;
    }

    /**
     * Writes the drop-off time label; setPickUpLabel further down writes the pick-up one.
     */
    @Override
    public void setReturnLabel(String label) {
        searchModel.setDropOffTime(label);
    }

    /**
     * Satisfied fields use wtc04 and the others wpc04; the background colour ignores the flag.
     */
    @Override
    public int getTextColor(boolean isSatisfied) {
        return isSatisfied ? R.color.wtc04 : R.color.wpc04;
    }

    @Override
    public int getBackgroundColor(boolean isSatisfied) {
        return R.color.t103;
    }

    /**
     * The date field reported here is the drop-off one, while getDepartureField returns the
     * pick-up one.
     */
    @Override
    public DateTimeViewContract getDateField() {
        return searchModel.getDropOffDateTime();
    }

    @Override
    public LocationViewContract getPrimaryLocation() {
        return searchModel.getPickUpLocationField();
    }

    @Override
    public LocationViewContract getSecondaryLocation() {
        return searchModel.getDropOffLocationField();
    }

    @Override
    public void setPickUpLabel(String label) {
        searchModel.setPickUpTime(label);
    }

    @Override
    public void setCarDetail(CarSegmentDetail segment) throws ParseException {
        if (segment != null) {
            // The origin is applied first with the pick-up flag, which also copies it into an
            // empty drop-off; the destination applied next then replaces that copy when present.
            if (segment.getOrigin() != null) {
                JsonLocation origin = originToLocation(segment.getOrigin());
                selectLocation(origin, false);
            }
            if (segment.getDestination() != null) {
                JsonLocation destination = destinationToLocation(segment.getDestination());
                selectLocation(destination, true);
            }
            // Dates arrive as "yyyy-MM-dd" strings and become midnight millis in the device zone.
            // A null or empty drop-off date becomes 0, and the segment's times are passed through
            // as they are.
            applyDates(parseDate(segment.getPickupDate()),
                    segment.getDropOffDate() != null && !segment.getDropOffDate().isEmpty() ?
                            parseDate(segment.getDropOffDate()) : 0
                    , segment.getPickupTime(), segment.getDropOffTime());
        }
    }

    @Override
    public void onSearchChanged(LoyaltyData loyaltyData) {

    }

    @Override
    public LoyaltyData getCurrentSearchState() {
        return new LoyaltyData();
    }

    @Override
    public String getTrackingName() {
        return "Book A Car Click";
    }

    /**
     * Returns the pixel size of the new_search_location_space dimension read from resources.
     */
    @Override
    public int getItemCount() {
        return AppContext.getApplication().getResources().getDimensionPixelSize(R.dimen.new_search_location_space);
    }

    @Override
    public DateTimeViewContract getDepartureField() {
        return searchModel.getPickUpDateTime();
    }

    @Override
    public CarSearchViewModel getModel() {
        return searchModel;
    }

    /**
     * Routes form taps. Date fields open the calendar, with the second field marked as the return
     * date. Location rows request the location screen with KEY_DEPARTURE_OR_ARRIVAL true for the
     * second row, the same flag selectLocation uses for the drop-off.
     */
    @Override
    public void onItemClicked(Integer id, Bundle bundle) {
        switch (id) {
            case R.id.date_time_1:
                openCalendar(bundle, false);
                break;
            case R.id.date_time_2:
                openCalendar(bundle, true);
                break;
            case R.id.layout_location_1:
            case R.id.layout_location_2: {
                boolean depOrArrival = id == R.id.layout_location_2;
                bundle.putString("EXTRA_ACTIVITY_NAME", "NAV_CAR_LOCATION");
                bundle.putBoolean("KEY_DEPARTURE_OR_ARRIVAL", depOrArrival);
                viewModel.getRoundTripFlag().setValue(bundle);
                break;
            }
            // Both ids post a time-picker request through the date-selection LiveData, with
            // 30-minute steps and not one-way; only 1234566 sets IS_ARRIVE.
            case 1234565:
            case 1234566:
                bundle.putBoolean("IS_ARRIVE", id == 1234566);
                bundle.putInt("timeIntervalStep", 30);
                bundle.putBoolean("IS_ONE_WAY", false);
                viewModel.getDateSelection().setValue(bundle);
                break;
        }
    }

    /**
     * Empty text gives 2, and any other text gives 1.
     */
    @Override
    public int getInputType(String text) {
        return StringUtils.isEmpty(text) ? 2 : 1;
    }

    public void loadPreSearch(PreSearchListener model, SearchViewModel viewModel) {
        CarPreSearchFetcher fetcher = new CarPreSearchFetcher();
        fetcher.fetchPreSearch(model, viewModel.getIntentExtras());
        AppLog.verbose("#-> " + TAG3, "getPreSearch: " + model);
    }

    /**
     * Reads the pick-up field from the model and not from the argument. It combines the field's
     * date millis with the hour and minute parsed from its raw time, zeroes the seconds, and
     * compares the result with the current time.
     */
    public boolean isPickupInPast(DateTimeViewContract pickupDate) {
        Date pickupDateToCheck = new Date(searchModel.getPickUpDateTime().getDateMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(pickupDateToCheck);
        String time = searchModel.getPickUpDateTime().getRawDate();
        // raw time is "HH:mm" or "hh:mm AM/PM"
        String[] timeParts = searchModel.getPickUpDateTime().getRawDate().split(":");
        // For example, "2:15 PM" splits into "2" and "15 PM"; the PM branch sets hour 14, and the
        // minute comes from "15". "12:05 AM" gives hour 0, and "09:30" with no period gives hour 9
        // and minute 30.
        String minutesAndPeriod = timeParts[timeParts.length - 1];
        String hours = timeParts[0];
        String pickUpClockPeriod = minutesAndPeriod;
        if (pickUpClockPeriod.contains("PM") || pickUpClockPeriod.contains("pm")) {
            // 12 PM is written to HOUR_OF_DAY as 12. Other PM hours are written to HOUR_OF_DAY with 12 added.
            if (Integer.parseInt(hours) == 12)
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours));
            else
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours) + 12);
        } else if ((pickUpClockPeriod.contains("AM") || pickUpClockPeriod.contains("am"))
                && Integer.parseInt(hours) == 12) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours));
        }
        calendar.set(Calendar.MINUTE, Integer.parseInt(minutesAndPeriod.split(" ")[0]));
        calendar.set(Calendar.SECOND, 0);
        pickupDateToCheck.setTime(calendar.getTimeInMillis());
        Date todayDate = Calendar.getInstance().getTime();
        return DateUtils.isBefore(pickupDateToCheck, todayDate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 101 carries the chosen location and which side it is for; when the flag
            // is missing it defaults to true, the drop-off side.
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    JsonLocation departOrArrivalString = (JsonLocation) ExtrasHelper.getObject(data,
                            "SELECTED_LOCATION", JsonLocation.class);
                    boolean depOrArrival =
                            data.getBooleanExtra("KEY_DEPARTURE_OR_ARRIVAL", true);
                    selectLocation(departOrArrivalString,depOrArrival);
                }
                break;
            case 11:
                // Request code 11 with result 200 carries both picked dates. Missing extras become
                // -1, and the empty time strings leave the current times untouched in applyDates.
                if (resultCode == 200) {
                    applyDates(
                            data.getLongExtra("DATE_PICKER_FIRST_DATE_TIME_IN_MILLIS", -1),
                            data.getLongExtra("DATE_PICKER_SECOND_DATE_TIME_IN_MILLIS", -1),
                            "",""
                    );
                }
                break;
        }
    }

    public void selectLocation(JsonLocation location, boolean depOrArrival) {
        String label = FormatUtils.getDisplayName(location);
        if (depOrArrival) {
            searchModel.setDropOffText(label);
            searchModel.setDropOffLocation(location);
        } else {
            searchModel.setPickUpText(label);
            searchModel.setPickUpLocation(location);
            // A pick-up choice also fills the drop-off while the drop-off has no place name, so a
            // single pick completes both locations.
            if (StringUtils.isEmpty(searchModel.getDropOffLocationField().getPlaceName())) {
                searchModel.setDropOffText(label);
                searchModel.setDropOffLocation(location);
            }
        }
        searchModel.refreshLocationLabels();
        // Address-type locations without coordinates start an asynchronous place-details request
        // and set the loading flag. The listener clears that flag on a result or an error, and the
        // labels set above stay shown in the meantime.
        if (location.type.equals("addresses")
                && (location.lat == null || location.lon == null)) {
            SimpleJsonDownloaderPrefs prefs = createPlacesDetailsPrefs(location);
            SimpleJsonDownloader.SimpleJsonDownloaderListener listener =
                    createPlacesListener(location, depOrArrival);
            searchModel.setLoading(true);
            SimpleJsonDownloader.doDownload(prefs, AppContext.getApplication(), listener, true);
        }
    }

    /**
     * Builds a GET to the place-details URL with JSON Accept and Content-Type headers. The place
     * id and type go into a PlacesDetailsRequest, paired with a parser that reads a
     * PlacesDetailsResponse.
     */
    SimpleJsonDownloaderPrefs createPlacesDetailsPrefs(JsonLocation jsonLocation) {
        ArrayList<NamedValue> headers = new ArrayList<>();
        headers.add(new HeaderEntry("Accept", "application/json"));
        headers.add(new HeaderEntry("Content-Type", "application/json"));

        PlacesDetailsRequest requestObject = new PlacesDetailsRequest();
        requestObject.setPlaceId(jsonLocation.placeId);
        requestObject.setLocationType(jsonLocation.type);

        GenericJsonParser parser
                = new GenericJsonParser<>(requestObject, PlacesDetailsResponse.class);
        return SimpleJsonDownloaderPrefs.generateSimplePrefs(
                ServerEnvironments.getInstance().getPlaceDetailsUrl(), headers, parser, null, "GET");
    }

    /**
     * The returned listener keeps the requested location and side flag for use when the
     * asynchronous response arrives.
     */
    protected SimpleJsonDownloader.SimpleJsonDownloaderListener createPlacesListener(JsonLocation jsonLocation, boolean depOrArrival) {
        return new SimpleJsonDownloader.SimpleJsonDownloaderListener() {

            @Override
            public void onJsonResult(BaseJsonResponse response, boolean cached) {
                handleResponse((PlacesDetailsResponse) response, cached);
            }

            @Override
            public void onError(int errorCode) {
                searchModel.setLoading(false);
            }

            public void handleResponse(PlacesDetailsResponse response, boolean cached) {
                JsonLocation location = response.getLocation();
                // keep the type of the requested location
                location.type = jsonLocation.type;
                // The returned location replaces the one stored on the chosen side. For a pick-up
                // it also replaces the drop-off when that is null or lacks a latitude or
                // longitude, matching the copy made in selectLocation.
                if (depOrArrival) {
                    searchModel.setDropOffLocation(location);
                } else {
                    searchModel.setPickUpLocation(location);
                    boolean isDropOffSelected =
                            searchModel.getSearchParams().getSelectedLocation2() == null ||
                                    searchModel.getSearchParams().getSelectedLocation2().lat == null ||
                                    searchModel.getSearchParams().getSelectedLocation2().lon == null;
                    if (isDropOffSelected) {
                        searchModel.setDropOffLocation(location);
                    }
                }
                searchModel.setLoading(false);
            }
        };
    }

    /**
     * Parses with the default locale and time zone, so the result is midnight of that day on the
     * device; malformed text throws ParseException up to setCarDetail.
     */
    Long parseDate(String stringDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = sdf.parse(stringDate);
        Long value = date.getTime();
        return value;
    }

    /**
     * Same field mapping as destinationToLocation, applied to a segment origin; a missing type
     * likewise defaults to "addresses".
     */
    JsonLocation originToLocation(Origin origin) {
        JsonLocation jsonLocation = new JsonLocation();
        JsonLocation.Country country = new JsonLocation.Country();
        JsonLocation.State state = new JsonLocation.State();
        JsonLocation.City city = new JsonLocation.City();
        city.code = origin.getCode();
        city.name = origin.getCity();
        city.wmId = origin.getCityId();
        country.code = origin.getCountryCode();
        country.name = origin.getCountry();
        state.code = origin.getStateCode();
        state.name = "";
        jsonLocation.city = city;
        jsonLocation.country = country;
        jsonLocation.lat = origin.getLatitude();
        jsonLocation.lon = origin.getLongitude();
        jsonLocation.name = origin.getName();
        jsonLocation.state = state;
        jsonLocation.timezone = origin.getTimezone();
        jsonLocation.type = origin.getType() != null ? origin.getType() : "addresses";
        jsonLocation.placeId = origin.getCode();
        return jsonLocation;
    }

    private void applyDates(long pickUpDate, long DropOffDate, String pickUpTime, String dropOffTime) {
        // The day values and the date-time fields receive the same millis, so isTimeValid and
        // isSearchPeriodTooLong read exactly what was applied here.
        searchModel.setPickUpDay(pickUpDate);
        searchModel.setDropOffDay(DropOffDate);
        searchModel.getPickUpDateTime().setDateMillis(pickUpDate);
        searchModel.getDropOffDateTime().setDateMillis(DropOffDate);
        // The raw field keeps the time text as received, while the label is converted to 24-hour
        // text only when the device uses 12-hour format. An exception skips the remaining time
        // updates without undoing earlier ones.
        boolean is24Format = android.text.format.DateFormat.is24HourFormat(AppContext.getContext());
        try {
            if (!pickUpTime.isEmpty()) {
                searchModel.getPickUpDateTime().setRawDate(pickUpTime);
                String value;
                if (is24Format) {
                    value = pickUpTime;
                } else {
                    value = DateUtils.convertTo24Hour(pickUpTime);
                }
                searchModel.setPickUpTime(value);
            }
            if (!dropOffTime.isEmpty()) {
                searchModel.getDropOffDateTime().setRawDate(dropOffTime);
                String value;
                if (is24Format) {
                    value = dropOffTime;
                } else {
                    value = DateUtils.convertTo24Hour(dropOffTime);
                }
                searchModel.setDropOffTime(value);
            }
        } catch (Exception ex) {

        }
        // The range models get the dates crosswise: the pick-up range holds the pick-up date with
        // the drop-off as its time millis, and the drop-off range holds the reverse.
        searchModel.getPickUpRange().setDateMillis(pickUpDate);
        searchModel.getPickUpRange().setTimeMillis(DropOffDate);
        searchModel.getDropOffRange().setTimeMillis(pickUpDate);
        searchModel.getDropOffRange().setDateMillis(DropOffDate);
    }

    /**
     * Builds the analytics map from the stored search parameters, with location 1 as pick-up and
     * location 2 as drop-off. Dates come from the selected days, and the same-location value comes
     * from equals on the two locations.
     */
    @Override
    public Map getTrackingParams() {
        Map paramMap = new HashMap<>();
        CarSearchParams searchParams = searchModel.getSearchParams();
        paramMap.put("Pickup Location", FormatUtils.getAirportLabel(searchParams.getSelectedLocation1()));
        paramMap.put("Drop Off Location", FormatUtils.getAirportLabel(searchParams.getSelectedLocation2()));
        paramMap.put("Pickup Airport or NonAirport", FormatUtils.isAirport(searchParams.getSelectedLocation1()));
        paramMap.put("Drop Off Airport or NonAirport", FormatUtils.isAirport(searchParams.getSelectedLocation2()));
        paramMap.put("Pickup City", FormatUtils.getCityName(searchParams.getSelectedLocation1()));
        paramMap.put("Drop Off City", FormatUtils.getCityName(searchParams.getSelectedLocation2()));
        paramMap.put("Pickup Date", FormatUtils.formatDate(new Date(searchParams.getSelectedDay1())));
        paramMap.put("Drop Off Date", FormatUtils.formatDate(new Date(searchParams.getSelectedDay2())));
        paramMap.put("Pickup Same As drop Off", searchParams.getSelectedLocation1().equals(searchParams.getSelectedLocation2()));
        paramMap.put("Pickup IATA", FormatUtils.getAirportCode(searchParams.getSelectedLocation1()));
        paramMap.put("Drop Off IATA", FormatUtils.getAirportCode(searchParams.getSelectedLocation2()));
        paramMap.put("Pickup Lat", FormatUtils.formatCoordinate(searchParams.getSelectedLocation1().lat));
        paramMap.put("Pickup Long", FormatUtils.formatCoordinate(searchParams.getSelectedLocation1().lon));
        paramMap.put("Drop Off Lat", FormatUtils.formatCoordinate(searchParams.getSelectedLocation2().lat));
        paramMap.put("Drop Off Long", FormatUtils.formatCoordinate(searchParams.getSelectedLocation2().lon));
        return paramMap;
    }

    public void updateValidationFlags() {
        boolean flag = searchModel.getPickUpLocationField().isLocationSet();
        searchModel.getPickUpLocationField().setEnabled(flag);
        flag = searchModel.getDropOffLocationField().isLocationSet();
        searchModel.getDropOffLocationField().setEnabled(flag);
        // Time validity follows the display text being present, while date validity follows the
        // raw value being non-empty.
        flag = searchModel.getPickUpDateTime().getDisplayText() != null && !searchModel.getPickUpDateTime().getDisplayText().isEmpty();
        searchModel.getPickUpDateTime().setTimeValid(flag);
        flag = !searchModel.getPickUpDateTime().getRawDate().isEmpty();
        searchModel.getPickUpDateTime().setDateValid(flag);
        flag = searchModel.getDropOffDateTime().getDisplayText() != null && !searchModel.getDropOffDateTime().getDisplayText().isEmpty();
        searchModel.getDropOffDateTime().setTimeValid(flag);
        flag = !searchModel.getDropOffDateTime().getRawDate().isEmpty();
        searchModel.getDropOffDateTime().setDateValid(flag);
        // Search is enabled only when both locations are selected and all four date and time flags
        // are true; onSearchClicked uses this as its gate.
        searchModel.setSwapEnabled(searchModel.getPickUpLocationField().isLocationSelected() && searchModel.getDropOffLocationField().isLocationSelected() &&
                searchModel.getPickUpDateTime().isTimeValid() && searchModel.getDropOffDateTime().isTimeValid() &&
                searchModel.getPickUpDateTime().isDateValid() && searchModel.getDropOffDateTime().isDateValid());
    }

    /**
     * Sets the hour and minute fields to 23 and 59 on the pick-up date, adds the maximum rental
     * months, and returns true when that limit lies after the drop-off millis. With a one-month
     * maximum, a pick-up on the 10th and a drop-off on the 20th of the next month, the limit falls
     * before the drop-off, so the result is false.
     */
    public boolean isSearchPeriodTooLong() {
        Date pickupDateToCheck = new Date(searchModel.getPickUpDateTime().getDateMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(pickupDateToCheck);
        calendar.set(Calendar.HOUR, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.add(Calendar.MONTH, searchModel.getMaxRentalMonths());
        if (calendar.getTimeInMillis() > searchModel.getDropOffDateTime().getDateMillis()) {
            return true;
        }
        return false;
    }

    /**
     * Different day millis return true at once; only pick-up and drop-off on the same day are
     * compared by minutes of the day.
     */
    public boolean isTimeValid(Context context) {
        long start = searchModel.getPickUpDateTime().getDateMillis();
        long end = searchModel.getDropOffDateTime().getDateMillis();
        if (start != end) {
            return true;
        }
        boolean is24Format = android.text.format.DateFormat.is24HourFormat(context);
        try {
            // "HH:mm" is turned into minutes of the day
            String pickUpTimeString = is24Format ?
                    searchModel.getPickUpDateTime().getRawDate() :
                    DateUtils.convertTo24Hour(searchModel.getPickUpDateTime().getRawDate());
            int pickUpTimeWithoutSeparators =
                    Integer.parseInt(pickUpTimeString.replace(":", ""));
            // For example, "09:30" becomes 930 and then 9*60+30 = 570 minutes.
            int pickUpMinutes = (pickUpTimeWithoutSeparators / 100) * 60 + pickUpTimeWithoutSeparators % 100;

            String dropOffTimeString = is24Format ?
                    searchModel.getDropOffDateTime().getRawDate() :
                    DateUtils.convertTo24Hour(searchModel.getDropOffDateTime().getRawDate());
            int dropOffTimeWithoutSeparators =
                    Integer.parseInt(dropOffTimeString.replace(":", ""));
            int dropOffMinutes = (dropOffTimeWithoutSeparators / 100) * 60 + dropOffTimeWithoutSeparators % 100;
            // With a pick-up of 570, a drop-off of "10:00" (600) and a minimum of 60, the sum 630
            // exceeds 600, so the times are rejected.
            if (pickUpMinutes + searchModel.getMinRentalMinutes() > dropOffMinutes) {
                return false;
            }
        } catch (Exception e) {
            // A ParseException from the 24-hour conversion (thrown unchecked by the formatter) is
            // only logged, and the method then returns true.
            if (!(e instanceof ParseException)) throw e;
            e.printStackTrace();
        }
        return true;
    }


}
