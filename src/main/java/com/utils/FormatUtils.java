/*
 * Turns JsonLocation records and dates into display text. The location methods branch on the
 * record's type string, some comparing it with case ignored and some exactly, and read the name,
 * city, state, country and placeId fields; the date methods format with the default locale and a
 * setting resolved from the application context.
 */
package com.utils;

import com.galletix.utils.AppContext;
import com.utils.common.request.json.parser.JsonLocation;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.welderel.ui.LocationSearchAdapter;

import java.util.Date;
import java.util.Locale;

public abstract class FormatUtils {

    public static String getCityName(JsonLocation nearbyLocation) {
        if(nearbyLocation.city == null)
            return null;
        return nearbyLocation.city.name;
    }

    /**
     * Fixed to the WEEKDAY_MONTH_DAY pattern; formatDateWithPattern makes the same call with a
     * pattern chosen by the caller.
     */
    public static String formatDate(Date date){
        int currentLocaleSetting = DateUtils.resolveLocaleSetting(AppContext.getContext(), true);
        return DateUtils.newContextFormatter(
                AppContext.getContext(),
                ResourceDatePattern.WEEKDAY_MONTH_DAY,
                Locale.getDefault(), currentLocaleSetting).format(date);
    }

    public static String formatDateWithPattern(Date date, ResourceDatePattern pattern){
        int currentLocaleSetting = DateUtils.resolveLocaleSetting(AppContext.getContext(), true);
        return DateUtils.newContextFormatter(
                AppContext.getContext(),
                pattern,
                Locale.getDefault(), currentLocaleSetting).format(date);
    }

    public static String getDisplayName(JsonLocation nearbyLocation) {
        StringBuilder builder = new StringBuilder();
        // Type is matched ignoring case; for type "cities" named Paris the result is "Paris, "
        // followed by the code from getStateOrCountryCode, and unmatched types give the name
        // alone.
        if (nearbyLocation.type.equalsIgnoreCase("cities")) {
            builder
                    .append(nearbyLocation.getName())
                    .append(", ")
                    .append(LocationSearchAdapter.getStateOrCountryCode(nearbyLocation));
        } else if (nearbyLocation.type.equalsIgnoreCase("districts")) {
            builder
                    .append(nearbyLocation.getName())
                    .append(", ").append(nearbyLocation.city.name)
                    .append(", ").append(LocationSearchAdapter.getStateOrCountryCode(nearbyLocation));
        } else if (nearbyLocation.type.equalsIgnoreCase("upcomingTrip") || nearbyLocation.type.equalsIgnoreCase("currentLocation")) {
            builder.append(nearbyLocation.city.name);

            // State and country codes are each appended only when present and non-empty, so city
            // Austin, state TX and an empty country code give "Austin, TX".
            if (nearbyLocation.state != null && nearbyLocation.state.code != null && !nearbyLocation.state.code.equals("")) {
                builder.append(", ").append(nearbyLocation.state.code);
            }

            if (nearbyLocation.country != null && nearbyLocation.country.code != null && !nearbyLocation.country.code.equals("")) {
                builder.append(", ").append(nearbyLocation.country.code);
            }
        } else {
            builder.append(nearbyLocation.getName());
        }

        return builder.toString();
    }

    public static String formatCoordinate(Double coordinate) {
        if (coordinate != null) {
            // %.3f rounds to three decimals in the default locale: 12.34567 gives "12.346", or
            // "12,346" where the comma is the decimal separator.
            return String.format("%.3f", coordinate);
        }
        return "";
    }

    public static String getAirportCode(JsonLocation nearbyLocation) {
        // Compared exactly, so "Airports" fails here although isAirport, which ignores case,
        // accepts it.
        if (nearbyLocation.type.equals("airports")) {
            return nearbyLocation.placeId;
        } else {
            return "Non Airport";
        }
    }

    public static String getAirportLabel(JsonLocation nearbyLocation) {
        if (nearbyLocation.type.equals("airports")) {
            String name = nearbyLocation.name;
            // Keeps the text before the first '(': name "Heathrow (LHR)" with placeId LHR becomes
            // "(LHR) Heathrow " with the trailing space kept.
            name = name.split("\\(")[0];
            return String.format("(%s) %s",
                    nearbyLocation.placeId, name);
        } else {
            return nearbyLocation.name;
        }
    }

    public static boolean isAirport(JsonLocation jsonLocation) {
        // The literal comes first, so a null type returns false instead of throwing.
        return "airports".equalsIgnoreCase(jsonLocation.type);
    }
}
