/*
 * Reacts to two kinds of sync service events by opening the right screen. When a sync completes
 * successfully, it cancels the sync notification. Then, depending on the manual booking item found
 * in the extras, it launches hotel availability search, the trips-API segments view, the item
 * view, or the trip's daily plan. For a missing-accommodations notification, it cancels that
 * notification and builds hotel search parameters from the notification's location and dates when
 * they are complete enough. It then opens the booking screen and reports the entrance. Every
 * launch adds FLAG_ACTIVITY_NEW_TASK, because the context passed in need not be an Activity.
 */
package com.welderel.itineraryservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galletix.model.ModelsHub;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.ExtrasHelper;
import com.utils.common.utils.log.AppLog;
import com.utils.common.reporting.internal.reporting.DirectDivReporter;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.hotelbooking.HotelBookingIntents;
import com.welderel.push.item.CurrentItemMissingAccommodationsGeneral;
import com.welderel.push.item.ManualBookingItem;
import com.welderel.sync.ItinerarySyncNotifier;
import com.welderel.tripsapi.UserContext;
import com.welderel.tripsapi.ui.TripsApiSegmentsActivity;
import com.welderel.tripsapi.uiadapters.HotelAvailabilityAdapter;
import com.welderel.ui.activities.singlepane.DailyPlanRootActivity;
import com.welderel.ui.activities.singlepane.ItemViewRootActivity;
import com.welderel.utils.BookingActionIntents;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class ItineraryServiceListenerImpl implements ItineraryServiceController.ItineraryServiceListener {
    private String divSessionId;

    public ItineraryServiceListenerImpl() {
        super();
    }

    /**
     * Nothing happens when the sync failed. On success the notification is cancelled and a manual
     * booking item with a status opens its screen; otherwise the trip's daily plan opens.
     */
    @Override
    public void onSyncCompleted(final Context context, Intent extraData, boolean syncSuccess) {
        // The notification id, tag and manual booking item are read before the success check, but
        // they are only used when syncSuccess is true.
        int notificationId = ItinerarySyncNotifier.getNotificationId(extraData);
        String notificationTag = ItinerarySyncNotifier.getNotificationTag(extraData);
        ManualBookingItem manualBookingItem = ItineraryServiceImpl.manualBookingHandler.getManualBookingItem(extraData);
        if (syncSuccess) {
            ExtrasHelper.cancelNotification(context, notificationTag, notificationId);

            if(manualBookingItem!= null && manualBookingItem.getStatus() != null){

                // Status "R", matched case-insensitively, leads to a hotel search around the
                // item's coordinates: radius 20, one guest, lat/long mode.
                if (manualBookingItem.getStatus().equalsIgnoreCase("R")) {
                    HotelAvailabilityRequestParams availabilityRequestParams = new HotelAvailabilityRequestParams();
                    availabilityRequestParams.setCountryCode(manualBookingItem.getCountryCode());
                    availabilityRequestParams.setCity(manualBookingItem.getCity());
                    availabilityRequestParams.setLatitude(manualBookingItem.getLat());
                    availabilityRequestParams.setLongitude(manualBookingItem.getLong());
                    availabilityRequestParams.setRadius(20);
                    availabilityRequestParams.setIsUserCurrentLocation(false);
                    availabilityRequestParams.setNumOfGuests(1);
                    availabilityRequestParams.setUseLatLong(true);
                    
                    // Both dates must parse in the ISO date pattern. If either throws, the method
                    // returns without opening any screen, although the notification is already
                    // cancelled.
                    DateFormatter formatter = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE);
                    try {
                        Date startDate = formatter.parse(manualBookingItem.getCheckinDate());
                        Date endDate = formatter.parse(manualBookingItem.getCheckoutDate());

                        Calendar startDateCalendar = Calendar.getInstance();
                        startDateCalendar.setTime(startDate);
                        availabilityRequestParams.setCheckIn(startDateCalendar);

                        Calendar endDateCalendar = Calendar.getInstance();
                        endDateCalendar.setTime(endDate);
                        availabilityRequestParams.setCheckOut(endDateCalendar);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    // The booking intent is keyed by the itinerary id as a string, for example
                    // itineraryId 42 gives "42".
                    Intent intent = BookingActionIntents.createBookingIntent(context, String.valueOf(manualBookingItem.itineraryId));
                    String guid = manualBookingItem.travelerExternalGuid;

                    // Arrangee data is added only for a non-empty traveler GUID; otherwise the
                    // search runs without a user context.
                    if (guid != null && !guid.equalsIgnoreCase("")) {
                        UserContext userContext = new UserContext();
                        userContext.setUserId(manualBookingItem.travelerExternalGuid);
                        userContext.tripId = String.valueOf(manualBookingItem.getItineraryId());
                        userContext.itemId = String.valueOf(manualBookingItem.getItemId());
                        Bundle arrangeeBundle = new Bundle();
                        HotelAvailabilityAdapter.addArrangeeToBundle(arrangeeBundle, userContext);
                        intent.putExtras(arrangeeBundle);
                    }

                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                    HotelBookingIntents.putAvailabilityParams(intent, availabilityRequestParams);

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if(manualBookingItem.getTravelerExternalGuid() != null && !manualBookingItem.getTravelerExternalGuid().equalsIgnoreCase("")){

                    UserContext userContext = new UserContext();
                    userContext.setUserId(manualBookingItem.getTravelerExternalGuid());
                    userContext.tripId = String.valueOf(manualBookingItem.getItineraryId());
                    userContext.itemId = String.valueOf(manualBookingItem.getItemId());
                    Intent intent = new Intent(context, TripsApiSegmentsActivity.class);
                    // Passes userContext to ExtrasHelper.getExternalizable under USER_CONTEXT_KEY;
                    // the return value is ignored.
                    ExtrasHelper.getExternalizable(intent, "USER_CONTEXT_KEY", userContext);
                    intent.putExtra("TRIPS_API_SEGMENT_VIEW_TYPE_KEY", 2);
                    intent.putExtra("TRIPS_API_IS_FROM_MANUAL_BOOKING_KEY", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } else {


                    // Remaining case: a status is present but there is no usable traveler GUID, so
                    // the item view opens for this itinerary and item with fixed schema 10 and
                    // item type 3.
                    Intent intent = new Intent(context, ItemViewRootActivity.class);
                    intent.putExtra("ItemViewRootActivity.trip_id", String.valueOf(manualBookingItem.getItineraryId()));
                    intent.putExtra("ItemViewRootActivity.selected_item_id", String.valueOf(manualBookingItem.getItemId()));
                    intent.putExtra("ItemViewRootActivity.trip_schema", 10);
                    intent.putExtra("ItemViewRootActivity.selected_item_type", 3);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                // A change notification opens the daily plan of its own trip, as the trips list does.
                Intent intent = new Intent(context, DailyPlanRootActivity.class);
                intent.putExtra("id", ItinerarySyncNotifier.getItineraryKey(extraData));
                intent.putExtra("scheme_key", 10);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

    }

    /**
     * Any exception from the handler is caught and logged as a warning, so a bad notification
     * payload never propagates to the caller.
     */
    @Override
    public void onMissingAccommodationsNotification(Context context, Intent extraData) {
        try {
            handleMissingAccommodations(context, extraData);
        } catch (Exception e) {
            AppLog.warn("PollingServiceVariant", "Failed to handle missing accommodations notification: " + e);
        }
    }

    void handleMissingAccommodations(Context context, Intent extraData) {
        SettingsManager settings = SettingsManager.getInstance(AppContext.getContext());

        // Processing continues only while settings.isNotReady() returns true; when it returns
        // false, the method exits before touching the notification.
        if(!settings.isNotReady()) {
            return;
        }

        // Nothing below runs unless the shared model has hotel booking enabled.
        if (ModelsHub.getInstance().getSharedData().isHotelBookingEnabled()) {
            // The id, tag and payload all come from extras that missingAccommodationsTask reads
            // from the same intent, and the notification is cancelled before any screen work.
            int notificationId = ItineraryServiceImpl.missingAccommodationsTask.getNotificationId(extraData);
            String notificationTag = ItineraryServiceImpl.missingAccommodationsTask.getNotificationTag(extraData);
            CurrentItemMissingAccommodationsGeneral notificationGeneral = ItineraryServiceImpl.missingAccommodationsTask.getGeneralFromIntent(extraData);

            ExtrasHelper.cancelNotification(AppContext.getContext(), notificationTag, notificationId);

            HotelAvailabilityRequestParams params = null;
            // With no payload, the notification is only cancelled: no screen opens and nothing is
            // reported.
            if (notificationGeneral != null) {
                Calendar checkIn = ItineraryServiceImpl.parseLocalDate(notificationGeneral.getCheckInDate());
                Calendar checkOut = ItineraryServiceImpl.parseLocalDate(notificationGeneral.getCheckOutDate());
                String countryId = notificationGeneral.getCountryId();
                String stateId = notificationGeneral.getStateId();
                String city = notificationGeneral.getCity();
                Double latitude = notificationGeneral.getLatitude();
                Double longitude = notificationGeneral.getLongitude();
                Integer numberOfTravelers = notificationGeneral.getNumberOfTravelers();
                // A missing traveler count falls back to one guest; a present count is used as is.
                int travelers = 1;
                if (numberOfTravelers != null) {
                    travelers = numberOfTravelers.intValue();
                }
                // Missing dates, or a missing location, leave params null. The booking screen
                // still opens, but without search parameters.
                if (checkIn != null && checkOut != null) {
                    boolean hasLatLong = ItineraryServiceImpl.isAnyNonZero(latitude, longitude);
                    // A location counts if any coordinate is non-zero, or if both city and country
                    // id are present. For example, lat 0, long 0, city "Paris", country null gives
                    // no params.
                    if (hasLatLong || (city != null && countryId != null)) {
                        params = new HotelAvailabilityRequestParams();
                        // The city, state and country codes are set even in lat/long mode; only
                        // the useLatLong flag changes how the location is read.
                        if(hasLatLong) {
                            params.setLongitude(longitude);
                            params.setLatitude(latitude);
                            params.setUseLatLong(true);
                        } else {
                            params.setUseLatLong(false);
                        }
                        params.setCity(city);
                        params.setStateCode(stateId);
                        params.setCountryCode(countryId);
                        params.setNumOfGuests(travelers);
                        params.setCheckIn(checkIn);
                        params.setCheckOut(checkOut);
                        params.setDealsOnly(false);

                        String topGuid = settings.getTopGuid();
                        String subGuid = settings.getSubGuid();

                        // The top and sub GUIDs are copied only when non-empty, so blank settings
                        // leave the params' own values in place.
                        if(topGuid != null && !topGuid.isEmpty()) {
                            params.setTopGuid(topGuid);
                        }

                        if(subGuid != null && !subGuid.isEmpty()) {
                            params.setSubGuid(subGuid);
                        }
                    }
                }

                // An empty itinerary id is passed because this search is not tied to a trip.
                Intent intent = BookingActionIntents.createBookingIntent(AppContext.getContext(), "");

                Bundle bundle = new Bundle();
                // The booking intent gets every extra of the notification intent, plus the div
                // session id from the field.
                bundle.putAll(extraData.getExtras());
                bundle.putString("com.welderel.current_app.div.session_id", divSessionId);

                if(params != null) {
                    HotelBookingIntents.putAvailabilityParamsToBundle(bundle, params);
                }
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                // Reporting happens after the activity is started: a direct-div "enter" event,
                // plus the push entrance trigger and the "Missing Hotel" push type.
                DirectDivReporter.getInstance(AppContext.getContext()).reportDirectDiv("enter", "hotelBooking",
                        "pushNotification", "", "search", null);
                MainVariantProvider.getMainVariant().getThirdPartyReportingManager(AppContext.getContext()).updateEntranceTrigger("Push");
                MainVariantProvider.getMainVariant().getThirdPartyReportingManager(AppContext.getContext()).updatePushType("Missing Hotel");
            }
        }
    }
}
