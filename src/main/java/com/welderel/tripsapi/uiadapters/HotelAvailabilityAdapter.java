/*
 * Turns the hotel action of a trip message into hotel availability search parameters, and copies
 * the current arrangee into a bundle of extras. buildHotelAvailabilityParams returns null when the
 * message has no hotel action, so callers must check the result before searching. Otherwise every
 * field comes from that action, plus the two ids held by SettingsManager.
 */
package com.welderel.tripsapi.uiadapters;

import android.content.Context;
import android.os.Bundle;

import com.utils.common.app.SettingsManager;
import com.utils.common.request.HotelAvailabilityRequestParams;
import com.utils.common.utils.date.DateUtils;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.tripsapi.UserContext;
import com.welderel.tripsapi.scheme.HotelAction;
import com.welderel.tripsapi.scheme.Message;
import com.welderel.tripsapi.scheme.TripsApiLocation;

import hotel.utils.HotelUtils;

import java.util.Calendar;
import java.util.Date;

public abstract class HotelAvailabilityAdapter {
    /**
     * Leaves the bundle untouched when no arrangee is current; otherwise HotelUtils writes the
     * arrangee's extras into it.
     */
    public static void addArrangeeToBundle(Bundle extras, UserContext userContext) {
        Arrangee arrangee = Arrangee.getCurrentArrange();
        if (arrangee == null) {
            return;
        }
        HotelUtils.putArrangeeExtras(extras, arrangee);
    }

    public static HotelAvailabilityRequestParams buildHotelAvailabilityParams(Message message, UserContext userContext, Context ctx) {
        HotelAvailabilityRequestParams ret = null;

        HotelAction action = message.getHotelAction();
        if (action != null) {
            ret = new HotelAvailabilityRequestParams();
            ret.setCountryCode(TripsApiLocation.getCountryCode(action.location));
            ret.setCity(TripsApiLocation.getCity(action.location));
            ret.setStateCode(TripsApiLocation.getState(action.location));
            ret.setNumOfGuests(action.numberOfTravelers);
            ret.setLongitude(action.location.getLongitude());
            ret.setLatitude(action.location.getLatitude());
            // The search is driven by the coordinates of the action's location rather than by the
            // device position.
            ret.setUseLatLong(true);
            ret.setIsUserCurrentLocation(false);
            // Both dates are cut to their date part by DateUtils.getDateOnly before being wrapped
            // in default-zone calendars, so the times of check-in and check-out never reach the
            // request.
            Date date = DateUtils.getDateOnly(action.checkInDate.local);
            Calendar checkIn = Calendar.getInstance();
            checkIn.setTime(date);
            ret.setCheckIn(checkIn);
            date = DateUtils.getDateOnly(action.checkOutDate.local);
            Calendar checkOut = Calendar.getInstance();
            checkOut.setTime(date);
            ret.setCheckOut(checkOut);

            SettingsManager sm = SettingsManager.getInstance(ctx);
            ret.setTopGuid(sm.getTopGuid());
            ret.setSubGuid(sm.getSubGuid());
        }
        return ret;
    }
}
