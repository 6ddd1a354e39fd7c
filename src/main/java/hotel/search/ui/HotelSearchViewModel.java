/*
 * Holds one hotel search in progress: the request parameters, the search mode, the shared radius
 * view model and a LiveData of validation messages. The activity seeds the parameters through
 * setSearchParams, updateSearchParams or setDefaultSearchParams, and the screen then edits them
 * through the date, radius and location setters. startHotelResults validates the current
 * parameters and either posts the messages to errors or opens the results screen with the
 * parameters in its bundle. Check-in dates are cut to midnight and are never earlier than today.
 */
package hotel.search.ui;

import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import beldezo.radius.RadiusViewModel;

import com.galletix.cwttogo.R;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.pojo.pojo.AutoCompleteRadius;
import com.utils.common.pojo.pojo.SearchTypeRadius;
import com.utils.common.reporting.internal.reporting.DirectDivReporter;
import com.utils.common.reporting.internal.reporting.ReportMarkerTracker;
import com.utils.common.reporting.internal.reporting.download.dto.viewdata.SearchDataDTO;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.StringUtils;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.ui.fragments.HotelSearchLauncher;
import com.welderel.ui.NavigationHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

public class HotelSearchViewModel extends AndroidViewModel {

    private static final String LOG_TAG = "o";

    RadiusViewModel radiusViewModel;
    /**
     * Carries a HashSet of message strings; postValue delivers on the main thread from any caller,
     * and observers attach through observeErrors.
     */
    MutableLiveData errors = new MutableLiveData();
    HotelSearchLauncher hotelSearchLauncher = new HotelSearchLauncher();

    private HotelSearchMode searchMode = HotelSearchMode.NEW_SEARCH;
    /**
     * Null until seeded, and the setters dereference it, so one of the seeding calls must come
     * first.
     */
    private HotelAvailabilityRequestParams searchParams = null;

    public HotelSearchViewModel(Application application) {
        super(application);
    }

    private boolean validateSearchParams() {

        HashSet<String> errorsSet = new HashSet<>();
        // valid becomes true only in the final else, when no date rule fails and the parameters
        // and location both passed; whenever it stays false, the posted set holds at least one
        // message.
        boolean valid = false;
        boolean validParams = searchParams != null;

        if (!hasValidLocation()) {
            errorsSet.add (getApplication().getString(R.string.hotel_booking_error_no_city));
            validParams = false;
        }

        // The date rules form an else-if chain, so only the first failing rule adds a message,
        // even when a later rule would also fail.
        if (DateUtils.daysDiff(searchParams.getCheckIn().getTime(), DateUtils.startOfDayLocal(new Date())) > 0) {
            errorsSet.add(getApplication().getString(R.string.hotel_booking_error_checkin_in_past));
        }
        else if (searchParams.getCheckIn().getTime().equals (searchParams.getCheckOut().getTime()) || searchParams.getCheckIn().getTime().after (searchParams.getCheckOut().getTime())) {
            // Reached for a zero-night stay, where the two instants are equal, as well as for a
            // check-out before check-in.
            errorsSet.add (getApplication().getString(R.string.hotel_booking_error_checkin_after_checkout));
        }
        // stays longer than four weeks are rejected
        else if (searchParams.getCheckOut().getTime().after(new Date(searchParams.getCheckIn().getTimeInMillis() + 2419200000L))) {
            // 28 days is 2419200000 ms: a check-in at midnight with check-out exactly 28 days
            // later is not after the limit and passes, while 29 days fails.
            errorsSet.add (getApplication().getString(R.string.hotel_booking_error_beyond_acceptable_date));
        }
        else {
            valid = validParams;
        }

        if(!valid)
            errors.postValue (errorsSet);

        return valid;
    }

    /**
     * Zero counts as missing, so the 0.0 defaults from setDefaultSearchParams fail here with the
     * no-city message until a real location is set.
     */
    private boolean hasValidLocation (){
        return searchParams != null && searchParams.getLatitude() != null && searchParams.getLongitude() != null
                && searchParams.getLatitude() != 0 && searchParams.getLongitude() != 0;
    }

    private Calendar toNormalizedCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        DateUtils.clearTime (calendar);
        return calendar;
    }

    public boolean startHotelResults(final FragmentActivity fragmentActivity, final Bundle extras, String currentLocation) {

        if(!validateSearchParams())
            return false;

        // The radius comes from the RadiusViewModel at submit time and overwrites any value given
        // to setRadius, so setRadiusViewModel must have been called.
        searchParams.setAreaUIDisplay(currentLocation);
        searchParams.setRadius(getRadiusViewModel().getSelectedDistance());

        Bundle bundle = new Bundle();
        // The referrer is written first and the caller's extras after it, so extras with the same
        // keys win; the availability parameters are written last and win over both.
        ReportMarkerTracker.putReferrer(bundle, "", "");
        bundle.putAll(extras);

        HotelBookingIntents.putAvailabilityParamsToBundle (bundle, searchParams);
        NavigationHelper.startScreen(fragmentActivity, "HOTEL_RESULTS", Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);

        return true;
    }

    public Date setCheckInDate(Date checkInDate) {

        // Returns the clamped date so the caller can show what was stored: a past date becomes
        // today at 00:00, and a day next week at 15:00 becomes that day at 00:00.
        Date currentCheckInDate = clampToPresent(checkInDate);
        Calendar cin = Calendar.getInstance();
        cin.setTime(currentCheckInDate);
        searchParams.setCheckIn(cin);

        return currentCheckInDate;
    }


    /**
     * Check-out is cut to midnight but is not compared with check-in here; validateSearchParams
     * catches a check-out on or before check-in.
     */
    public Date setCheckOutDate(Date chosenDate) {

        Calendar calendar = toNormalizedCalendar(chosenDate);
        searchParams.setCheckOut(calendar);

        return calendar.getTime();
    }

    public void setRadius(Integer radius) {
        searchParams.setRadius(radius);
    }

    public void setRadiusUnit (String radiusUnit) {
        searchParams.setRadiusUnit(radiusUnit);
    }

    public void setRadiusViewModel(RadiusViewModel viewModel) {
        radiusViewModel =viewModel;
    }

    public void setSearchMode(HotelSearchMode searchMode) {
        this.searchMode = searchMode;
    }

    public void setSearchParams(HotelAvailabilityRequestParams params) {
        this.searchParams = params;
    }

    public void updateSearchParams(Date checkIn, Date checkOut, int selectedGuestsCount,
                                   String city, String countryCode, String stateCode, Double longitude, Double latitude, boolean isUserCurrentLocation,
                                   final String topGuid, final String subGuid) {

        // Builds a new parameter object, so fields not passed here, such as radius and radius
        // unit, are not carried over; check-out keeps its time of day while check-in is clamped to
        // midnight.
        HotelAvailabilityRequestParams params = new HotelAvailabilityRequestParams();
        Calendar cin = Calendar.getInstance();
        cin.setTime(clampToPresent(checkIn));
        params.setCheckIn(cin);

        Calendar cout = Calendar.getInstance();
        cout.setTime(checkOut);
        params.setCheckOut(cout);

        params.setCountryCode(countryCode);
        params.setCity(city);
        params.setStateCode(StringUtils.nullToEmpty(stateCode));
        params.setLatitude(latitude);
        params.setLongitude(longitude);
        params.setUseLatLong(true);
        params.setIsUserCurrentLocation(isUserCurrentLocation);
        params.setNumOfGuests(selectedGuestsCount);

        params.setTopGuid(topGuid);
        params.setSubGuid(subGuid);

        setSearchParams(params);
    }

    public void setLocationFromAddress(Address address) {

        searchParams.setCity(address.getLocality());
        searchParams.setCountryCode(address.getCountryCode());
        searchParams.setStateCode(StringUtils.nullToEmpty(address.getAdminArea()));
        // Without both coordinates, the previous latitude and longitude stay in place and only the
        // current-location flag is cleared.
        if (address.hasLatitude()&& address.hasLongitude()) {
            searchParams.setLatitude(address.getLatitude());
            searchParams.setLongitude(address.getLongitude());
            searchParams.setIsUserCurrentLocation(true);
        } else {
            searchParams.setIsUserCurrentLocation(false);
        }
    }

    /**
     * Compares day starts in local time and returns the later one: today at midnight for any past
     * date, otherwise the given day at midnight.
     */
    public Date clampToPresent (Date date){

        Calendar maxdate = Calendar.getInstance();
        DateUtils.clearTime (maxdate);

        Calendar tempDate = Calendar.getInstance();
        tempDate.setTime(date);
        DateUtils.clearTime (tempDate);

        if (maxdate.after (tempDate))
            return maxdate.getTime();
        else
            return tempDate.getTime();
    }

    public void reportDirectSearch(final Bundle arguments) {

        if (AppLog.isLoggingEnabled()) {
            AppLog.info(LOG_TAG, "@@ in doDirectReport is arguments empty? " + arguments);
        }

        SearchDataDTO searchDataDTO = new SearchDataDTO();
        // The referrer type falls back to screen and the id to an empty string; the DTO is sent
        // without any fields set here.
        final String referrerType = ReportMarkerTracker.getReferrerType(arguments, "screen");
        final String referrerId = ReportMarkerTracker.getReferrerId(arguments, "");
        DirectDivReporter.getInstance(getApplication()).reportDirectDiv("click", "hotelBooking", referrerId, referrerType,
                "search", searchDataDTO);
    }

    public Integer findRadiusByName(String name) {

        // Matches names case-insensitively and returns the first match's radius parsed as an int;
        // 0 means there is no settings list or no match, and a non-numeric radius throws
        // NumberFormatException.
        final AutoCompleteRadius radiusList = SettingsManager.getInstance(getApplication()).getAutocompleteRadius();

        if (radiusList != null) {
            final SearchTypeRadius radiusArr[] = radiusList.getParsedValue();
            for (int i = 0; i < radiusArr.length; i++) {
                if (radiusArr[i].name.equalsIgnoreCase(name))
                    return Integer.parseInt(radiusArr[i].radius);
            }
        }
        return 0;
    }

    public RadiusViewModel getRadiusViewModel() {
        return radiusViewModel;
    }

    public HotelAvailabilityRequestParams getSearchParams() {
        return searchParams;
    }

    public boolean isLocationValid(){
        return hasValidLocation();
    }

    public void setDefaultSearchParams() {
        Date startDate = new Date ();
        // two nights from today
        Date endDate = new Date (startDate.getTime() + 172800000L);

        SettingsManager settingsManager = SettingsManager.getInstance(AppContext.getContext());
        String topGuid = settingsManager.getTopGuid();
        String subGuid = settingsManager.getSubGuid();

        updateSearchParams (startDate, endDate, 1, "", "", "", 0.0, 0.0,
                true, topGuid, subGuid);
    }

    public void startSuggestionLookup (String sgt, String extraData){
        hotelSearchLauncher.prepareHotelSearch(getApplication().getApplicationContext(), sgt, extraData, this);
    }

    public void observeErrors (LifecycleOwner lifeCycleOwner, Observer observer) {
        errors.observe(lifeCycleOwner, observer);
    }
}
