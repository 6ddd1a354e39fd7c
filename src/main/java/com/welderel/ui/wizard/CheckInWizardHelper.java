/*
 * Builds the labelled values shown in an online check-in wizard and packs them, with the chosen
 * check-in page, into a fragment argument Bundle. putWizardArguments drives the path: it writes
 * the page URL and params, then calls createPopupFields. That appends flight and leg values, then
 * the traveller's name, phone and email from addProfileFields, then membership values. Every value
 * passes through addField or addCleanedField, which drop null or empty strings, so the list holds
 * only filled rows. pickValidPage and findLegCheckInPage choose a page with a usable URL.
 */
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

public abstract class CheckInWizardHelper {

    /**
     * Skips null or empty values, so callers can pass getter results straight in without checks.
     */
    private static void addField(ArrayList<Pair2<String, String>> fields, String label, String value) {
        if (StringUtils.isNotEmpty(value)) {
            fields.add(new Pair2<>(label, value));
        }
    }

    private static void addCleanedField(ArrayList<Pair2<String, String>> fields, String label, String value) {
        if (StringUtils.isNotEmpty(value)) {
            // Strip quote characters, then diacritics; fall back to the quote-free value
            String quoteFreeValue = value.replaceAll("['`]", "");
            // If the value held only quote characters, the quote-free string is empty and the
            // original value, quotes included, is added unchanged; otherwise "O'Neil" becomes
            // "ONeil" before diacritics are stripped.
            if (StringUtils.isNotEmpty(quoteFreeValue)) {
                try {
                    value = com.utils.common.utils.StringUtils.removeDiacritics(quoteFreeValue);
                    if (!StringUtils.isNotEmpty(value)) {
                        value = quoteFreeValue;
                    }
                } catch (Exception e) {
                    value = quoteFreeValue;
                }
            }
            fields.add(new Pair2<>(label, value));
        }
    }

    public static void addProfileFields(Context context, ArrayList<Pair2<String, String>> fields) {
        String profileLastName;
        SettingsManager settingsManager = SettingsManager.getInstance(context);
        String bookingFirstName = settingsManager.getBookingFirstName();
        String bookingLastName = settingsManager.getBookingLastName();
        // Name precedence: the booking name from settings, then the settings' own first and last
        // name, then the booking profile. The first name follows whichever source supplied the
        // last name, except that with no last name anywhere the booking first name is added alone.
        if (StringUtils.isEmpty(bookingLastName)) {
            bookingLastName = settingsManager.getLastName();
            if (StringUtils.isNotEmpty(bookingLastName)) {
                bookingFirstName = settingsManager.getFirstName();
            } else {
                bookingLastName = null;
            }
        }
        // The profile only fills gaps: its name is used when both settings sources lack a last
        // name, and its phone when the booking phone is empty; email always comes from settings.
        TravelPoint bookingProfile = ItineraryStore.BookingProfileAccess.getBookingProfile();
        String bookingPhone = settingsManager.getBookingPhoneNumber();
        if (bookingProfile != null) {
            if (StringUtils.isEmpty(bookingLastName) && StringUtils.isNotEmpty(profileLastName = bookingProfile.getLastName())) {
                bookingFirstName = bookingProfile.getFirstName();
                bookingLastName = profileLastName;
            }
            if (StringUtils.isEmpty(bookingPhone)) {
                bookingPhone = bookingProfile.getPhone();
            }
        }
        addCleanedField(fields, context.getString(R.string.wizard_popup_first_name), bookingFirstName);
        addCleanedField(fields, context.getString(R.string.wizard_popup_last_name), bookingLastName);
        addField(fields, context.getString(R.string.wizard_popup_mobile_phone), bookingPhone);
        addField(fields, context.getString(R.string.wizard_popup_email), settingsManager.getBookingEmail());
    }

    public static ArrayList<Pair2<String, String>> createPopupFields(Context context, Flight flight, FlightLeg flightLeg, CheckInWebPage checkInWebPage) {
        // Returns null, not an empty list, when the flight or page is missing or the page reports
        // isActive(); putWizardArguments passes that null on unchanged.
        if (flight == null || checkInWebPage == null || checkInWebPage.isActive()) {
            return null;
        }
        return buildFlightFields(context, flight, flightLeg);
    }

    private static ArrayList<Pair2<String, String>> buildFlightFields(Context context, Flight flight, FlightLeg flightLeg) {
        // Twelve is only a starting capacity; up to thirteen fields can be appended and the list
        // grows as needed.
        ArrayList<Pair2<String, String>> fields = new ArrayList<>(12);
        addField(fields, context.getString(R.string.wizard_popup_confirmation_num), flight.getConfirmationNumber());
        addField(fields, context.getString(R.string.wizard_popup_reservation_num), flight.getPNR());
        // A null leg skips all leg and membership fields, leaving the flight numbers and profile
        // fields; the flight number is added only when non-null, via toString.
        if (flightLeg != null) {
            addField(fields, context.getString(R.string.wizard_popup_e_ticket), flightLeg.getLegBaggageClaim());
            addField(fields, context.getString(R.string.wizard_popup_departure_airport), flightLeg.getLegOriginAirport());
            Location legLocation = flightLeg.getLegLocation();
            if (legLocation != null) {
                addField(fields, context.getString(R.string.wizard_popup_departure_city), legLocation.getCity());
            }
            Integer flightNumber = flightLeg.getFlightNumber();
            if (flightNumber != null) {
                addField(fields, context.getString(R.string.wizard_popup_flight_number), flightNumber.toString());
            }
            addField(fields, context.getString(R.string.wizard_popup_airline_code), flightLeg.getLegAirlineCode());
        }
        addProfileFields(context, fields);
        if (flightLeg != null) {
            addField(fields, context.getString(R.string.wizard_popup_membership_name), flightLeg.getLegProgramNumber());
            addField(fields, context.getString(R.string.wizard_popup_membership_number), flightLeg.getLegMembership());
        }
        return fields;
    }

    /**
     * The first page wins when it has a non-blank URL, then the second page under the same test;
     * otherwise null, which is also the result for null checkInData.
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

    public static String buildFlightNumber(FlightLeg flightLeg) {
        if (flightLeg != null) {
            String legAirlineCode = flightLeg.getLegAirlineCode();
            Integer flightNumber = flightLeg.getFlightNumber();
            // Needs both parts: airline "LH" and number 123 give "LH 123", while a missing code or
            // number gives null.
            if (StringUtils.isNotEmpty(legAirlineCode) && flightNumber != null) {
                return legAirlineCode + " " + flightNumber;
            }
            return null;
        }
        return null;
    }

    public static void putWizardArguments(Context context, Bundle bundle, Flight flight, FlightLeg flightLeg, CheckInWebPage checkInWebPage) {
        // With no page, only the flight number is written, and that value can be null.
        if (checkInWebPage != null) {
            bundle.putString("URL", checkInWebPage.getPageUrl());
            WizardWebViewFragment.putRelatedItemId(bundle, flight);
            WizardWebViewFragment.putPageParams(bundle, checkInWebPage.getParams());
            WizardWebViewFragment.putPredefinedValues(bundle, createPopupFields(context, flight, flightLeg, checkInWebPage));
            // Whether JavaScript is suppressed follows the page's isPrimaryState().
            WizardWebViewFragment.putSuppressJs(bundle, checkInWebPage.isPrimaryState());
        }
        OnlineCheckinWebViewFragment.putFlightNumber(bundle, buildFlightNumber(flightLeg));
    }
}
