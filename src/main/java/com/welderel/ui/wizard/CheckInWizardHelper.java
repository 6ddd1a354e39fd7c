package com.welderel.ui.wizard;

import android.content.Context;
import android.os.Bundle;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.CheckInData;
import com.galletix.schemas.itinerary.CheckInWebPage;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.FlightLeg;
import com.galletix.schemas.itinerary.Location;
import com.galletix.schemas.itinerary.TravelPoint;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.Pair2;
import com.welderel.ItineraryStore;
import com.welderel.OnlineCheckinWebViewFragment;
import com.welderel.WizardWebViewFragment;
import com.welderel.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * Builds the label/value fields offered in the check-in wizard popup and the arguments for its web
 * view.
 */
public abstract class CheckInWizardHelper {

    /**
     * Empty values are skipped, so the list holds only fields with content.
     */
    private static void addField(ArrayList<Pair2<String, String>> arrayList, String str, String str2) {
        if (StringUtils.isNotEmpty(str2)) {
            arrayList.add(new Pair2<>(str, str2));
        }
    }

    /**
     * Quote characters are removed and then diacritics, so "O'Brien" becomes "OBrien". If the
     * diacritic step throws or yields empty, the quote-free value is kept. If removing quotes
     * leaves nothing, the value is added unchanged.
     */
    private static void addCleanedField(ArrayList<Pair2<String, String>> arrayList, String str, String str2) {
        if (StringUtils.isNotEmpty(str2)) {
            // Strip quote characters, then diacritics; fall back to the quote-free value
            String strReplaceAll = str2.replaceAll("['`]", "");
            if (StringUtils.isNotEmpty(strReplaceAll)) {
                try {
                    str2 = com.utils.common.utils.StringUtils.removeDiacritics(strReplaceAll);
                    if (!StringUtils.isNotEmpty(str2)) {
                        str2 = strReplaceAll;
                    }
                } catch (Exception e) {
                    str2 = strReplaceAll;
                }
            }
            arrayList.add(new Pair2<>(str, str2));
        }
    }

    /**
     * Last-name sources in order: booking settings, then plain settings, then the itinerary
     * booking profile. The first name is taken from the same source as the last name, so the pair
     * matches. Phone falls back from booking settings to the profile.
     */
    public static void addProfileFields(Context context, ArrayList<Pair2<String, String>> arrayList) {
        String bookingLastName;
        SettingsManager settingsManager = SettingsManager.getInstance(context);
        String bookingFirstName = settingsManager.getBookingFirstName();
        String bookingLastName2 = settingsManager.getBookingLastName();
        if (StringUtils.isEmpty(bookingLastName2)) {
            bookingLastName2 = settingsManager.getLastName();
            if (StringUtils.isNotEmpty(bookingLastName2)) {
                bookingFirstName = settingsManager.getFirstName();
            } else {
                bookingLastName2 = null;
            }
        }
        TravelPoint bookingProfile = ItineraryStore.BookingProfileAccess.getBookingProfile();
        String bookingPhone = settingsManager.getBookingPhoneNumber();
        if (bookingProfile != null) {
            if (StringUtils.isEmpty(bookingLastName2) && StringUtils.isNotEmpty(bookingLastName = bookingProfile.getLastName())) {
                bookingFirstName = bookingProfile.getFirstName();
                bookingLastName2 = bookingLastName;
            }
            if (StringUtils.isEmpty(bookingPhone)) {
                bookingPhone = bookingProfile.getPhone();
            }
        }
        addCleanedField(arrayList, context.getString(R.string.wizard_popup_first_name), bookingFirstName);
        addCleanedField(arrayList, context.getString(R.string.wizard_popup_last_name), bookingLastName2);
        addField(arrayList, context.getString(R.string.wizard_popup_mobile_phone), bookingPhone);
        addField(arrayList, context.getString(R.string.wizard_popup_email), settingsManager.getBookingEmail());
    }

    /**
     * Returns null when the flight or page is missing or the page reports isActive(). Otherwise
     * the fields are built.
     */
    public static ArrayList<Pair2<String, String>> createPopupFields(Context context, Flight flight, FlightLeg flightLeg, CheckInWebPage checkInWebPage) {
        if (flight == null || checkInWebPage == null || checkInWebPage.isActive()) {
            return null;
        }
        return buildFlightFields(context, flight, flightLeg);
    }

    /**
     * List order is display order: reservation fields, leg fields, profile fields, then membership
     * fields. A null leg gives only the first two and the profile fields.
     */
    private static ArrayList<Pair2<String, String>> buildFlightFields(Context context, Flight flight, FlightLeg flightLeg) {
        ArrayList<Pair2<String, String>> arrayList = new ArrayList<>(12);
        addField(arrayList, context.getString(R.string.wizard_popup_confirmation_num), flight.getConfirmationNumber());
        addField(arrayList, context.getString(R.string.wizard_popup_reservation_num), flight.getPNR());
        if (flightLeg != null) {
            addField(arrayList, context.getString(R.string.wizard_popup_e_ticket), flightLeg.getLegBaggageClaim());
            addField(arrayList, context.getString(R.string.wizard_popup_departure_airport), flightLeg.getLegOriginAirport());
            Location legLocation = flightLeg.getLegLocation();
            if (legLocation != null) {
                addField(arrayList, context.getString(R.string.wizard_popup_departure_city), legLocation.getCity());
            }
            Integer flightNumber = flightLeg.getFlightNumber();
            if (flightNumber != null) {
                addField(arrayList, context.getString(R.string.wizard_popup_flight_number), flightNumber.toString());
            }
            addField(arrayList, context.getString(R.string.wizard_popup_airline_code), flightLeg.getLegAirlineCode());
        }
        addProfileFields(context, arrayList);
        if (flightLeg != null) {
            addField(arrayList, context.getString(R.string.wizard_popup_membership_name), flightLeg.getLegProgramNumber());
            addField(arrayList, context.getString(R.string.wizard_popup_membership_number), flightLeg.getLegMembership());
        }
        return arrayList;
    }

    /**
     * The first page wins if its URL is non-blank, then the second page. Returns null if neither
     * has a usable URL or checkInData is null.
     */
    public static CheckInWebPage pickValidPage(CheckInData checkInData) {
        if (checkInData != null) {
            CheckInWebPage firstPage = checkInData.getFirstPage();
            if (firstPage == null || !StringUtils.isNotBlank(firstPage.getPageUrl())) {
                CheckInWebPage secondPage = checkInData.getSecondPage();
                if (secondPage != null && StringUtils.isNotBlank(secondPage.getPageUrl())) {
                    return secondPage;
                }
            } else {
                return firstPage;
            }
        }
        return null;
    }

    public static CheckInWebPage findLegCheckInPage(FlightLeg flightLeg) {
        if (flightLeg == null) {
            return null;
        }
        return pickValidPage(flightLeg.getCheckInData());
    }

    /**
     * Airline code, a space and the number, for example code "XY" and 123 give "XY 123". Returns
     * null if either part is missing.
     */
    public static String buildFlightNumber(FlightLeg flightLeg) {
        if (flightLeg != null) {
            String legAirlineCode = flightLeg.getLegAirlineCode();
            Integer flightNumber = flightLeg.getFlightNumber();
            if (StringUtils.isNotEmpty(legAirlineCode) && flightNumber != null) {
                return legAirlineCode + " " + flightNumber;
            }
            return null;
        }
        return null;
    }

    /**
     * With a null page only the flight number is written, and it may itself be null.
     */
    public static void putWizardArguments(Context context, Bundle bundle, Flight flight, FlightLeg flightLeg, CheckInWebPage checkInWebPage) {
        if (checkInWebPage != null) {
            bundle.putString("URL", checkInWebPage.getPageUrl());
            WizardWebViewFragment.putRelatedItemId(bundle, flight);
            WizardWebViewFragment.putPageParams(bundle, checkInWebPage.getParams());
            WizardWebViewFragment.putPredefinedValues(bundle, createPopupFields(context, flight, flightLeg, checkInWebPage));
            WizardWebViewFragment.putSuppressJs(bundle, checkInWebPage.isPrimaryState());
        }
        OnlineCheckinWebViewFragment.putFlightNumber(bundle, buildFlightNumber(flightLeg));
    }
}
