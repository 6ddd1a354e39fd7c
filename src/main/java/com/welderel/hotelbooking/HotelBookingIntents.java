/*
 * Reads and writes the extras that carry hotel search and booking data between hotel screens. Each
 * put method has a matching getter that uses the same private key constant, so renaming a key
 * means changing both sides. Objects go through ExtrasHelper, with a class argument naming the
 * type to read back, while flags, numbers and the bridge id are plain extras. The two create
 * methods build the intents for the details and results screens.
 */
package com.welderel.hotelbooking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.download.Externalizer;
import com.welderel.ui.NavigationHelper;

import hotel.pojo.data.CwtHotelResultItemWrapper;
import hotel.pojo.data.HotelBookingDataCwt;

/**
 * A utils class with methods to get data from intents
 * and to intentify data in intents for the Hotel booking process
 */
public abstract class HotelBookingIntents {
    //INPUT INTENT KEYS
    private static final String INTENT_KEY_HOTEL_AVAILABILITY_PARAMS = "INTENT_KEY_HOTEL_AVAILABILITY_PARAMS";
    private static final String INTENT_KEY_HOTEL_BOOKING_DATA = "INTENT_KEY_HOTEL_BOOKING_DATA";
    private static final String INTENT_KEY_FORCE_GET_HOTEL_AVAILABILITY = "INTENT_KEY_FORCE_GET_HOTEL_AVAILABILITY";
    private static final String INTENT_KEY_HOTEL_RESULT_ITEM_WRAPPER = "INTENT_KEY_HOTEL_RESULT_ITEM_WRAPPER";
    private static final String INTENT_KEY_SELECTED_ROOM = "INTENT_KEY_SELECTED_ROOM";
    private static final String INTENT_KEY_SEARCH_LATITUDE = "INTENT_KEY_SEARCH_LATITUDE";
    private static final String INTENT_KEY_SEARCH_LONGITUDE = "INTENT_KEY_SEARCH_LONGITUDE";
    @SuppressWarnings("SpellCheckingInspection")
    private static final String SHARED_DIRECT_UI_AVAILABILITY_MANAGER_BRIDGE_ID = "SHARED_DirectUiAvailabilityManagerBridge_ID";

    /**
     * Returns whatever ExtrasHelper.getObject yields for the params key, which
     * putAvailabilityParams or putAvailabilityParamsToBundle wrote earlier.
     */
    public static HotelAvailabilityRequestParams getAvailabilityParams(Intent intent) {
        return (HotelAvailabilityRequestParams) ExtrasHelper.getObject(intent, INTENT_KEY_HOTEL_AVAILABILITY_PARAMS, HotelAvailabilityRequestParams.class);
    }

    /**
     * The caller picks the type to read back; putBookingData writes a HotelBookingDataCwt under
     * this key.
     */
    public static <T> T getBookingData(Intent intent, Class<T> c) {
        return ExtrasHelper.getObject(intent, INTENT_KEY_HOTEL_BOOKING_DATA, c);
    }

    /**
     * Returns false when the flag was never put.
     */
    public static boolean isForceGetHotelAvailability(Intent intent) {
        return ExtrasHelper.getBoolean(intent, INTENT_KEY_FORCE_GET_HOTEL_AVAILABILITY, false);
    }

    public static <T> T getSelectedRoom(Intent intent, Class<T> c) {
        return ExtrasHelper.getObject(intent, INTENT_KEY_SELECTED_ROOM, c);
    }

    public static <T> T getResultItemWrapper(Intent intent, Class<T> c) {
        return ExtrasHelper.getObject(intent, INTENT_KEY_HOTEL_RESULT_ITEM_WRAPPER, c);
    }

    /**
     * The activity class name is read from a string resource rather than named in code.
     */
    public static Intent createHotelDetailsIntent(final Context context) {
        return ExtrasHelper.newComponentIntentForResource(context, R.string.variant_hotel_details_activity_class_name);
    }

    /**
     * Bundle.getDouble returns 0.0 when the key is absent, so a missing location reads as latitude
     * 0.
     */
    public static double getSearchLatitude(Bundle bundle) {
        return bundle.getDouble(INTENT_KEY_SEARCH_LATITUDE);
    }

    public static double getSearchLongitude(Bundle bundle) {
        return bundle.getDouble(INTENT_KEY_SEARCH_LONGITUDE);
    }

    /**
     * The caller supplies the value returned when no bridge id was put.
     */
    public static long getBridgeId(Intent intent, long defaultValue) {
        return ExtrasHelper.getLong(intent, SHARED_DIRECT_UI_AVAILABILITY_MANAGER_BRIDGE_ID, defaultValue);
    }

    /**
     * Hands the value to ExtrasHelper under the key that getAvailabilityParams reads.
     */
    public static void putAvailabilityParams(Intent intent, HotelAvailabilityRequestParams value) {
        ExtrasHelper.getExternalizable(intent, INTENT_KEY_HOTEL_AVAILABILITY_PARAMS, value);
    }

    public static void putAvailabilityParamsToBundle(Bundle bundle, HotelAvailabilityRequestParams value) {
        ExtrasHelper.getExternalizable(bundle, INTENT_KEY_HOTEL_AVAILABILITY_PARAMS, value);
    }

    public static void putBookingData(Intent intent, HotelBookingDataCwt value) {
        ExtrasHelper.getExternalizable(intent, INTENT_KEY_HOTEL_BOOKING_DATA, value);
    }

    public static void putForceGetHotelAvailability(Intent intent, boolean value) {
        intent.putExtra(INTENT_KEY_FORCE_GET_HOTEL_AVAILABILITY, value);
    }

    /**
     * Writes the params again as separate plain extras under their own literal keys, which no
     * getter here reads; a null params writes nothing.
     */
    public static void putAvailabilityExtras(Intent intent, HotelAvailabilityRequestParams params) {
        if(params == null){
            return;
        }
        intent.putExtra("ADULTS_KEY_1", params.getNumOfGuests());
        intent.putExtra("CHECK_IN_DATE_KEY_1", params.getCheckIn());
        intent.putExtra("CHECK_OUT_DATE_KEY_1", params.getCheckOut());
        intent.putExtra("CITY_KEY_1", params.getCity());
        intent.putExtra("STATE_KEY_1", params.getStateCode());
        intent.putExtra("COUNTRY_KEY_1", params.getCountryCode());
        intent.putExtra("HOTEL_IDS_KEY_1", params.gethotelId());
        intent.putExtra("LATITUDE_KEY_1", params.getLatitude());
        intent.putExtra("LONGITUDE_KEY_1", params.getLongitude());
    }

    /**
     * Accepts any Externalizer; getSelectedRoom reads it back as the class the caller names.
     */
    public static void putSelectedRoom(Intent intent, Externalizer value) {
        ExtrasHelper.getExternalizable(intent, INTENT_KEY_SELECTED_ROOM, value);
    }

    public static void putResultItemWrapper(Intent intent, CwtHotelResultItemWrapper value) {
        ExtrasHelper.getExternalizable(intent, INTENT_KEY_HOTEL_RESULT_ITEM_WRAPPER, value);
    }

    /**
     * Longitude comes before latitude in the arguments, so putSearchLocation(b, 2.35, 48.85) makes
     * getSearchLatitude(b) return 48.85.
     */
    public static void putSearchLocation(Bundle bundle, double longitude, double latitude) {
        bundle.putDouble(INTENT_KEY_SEARCH_LONGITUDE, longitude);
        bundle.putDouble(INTENT_KEY_SEARCH_LATITUDE, latitude);
    }

    public static void putBridgeId(Intent intent, long value) {
        intent.putExtra(SHARED_DIRECT_UI_AVAILABILITY_MANAGER_BRIDGE_ID, value);
    }

    /**
     * The suggestion and trip extras use package-prefixed literal keys rather than the constants
     * above.
     */
    public static void putSuggestion(Intent intent, String hotelIndex) {
        intent.putExtra("com.galletix.cwttogo.SUGGESTION_KEY_1", hotelIndex);
    }
    
    public static void putSuggestionTrip(Intent intent, String tripUuid) {
        intent.putExtra("com.galletix.cwttogo.SUGGESTION_KEY_TRIP", tripUuid);
    }

    /**
     * Uses a literal key, and no getter for it is defined here.
     */
    public static void putUpdateSearchOnBack(Intent intent, boolean value) {
        intent.putExtra("INTENT_UPDATE_SEARCH_HOTELS_ON_BACK", value);
    }

    /**
     * Builds the results intent through NavigationHelper from the name HOTEL_RESULTS.
     */
    public static Intent createHotelResultsIntent(final Context context) {
        return NavigationHelper.createIntent("HOTEL_RESULTS");
    }
}
