/*
 * Gathers the cities visited in itineraries and returns them ordered by first date, either as city
 * ids or as Location objects. collectCities walks the items and switches on type id to pull start
 * and end locations. addCityCandidate keeps one CityEntry per city id in a shared map, holding the
 * earliest date seen, and sortedCities orders those entries by date. getCityIdsOnDate runs the
 * same collection over every assigned itinerary ending after a date, so cities repeated across
 * trips merge by id. The remaining methods are small null-tolerant string and location checks.
 */
package com.welderel;

import android.content.Context;
import android.content.res.Configuration;

import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.HotelType;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.Location;
import com.galletix.schemas.itinerary.MeetingType;
import com.galletix.schemas.itinerary.CarRental;
import com.galletix.schemas.itinerary.Booking;
import com.galletix.schemas.itinerary.TrainBooking;
import com.welderel.common.utils.ObjectUtils;
import com.welderel.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class ItineraryCityUtils {

    public static boolean isBlank(String value){
        // Catches null, empty and whitespace-only strings; trim() strips characters up to and
        // including space.
        return value == null || value.length() == 0 || value.trim().length() == 0;
    }

    public static boolean hasCoordinates(Location location){
        // A coordinate of exactly 0 counts as missing, so a point on the equator or the prime
        // meridian fails this check.
        return location != null && location.getLatitude() != 0 && location.getLongitude() != 0;
    }

    public static boolean isEmpty(String value){
        return value == null || value.length() == 0;
    }

    public static boolean hasText(CharSequence text) {
        return text != null && notBlank(text.toString());
    }

    public static boolean notBlank(String text) {
        return !isBlank(text);
    }

    public static boolean isValidLocation(final Location l) {
        return l != null && StringUtils.isNotBlank(l.getCity()) && StringUtils.isNotBlank(l.getCityId());
    }

    public static String nullToEmpty(final String s) {
        return s == null ? "" : s;
    }

    public static ArrayList distinct(final ArrayList l) {
        // Equality follows each element's equals/hashCode, and because a HashSet is used the
        // original order is not kept.
        final Set set = new HashSet(l);
        return new ArrayList(set);
    }

    // Keeps, per city id, the entry with the earliest date
    private static void addCityCandidate(final HashMap<String, CityEntry> m, final Location l, final boolean onlyInTripCities, final Date d) {
        // Entries with a blank city id or city name are dropped before any date comparison.
        if (l != null && StringUtils.isNotBlank(l.getCityId()) && StringUtils.isNotBlank(l.getCity())) {
            // With onlyInTripCities set, only locations flagged as in-trip are kept; otherwise
            // every location is.
            if (!onlyInTripCities || (onlyInTripCities && l.isInTripLocation())) {
                final CityEntry existingCityEntry = m.get(l.getCityId());
                // The entry is replaced only when the stored date compares later than the new one.
                // For example, a stored date of the 5th is replaced by the 3rd, while an equal
                // date keeps the first entry.
                if (existingCityEntry == null || ObjectUtils.compareNullableComparable(existingCityEntry.date, d) > 0) {
                    final CityEntry cityEntry = new CityEntry();
                    cityEntry.location = l;
                    cityEntry.date = d;
                    m.put(l.getCityId(), cityEntry);
                }
            }
        }
    }

    private static void collectCities(final HashMap<String, CityEntry> m, final Itinerary itinerary, final boolean onlyInTripCities) {
        final List<ItineraryItemBase> items = itinerary.getItems();
        for (int index = 0; index < items.size(); index++) {
            final ItineraryItemBase item = items.get(index);
            // Each type id is cast to the matching item class. Start locations use date type 5 and
            // end locations use 9, except hotels, which use 6 with a single location.
            switch (item.getTypeId()) {
                case 1:
                    final CarRental car = (CarRental) item;
                    addCityCandidate(m, car.getPickupLocation(), onlyInTripCities, item.getDateByType(5));
                    addCityCandidate(m, car.getDropOffLocation(), onlyInTripCities, item.getDateByType(9));
                    break;
                case 2:
                    final Flight f = (Flight) item;
                    // Only the first leg is read, for both locations, so a flight must have at
                    // least one leg or get(0) throws.
                    addCityCandidate(m, f.getLegs().get(0).getLegLocation(), onlyInTripCities, item.getDateByType(5));
                    addCityCandidate(m, f.getLegs().get(0).getLegLocationInfo(), onlyInTripCities, item.getDateByType(9));
                    break;
                case 3:
                    final HotelType h = (HotelType) item;
                    addCityCandidate(m, h.getLocation(), onlyInTripCities, item.getDateByType(6));
                    break;
                case 5:
                    final MeetingType meeting = (MeetingType) item;
                    addCityCandidate(m, meeting.getLocation(), onlyInTripCities, item.getDateByType(5));
                    break;
                case 6:
                    final TrainBooking t = (TrainBooking) item;
                    // Same rule as for flights: only the first train leg is used, and it must
                    // exist.
                    addCityCandidate(m, t.getTrainLegs().get(0).getStartLocation(), onlyInTripCities, item.getDateByType(5));
                    addCityCandidate(m, t.getTrainLegs().get(0).getEndLocation(), onlyInTripCities, item.getDateByType(9));
                    break;
                case 10:
                    final Booking b = (Booking) item;
                    addCityCandidate(m, b.getStartLocation(), onlyInTripCities, item.getDateByType(5));
                    addCityCandidate(m, b.getEndLocation(), onlyInTripCities, item.getDateByType(9));
                    break;
                default:
                    break;
            }
        }
    }

    private static ArrayList sortedCities(final HashMap<String, CityEntry> m) {
        final ArrayList<CityEntry> sorted = new ArrayList<CityEntry>(m.values());
        // The sort is ascending by date and stable, but ties keep the HashMap's iteration order,
        // which has no defined order.
        Collections.sort(sorted, new Comparator<CityEntry>() {
            @Override
            public int compare(CityEntry first, CityEntry second) {
                return ObjectUtils.compareNullableComparable(first.date, second.date);
            }
        });
        return sorted;
    }

    public static String[] getCityIds(final Itinerary trip) {
        final HashMap<String, CityEntry> m = new HashMap<String, CityEntry>();
        // Passes false, so every city counts whether or not it is flagged in-trip.
        collectCities(m, trip, false);
        return toCityIdArray(m);
    }

    public static String[] getCityIdsForDate(final Date date) {
        return getCityIdsOnDate(date, false);
    }

    public static String[] getCityIdsOnDate(final Date date, final boolean onlyInTripCities) {
        final List<Itinerary> itineraries = ItineraryStore.ItineraryQueries.findItinerariesEndingAfter(date);
        final HashMap<String, CityEntry> m = new HashMap<String, CityEntry>();
        for (int i = 0; i < itineraries.size(); i++) {
            final Itinerary itinerary = itineraries.get(i);
            // Unassigned itineraries are skipped. The rest all feed one map, so a city appearing
            // in two trips is listed once, under its earliest date.
            if (!itinerary.isUnassigned()) {
                collectCities(m, itinerary, onlyInTripCities);
            }
        }
        return toCityIdArray(m);
    }

    public static List getLocations(final Itinerary trip, final boolean onlyInTripCities) {
        final HashMap<String, CityEntry> m = new HashMap<String, CityEntry>();
        collectCities(m, trip, onlyInTripCities);
        final ArrayList<CityEntry> sorted = sortedCities(m);
        final ArrayList<Location> locations = new ArrayList<Location>();
        for (final CityEntry cityEntry : sorted) {
            // Re-applies the city and city-id check on each sorted entry, keeping only valid
            // locations in date order.
            if (ItineraryCityUtils.isValidLocation(cityEntry == null ? null : cityEntry.location)) {
                locations.add(cityEntry.location);
            }
        }
        return locations;
    }

    private static String[] toCityIdArray(final HashMap<String, CityEntry> m) {
        final ArrayList<CityEntry> sorted = sortedCities(m);
        // The array is exactly the size of the map, one id per distinct city.
        final String[] ids = new String[sorted.size()];
        int i = 0;
        for (CityEntry cityEntry : sorted) {
            ids[i++] = cityEntry.location.getCityId();
        }
        return ids;
    }

    public static String getLocalizedText(final Locale locale, final int stringId, final Context context) {
        // Copies the current configuration before setting the locale, so the shared one is not
        // changed, and resolves the string in the requested locale whatever the device locale is.
        final Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getText(stringId).toString();
    }

    public static boolean equalsOrBothEmpty(final String a, final String b) {
        // Null and "" count as equal. "a" against null gives false, and "a" against "a" gives
        // true.
        if (a == null || a.length() == 0) {
            return b == null || b.length() == 0;
        } else {
            return a.equals(b);
        }
    }

    /**
     * Pairs a city's location with the earliest date found for it; it is the value type of the map
     * keyed by city id.
     */
    public static class CityEntry {
        public Location location;
        public Date date;
    }
}
