/*
 * Keeps one in-memory snapshot of the user's itineraries, events, location, profile and booking
 * profile, loaded from the app-private file "itineraries.xml", and answers queries over it through
 * static helper classes that all go through the singleton. Reads call refreshIfStale, which
 * reloads the file when no snapshot is loaded yet or after ten minutes, and only if the file's
 * modification time differs from the snapshot's timestamp. Every load runs through loadNewData: it
 * parses the file (decrypting it when it is encrypted), decides from the response header whether
 * to accept the result, and hands a new immutable ItineraryData to a DataCallback, which installs
 * it with setData and may prepare deferred sync notifications. Writers (new file content, push
 * items, resets and sync-manager operations) hold the fair reentrant lock, and deferred
 * notifications are flushed only after the snapshot is swapped and, for new files, after the file
 * is committed.
 */
package com.welderel;

import android.content.Context;
import android.os.SystemClock;

import com.galletix.parsers.ContactParser;
import com.galletix.parsers.ErrorResponseParser;
import com.galletix.parsers.ItineraryParser;
import com.galletix.parsers.LocationParser;
import com.galletix.parsers.ServiceResponseParser;
import com.galletix.parsers.UserProfileParser;
import com.galletix.request.prototype.SubscriptionType;
import com.galletix.schemas.BaseResponse;
import com.galletix.schemas.ExtraInfoBundle;
import com.galletix.schemas.SingleErrorMessages;
import com.galletix.schemas.SubscriptionResponse;
import com.galletix.schemas.itinerary.Booking;
import com.galletix.schemas.itinerary.CarRental;
import com.galletix.schemas.itinerary.DatedItems;
import com.galletix.schemas.itinerary.Flight;
import com.galletix.schemas.itinerary.HotelType;
import com.galletix.schemas.itinerary.Itinerary;
import com.galletix.schemas.itinerary.ItineraryItem;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.galletix.schemas.itinerary.LegacyBooking;
import com.galletix.schemas.itinerary.Location;
import com.galletix.schemas.itinerary.MeetingType;
import com.galletix.schemas.itinerary.NotificationTypeBase;
import com.galletix.schemas.itinerary.TrainBooking;
import com.galletix.schemas.itinerary.TravelPoint;
import com.galletix.schemas.itinerary.TripMessage;
import com.galletix.schemas.itinerary.UserProfileResult;
import com.galletix.utils.AppContext;
import com.utils.common.app.SettingsManager;
import com.utils.common.utils.AppFile;
import com.utils.common.utils.CollectionUtils;
import com.utils.common.utils.DataStreams;
import com.utils.common.utils.Predicate;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.log.AppLog;
import com.welderel.common.utils.ObjectUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.notifications.ItineraryItemKey;
import com.welderel.notifications.ItineraryNotificationKey;
import com.welderel.notifications.NotificationTypes;
import com.welderel.push.v1.ItineraryPushMessage;
import com.welderel.push.v1.PushMessage;
import com.welderel.push.v1.PushMetadata;
import com.welderel.sync.ChangesMap;
import com.welderel.sync.ItinerarySyncNotifier;
import com.welderel.sync.LocalItem;
import com.welderel.sync.LocalItineraryDataMap;
import com.welderel.utils.AtomicFileWriter;
import com.welderel.utils.EncryptedStreams;
import com.welderel.utils.UnrecognizedFormatException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStoreException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Singleton whose constructor loads the data file at once, so the first getInstance call blocks
 * while the file is parsed.
 */
public final class ItineraryStore {

    private static final String TAG = "h";

    /**
     * Orders the collected notifications before each snapshot stores them; EventSearch
     * binary-searches that list by getDateTimeLocal, so the two orders must agree.
     */
    private final Comparator itineraryComparator = new DatedItems.DateTypeComparator(6);

    /**
     * Fair lock that serialises loads, the snapshot swaps done during loads, and all sync-manager
     * changes; it is reentrant, so refreshIfStale can hold it through tryLock while reloadFromFile
     * locks it again.
     */
    private final ReentrantLock lock;
    private final Context context;
    /**
     * Only this file's modification time is read here, for staleness checks, and it is deleted on
     * reset; loads open it by name and loadFromFile commits into it.
     */
    private final File dataFile;
    /**
     * Callback for plain reloads from disk; it only installs the new snapshot.
     */
    private final ReloadListener listener;

    /**
     * The whole snapshot is replaced at once by setData; since ItineraryData's fields are final
     * and this reference is volatile, a reader that takes the reference once sees either the old
     * or the new snapshot.
     */
    private volatile ItineraryData data;
    /**
     * SystemClock.elapsedRealtime at the last refresh attempt or proceeding load; null until then,
     * which makes the next staleness check reload.
     */
    private volatile Long lastRefreshTime;
    private volatile SettingsManager appSettings;
    private volatile ItinerarySyncNotifier syncManager;

    /**
     * Set by loadFromFile to whether the last new file produced pending sync changes, and cleared
     * by consumeChanged.
     */
    private boolean dataChanged;

    /**
     * Assigned only after construction returns; if the constructor throws because no application
     * context exists, it stays null and the next getInstance call tries again.
     */
    private static volatile ItineraryStore INSTANCE;

    /**
     * Double-checked locking: the volatile read skips synchronisation once the instance exists,
     * and the second read inside the class lock keeps two racing threads from both constructing
     * and loading the file.
     */
    public static ItineraryStore getInstance() {
        ItineraryStore store = INSTANCE;
        if (store == null) {
            synchronized (ItineraryStore.class) {
                store = INSTANCE;
                if (store == null) {
                    store = new ItineraryStore();
                    INSTANCE = store;
                }
            }
        }
        return store;
    }

    /**
     * Static entry point that resolves the singleton on each call.
     */
    public abstract static class BookingProfileAccess {
        /**
         * Returns the current snapshot's booking profile without a staleness refresh.
         */
        public static TravelPoint getBookingProfile() {
            return ItineraryStore.getInstance().getBookingProfileData();
        }
    }

    public abstract static class LocationAccess {
        /**
         * Returns the snapshot's location; when it is null a refresh is tried first, see
         * getLocationData.
         */
        public static Location getLocation() {
            return ItineraryStore.getInstance().getLocationData();
        }
    }

    /**
     * Flight and item lookups over the current snapshot; each call reads the itineraries through
     * getItineraries and may reload a stale file first.
     */
    public abstract static class FlightQueries {

        /**
         * Takes the flights of the same itinerary sorted by UTC start, skips any with the same id,
         * and returns the first one connected in either direction, so with several candidates the
         * earliest wins. A null flight, an unknown itinerary or no match gives null.
         */
        public static Flight findConnectingFlight(Flight flight) {
            if (flight != null) {
                ArrayList<Flight> flights = getFlightsForItinerary(flight.getItineraryId());
                if (!com.welderel.common.utils.CollectionUtils.isEmptyCollection(flights)) {
                    Iterator<Flight> flightsPerItineraryItr = flights.iterator();
                    while (flightsPerItineraryItr.hasNext()) {
                        Flight nextFlight = flightsPerItineraryItr.next();
                        if (!ObjectUtils.equalsNullable(flight.getId(), nextFlight.getId())) {
                            if (nextFlight.isConnectedTo(flight) || flight.isConnectedTo(nextFlight)) {
                                return nextFlight;
                            }
                        }
                    }
                }
            }

            return null;
        }

        public static boolean hasConnection(Flight flight) {
            return findConnectingFlight(flight) != null;
        }

        /**
         * Items whose type id is 2 are cast to Flight, so that type id must only be carried by
         * Flight instances; null items are skipped.
         */
        public static List getAllFlights() {
            List<Flight> result = new ArrayList<Flight>();
            List<Itinerary> itineraries = ItineraryStore.ItineraryQueries.getItineraries();
            for (Itinerary itinerary : itineraries) {
                List<ItineraryItemBase> items = itinerary.getItems();
                for (ItineraryItemBase item : items) {
                    if (item != null && item.getTypeId() == 2) {
                        result.add((Flight) item);
                    }
                }
            }
            return result;
        }

        /**
         * Returns null rather than an empty list when the itinerary is unknown or has no Flight
         * items. Selection uses instanceof, unlike getAllFlights, which uses the type id; sorting
         * compares UTC start dates through the null-tolerant comparison.
         */
        public static ArrayList<Flight> getFlightsForItinerary(String itineraryId) {
            Itinerary itin = ItineraryStore.ItineraryQueries.findItineraryById(itineraryId);
            ArrayList<Flight> flights = null;
            if (itin != null) {
                List<ItineraryItemBase> items = itin.getItems();
                for (ItineraryItemBase found : items) {
                    if (found instanceof Flight) {
                        if (flights == null) {
                            flights = new ArrayList<Flight>();
                        }
                        flights.add((Flight) found);
                    }
                }
                if (flights != null) {
                    Collections.sort(flights, new Comparator<Flight>() {
                        @Override public int compare(Flight f1, Flight f2) {
                            return ObjectUtils.compareNullableComparable(f1.getDatedItemStartDateUTC(), f2.getDatedItemStartDateUTC());
                        }
                    });
                }
            }
            return flights;
        }

        /**
         * Flattens the non-null items of all itineraries in list order.
         */
        public static List getAllItems() {
            List<ItineraryItemBase> result = new ArrayList<ItineraryItemBase>();
            List<Itinerary> itineraries = ItineraryStore.ItineraryQueries.getItineraries();
            for (Itinerary itinerary : itineraries) {
                List<ItineraryItemBase> items = itinerary.getItems();
                for (ItineraryItemBase item : items) {
                    if (item != null) {
                        result.add(item);
                    }
                }
            }
            return result;
        }

        public static ItineraryItemBase findItemByKey(ItineraryItemKey key) {
            if (key == null) {
                return null;
            }

            // The key's sequence value is passed in the type-id position, so it matches only items
            // whose getTypeId equals it.
            return findItem(key.getItineraryId(), key.getItemId(), key.getSequence());
        }

        /**
         * Narrows the found item to the given class; an item of another class gives null instead
         * of a ClassCastException in the caller.
         */
        public static ItineraryItemBase findItemByKeyOfType(Class itemClass, ItineraryItemKey key) {
            ItineraryItemBase result = findItemByKey(key);
            return itemClass.isInstance(result) ? result : null;
        }

        public static ItineraryItemBase findItemOfType(Class itemClass, String itineraryId, String itemId, int typeId) {
            ItineraryItemBase found = findItem(itineraryId, itemId, typeId);
            return itemClass.isInstance(found) ? found : null;
        }

        /**
         * Null ids give null without scanning; otherwise both the item id and the numeric type
         * must match, so the same id under a different type is not found.
         */
        public static ItineraryItemBase findItem(String itineraryId, String itemId, int typeId) {
            if (itineraryId == null || itemId == null) {
                return null;
            }

            List<Itinerary> itineraries = ItineraryStore.getInstance().getItineraries();
            for (Itinerary itin : itineraries) {
                if (itineraryId.equals(itin.getId())) {
                    List<ItineraryItemBase> items = itin.getItems();
                    for (ItineraryItemBase item : items) {
                        if (item.getTypeId() == typeId && itemId.equals(item.getId())) {
                            return item;
                        }
                    }
                    // only the first itinerary with this id is searched
                    break;
                }
            }
            return null;
        }

        /**
         * For each requested city id keeps the first location found, scanning itineraries in order
         * and, per item, the start location before the end location; unassigned itineraries are
         * skipped and city ids with no match are absent from the map. Example: ids {"A"}, item 1
         * ending in A and item 2 starting in A yield item 1's end location.
         */
        public static Map<String, Location> findLocationsByCityIds(String[] cityIds) {
            Map<String, Location> locations = new HashMap<String, Location>();
            List<Itinerary> itineraries = ItineraryStore.ItineraryQueries.getItineraries();
            for (Itinerary itinerary : itineraries) {
                if (!itinerary.isUnassigned()) {
                    for (String cityId : cityIds) {
                        for (ItineraryItemBase item : itinerary.getItems()) {
                            Location startLocation = item.getSpecificLocation(true);
                            // The containsKey check stops a later item from overwriting the
                            // location already kept for a city.
                            if (!locations.containsKey(startLocation.getCityId()) && cityId.equals(startLocation.getCityId())) {
                                locations.put(startLocation.getCityId(), startLocation);
                            }

                            Location endLocation = item.getSpecificLocation(false);
                            if (!locations.containsKey(endLocation.getCityId()) && cityId.equals(endLocation.getCityId())) {
                                locations.put(endLocation.getCityId(), endLocation);
                            }
                        }
                    }
                }
            }
            return locations;
        }

        /**
         * A non-blank message id is searched across all itineraries first; only when it is blank
         * or not found is the closest message for the itinerary and type used.
         */
        public static TripMessage findTripMessage(String tripMessageId, String itineraryId, String type) {
            TripMessage tripMessage = null;

            if (ItineraryCityUtils.notBlank(tripMessageId)) {
                tripMessage = ItineraryStore.ItineraryQueries.findTripMessage(tripMessageId);
            }

            return tripMessage == null ? findClosestTripMessage(itineraryId, type) : tripMessage;
        }

        /**
         * With a known itinerary only that itinerary is asked; otherwise itineraries are tried in
         * list order, skipping unassigned ones, and the first non-null message is returned.
         */
        private static TripMessage findClosestTripMessage(String itineraryId, String type) {
            TripMessage ret = null;
            Itinerary itinerary = ItineraryStore.ItineraryQueries.findItineraryById(itineraryId);
            SettingsManager settings = ItineraryStore.getInstance().getAppSettings();
            if (itinerary != null) {
                ret = itinerary.getClosestTripMessage(settings, type);
            } else {
                for (Itinerary item : (List<Itinerary>) ItineraryStore.getInstance().getItineraries()) {
                    if (!item.isUnassigned()) {
                        ret = item.getClosestTripMessage(settings, type);
                    }
                    if (ret != null) {
                        break;
                    }
                }
            }
            return ret;
        }
    }

    /**
     * Itinerary-level lookups; each reads the list through the singleton and may reload a stale
     * file first.
     */
    public abstract static class ItineraryQueries {

        public static List<Itinerary> getItineraries() {
            return ItineraryStore.getInstance().getItineraries();
        }

        /**
         * Filters the whole list and returns its first element, or null; getId().equals is called
         * on every itinerary.
         */
        public static Itinerary findItineraryById(final String itineraryId) {
            List<Itinerary> filtered = CollectionUtils.filter(ItineraryStore.getInstance().getItineraries(),
                    new Predicate() {
                        @Override
                        public boolean apply(Object object) {
                            Itinerary itinerary = (Itinerary) object;
                            return itinerary.getId().equals(itineraryId);
                        }
                    });
            return filtered.isEmpty() ? null : filtered.get(0);
        }

        /**
         * Probes three instants against each itinerary's own start and end: the start of the
         * date's GMT day, the end of that day, and the calendar moved on by one day. The first
         * assigned itinerary with both dates set that contains any probe is returned; a null date
         * or no match gives null. Example: a trip ending in the morning of the given day still
         * matches through the start-of-day probe.
         */
        public static Itinerary findItineraryOnDate(Date date) {
            List<Itinerary> itineraries = ItineraryStore.getInstance().getItineraries();
            Itinerary result = null;
            if (date != null) {
                Calendar dateCalendar = DateUtils.newGmtCalendar();
                dateCalendar.setTime(date);
                Date startDateZero = DateUtils.copyWithClearedTime(dateCalendar).getTime();
                Date endDate = DateUtils.copyWithEndOfDay(dateCalendar).getTime();
                DateUtils.addOneDay(dateCalendar);
                Date nextDay = dateCalendar.getTime();

                boolean found = false;
                Iterator<Itinerary> itinItr = itineraries.iterator();
                // The found flag stops the scan at the first match, so earlier itineraries in list
                // order take priority.
                while (!found && itinItr.hasNext()) {
                    Itinerary itinerary = itinItr.next();

                    if (itinerary.isUnassigned()) {
                        continue;
                    }

                    Date start = itinerary.getOwnStartDate();
                    Date end = itinerary.getOwnEndDate();

                    if (start != null && end != null) {
                        if (DateUtils.isBetween(startDateZero, start, end) ||
                                DateUtils.isBetween(endDate, start, end) ||
                                DateUtils.isBetween(nextDay, start, end)) {
                            found = true;
                            result = itinerary;
                        }
                    }
                }
            }

            return result;
        }

        /**
         * Keeps itineraries whose info end date is after the given date; the date must be non-null
         * whenever logging is enabled, since its toString is logged for each itinerary.
         */
        public static List<Itinerary> findItinerariesEndingAfter(final Date date) {
            return CollectionUtils.filter(ItineraryStore.getInstance().getItineraries(), new Predicate() {
                @Override
                public boolean apply(Object object) {
                    Itinerary itin = (Itinerary) object;
                    if (AppLog.isLoggingEnabled()) {
                        com.utils.common.utils.log.AppLog.debugFormat2Args(TAG, "start date: %s trip end:%s", date.toString(), itin.getInfo().getEndDate());
                    }
                    return DateUtils.isBefore(date, itin.getInfo().getEndDate());
                }
            });
        }

        /**
         * Picks the location tied to the earliest upcoming point relative to currentDate. Each
         * item proposes at most one dated point: a flight, train, car rental or Booking proposes
         * its start if still ahead, otherwise its end if still ahead; a meeting only its time. A
         * hotel whose stay covers currentDate returns its location at once. Example: at 10:00, a
         * flight leaving at 14:00 and a rental returned at 18:00 give the flight's getLegLocation.
         */
        public static Location findLocationAt(Itinerary itinerary, Calendar currentDate) {
            Location location = null;

            if (itinerary == null) {
                return location;
            }

            Date currentCompare = currentDate.getTime();

            Date baseDateAll = null;
            Date baseDateTmp;
            Location tmpLocation;
            for (ItineraryItemBase item : itinerary.getItems()) {
                tmpLocation = null;
                baseDateTmp = null;
                if (item != null) {
                    switch (item.getTypeId()) {
                        // Only the first leg is examined, so the flight must have at least one
                        // leg: before its departure date it proposes getLegLocation, and before
                        // its local end date getLegLocationInfo.
                        case 2:
                            Flight flight = (Flight) item;
                            if (DateUtils.isBefore(currentCompare, flight.getLegs().get(0).getLegDepartureDate())) {
                                baseDateTmp = flight.getLegs().get(0).getLegDepartureDate();
                                tmpLocation = flight.getLegs().get(0).getLegLocation();
                            } else if (DateUtils.isBefore(currentCompare, flight.getLegs().get(0).getDatedItemEndDateLocal())) {
                                baseDateTmp = flight.getLegs().get(0).getDatedItemEndDateLocal();
                                tmpLocation = flight.getLegs().get(0).getLegLocationInfo();
                            }
                            break;
                        case 3:
                            // The stay window runs from the start of the check-in day in GMT to
                            // the end of the check-out day; before it the check-in day start is
                            // proposed, inside it the hotel wins outright, and after it the hotel
                            // proposes nothing.
                            HotelType hotel = (HotelType) item;
                            baseDateTmp = DateUtils.startOfDayGmt(hotel.getCheckin());
                            Date endDateTmp = DateUtils.endOfDay(hotel.getCheckout());
                            tmpLocation = hotel.getLocation();

                            if (DateUtils.isBefore(currentCompare, baseDateTmp)) {
                                tmpLocation = hotel.getLocation();
                            } else if (DateUtils.isBetween(currentCompare, baseDateTmp, endDateTmp)) {
                                return hotel.getLocation();
                            } else {
                                baseDateTmp = null;
                                tmpLocation = null;
                            }
                            break;
                        case 6:
                            // As with flights, only the first train leg is used, so getTrainLegs
                            // must not be empty.
                            TrainBooking trainBooking = (TrainBooking) item;

                            if (DateUtils.isBefore(currentCompare, trainBooking.getTrainLegs().get(0).getStartDate())) {
                                baseDateTmp = trainBooking.getTrainLegs().get(0).getStartDate();
                                tmpLocation = trainBooking.getTrainLegs().get(0).getStartLocation();
                            } else if (DateUtils.isBefore(currentCompare, trainBooking.getTrainLegs().get(0).getEndDate())) {
                                baseDateTmp = trainBooking.getTrainLegs().get(0).getEndDate();
                                tmpLocation = trainBooking.getTrainLegs().get(0).getEndLocation();
                            }
                            break;
                        case 1:
                            CarRental carBooking = (CarRental) item;

                            if (DateUtils.isBefore(currentCompare, carBooking.getPickUpDateTime())) {
                                baseDateTmp = carBooking.getPickUpDateTime();
                                tmpLocation = carBooking.getPickupLocation();
                            } else if (DateUtils.isBefore(currentCompare, carBooking.getDropOffDateTime())) {
                                baseDateTmp = carBooking.getDropOffDateTime();
                                tmpLocation = carBooking.getDropOffLocation();
                            }
                            break;
                        case 5:
                            MeetingType meetingBooking = (MeetingType) item;

                            if (DateUtils.isBefore(currentCompare, meetingBooking.getDateTime())) {
                                baseDateTmp = meetingBooking.getDateTime();
                                tmpLocation = meetingBooking.getLocation();
                            }
                            break;
                        case 10:
                            Booking eventBooking = (Booking) item;

                            if (DateUtils.isBefore(currentCompare, eventBooking.getStartDate())) {
                                baseDateTmp = eventBooking.getStartDate();
                                tmpLocation = eventBooking.getStartLocation();
                            } else if (DateUtils.isBefore(currentCompare, eventBooking.getEndDate())) {
                                baseDateTmp = eventBooking.getEndDate();
                                tmpLocation = eventBooking.getEndLocation();
                            }
                            break;
                    }
                }

                // Keeps the earliest proposed date; an item whose date is not before the current
                // choice leaves the earlier item's location in place.
                if (baseDateTmp != null && (baseDateAll == null || DateUtils.isBefore(baseDateTmp, baseDateAll))) {
                    baseDateAll = baseDateTmp;
                    location = tmpLocation;
                }
            }
            return location;
        }

        /**
         * Uses the device's current calendar, not the server time that isCurrent uses.
         */
        public static Location findLocationById(String itineraryId) {
            Calendar currentDate = DateUtils.currentCalendar();
            Itinerary curr = ItineraryStore.ItineraryQueries.findItineraryById(itineraryId);
            return findLocationAt(curr, currentDate);
        }

        /**
         * Returns the first trip message with this id, scanning itineraries in list order.
         */
        public static TripMessage findTripMessage(String tripMessageId) {
            List<Itinerary> itineraries = ItineraryStore.getInstance().getItineraries();
            for (int j = 0; j < itineraries.size(); j++) {
                TripMessage ret = itineraries.get(j).getTripMessageById(tripMessageId);
                if (ret != null) {
                    return ret;
                }
            }
            return null;
        }

        /**
         * A null date is treated as the epoch. The cut-off is the time-cleared GMT day after
         * atDate, so an itinerary is active only if its own end is not before that midnight and it
         * is not deleted, expired or unassigned. Example: for an afternoon atDate, a trip ending
         * that evening is excluded and one ending the next morning is kept.
         */
        public static List findActiveOn(Date atDate) {
            List<Itinerary> itineraries = ItineraryStore.getInstance().getItineraries();
            if (atDate == null) {
                atDate = new Date(0);
            }
            Calendar atDateCalendar = DateUtils.newGmtCalendar();
            atDateCalendar.setTime(atDate);
            atDateCalendar.add(Calendar.DAY_OF_MONTH, 1);
            Date searchDate = DateUtils.copyWithClearedTime(atDateCalendar).getTime();
            List<Itinerary> actives = new ArrayList<Itinerary>();
            Iterator<Itinerary> it = itineraries.iterator();
            while (it.hasNext()) {
                Itinerary itinerary = it.next();

                Date tripEnd = itinerary.getOwnEndDate();

                if (tripEnd != null
                    && DateUtils.isNotBefore(tripEnd, searchDate)
                    && !itinerary.isDeleted()
                    && !itinerary.isExpired()
                    && !itinerary.isUnassigned()) {
                    actives.add(itinerary);
                }
            }

            return actives;
        }

        /**
         * One city per active itinerary, in the same order; duplicates are kept.
         */
        public static List findCitiesOn(Date atDate) {
            List<Itinerary> actives = findActiveOn(atDate);
            List<String> cities = new ArrayList<String>();
            for (Itinerary active : actives) {
                cities.add(active.getInfo().getCity());
            }
            return cities;
        }

        /**
         * Compares the settings' time source with the own start and end, both bounds inclusive; a
         * null itinerary or a missing date gives false.
         */
        public static boolean isCurrent(Itinerary itin) {
            if (itin != null && itin.getOwnStartDate() != null && itin.getOwnEndDate() != null) {
                long currentTime = ItineraryStore.getInstance().getServerTime();
                long startTime = itin.getOwnStartDate().getTime();
                long endTime = itin.getOwnEndDate().getTime();
                if (currentTime >= startTime && currentTime <= endTime) {
                    return true;
                }
            }
            return false;
        }

        /**
         * An unknown id counts as not unassigned.
         */
        public static boolean isUnassignedById(String itineraryId) {
            Itinerary itinerary = findItineraryById(itineraryId);
            return itinerary != null ? itinerary.isUnassigned() : false;
        }
    }

    /**
     * Searches the store's event list, taken to be sorted by getDateTimeLocal, for events at or
     * after a time.
     */
    public abstract static class EventSearch {
        /**
         * Binary search on getDateTimeLocal millis over [lo, hi]: a negative lo becomes 0 and a
         * negative or too large hi becomes size-1, so -1 means "to the end". Returns an index
         * holding exactly the target time, or -(insertion point)-1 when none does. A null event or
         * null date compares as earlier than the target, pushing the search right.
         */
        private static int binarySearch(ArrayList<NotificationTypeBase> events, int size, long target, int lo, int hi) {
            if (lo < 0) {
                lo = 0;
            }

            if (hi < 0 || hi > size - 1) {
                hi = size - 1;
            }

            while (lo <= hi) {
                int i = (lo + hi) / 2;

                int ret = 1;
                NotificationTypeBase n = events.get(i);
                if (n != null) {
                    Date dt = n.getDateTimeLocal();
                    if (dt != null) {
                        long m = target - dt.getTime();
                        // Uses only the sign of the long difference, so large gaps cannot overflow
                        // an int comparison.
                        ret = m == 0 ? 0 : (m > 0 ? 1 : -1);
                    }
                }

                if (ret > 0) {
                    lo = i + 1;
                } else if (ret < 0) {
                    hi = i - 1;
                } else {
                    return i;
                }
            }

            return -lo - 1;
        }

        /**
         * Finds the lowest index holding exactly startTime by repeatedly binary-searching the part
         * left of the last hit until no further hit is found; a miss comes back as the negative
         * insertion code. Example: times [10,20,20,20,30] and 20 hit index 2, then index 1 within
         * [0,1], then miss within [0,0], so 1 is returned.
         */
        public static int findFirstIndex(ArrayList<NotificationTypeBase> events, int size, long startTime, int start, int end) {
            int startIndex = binarySearch(events, size, startTime, start, end);
            int lastFound = startIndex;
            if (startIndex > 0) {
                int j;
                while (true) {
                    j = binarySearch(events, size, startTime, start, startIndex - 1);
                    // Stops when the left part holds no match, the match is at index 0, or the
                    // search did not move left.
                    if (j <= 0 || startIndex <= j) {
                        break;
                    }
                    startIndex = j;
                }
                lastFound = j;
            }

            // A final hit at index 0 means the run starts at the first element, so 0 is returned
            // instead of the last startIndex.
            return lastFound == 0 ? 0 : startIndex;
        }

        /**
         * If ignore matches an event, the search begins just after the first such event; otherwise
         * at 0. A negative result from findFirstIndex becomes its insertion point, then events are
         * scanned forward for the first one at or after startTime whose type matches; passing the
         * default action value as type accepts any event. Returns null when none qualifies.
         */
        public static NotificationTypeBase findNextEvent(long startTime, int type, ItineraryNotificationKey ignore) {
            ItineraryStore store = ItineraryStore.getInstance();
            ArrayList<NotificationTypeBase> events = store.getEvents2();
            int size = events.size();
            int index = 0;

            if (ignore != null) {
                int i = 0;
                while (i < size) {
                    if (ignore.matches(events.get(i))) {
                        index = i + 1;
                        break;
                    }
                    i++;
                }
            }

            index = findFirstIndex(events, size, startTime, index, -1);
            if (index < 0) {
                index = -index - 1;
            }

            int ret = NotificationTypes.defaultAction();
            NotificationTypeBase n;

            for (int i = index; i < size; i++) {
                n = events.get(i);
                // getDateTimeLocal is dereferenced here, so every event from the start index on
                // must carry a local date.
                if (n.getDateTimeLocal().getTime() >= startTime && (type == ret || NotificationTypes.matches(type, n.getType()))) {
                    return n;
                }
            }

            return null;
        }

        /**
         * Delegates unchanged to findNextEvent.
         */
        public static NotificationTypeBase findNext(long startTime, int type, ItineraryNotificationKey ignore) {
            return findNextEvent(startTime, type, ignore);
        }
    }

    /**
     * The fair lock grants waiting threads in arrival order. AppContext must be initialised first,
     * and the file is loaded right away, so a fresh instance already holds data when the file
     * exists.
     */
    private ItineraryStore() {
        lock = new ReentrantLock(true);
        listener = new ReloadListener();
        data = new ItineraryData();
        lastRefreshTime = null;

        Context ctx = AppContext.getContext();
        if (ctx == null) {
            throw new IllegalStateException("Application context have not been initialized.");
        } else {
            context = ctx;
        }
        dataFile = context.getFileStreamPath("itineraries.xml");

        reloadFromFile();
    }

    /**
     * When both the old and the new snapshot carry timestamps, the old one becomes the cut-off for
     * notifyChanges; the empty snapshot installed on reset has no timestamp and so skips that
     * step.
     */
    private void setData(ItineraryData dataObject) {
        ItineraryData old = this.data;
        Date prev = null;
        if (old != null && old.lastUpdate != null && dataObject.lastUpdate != null) {

            prev = new Date(old.lastUpdate);
            if (AppLog.isLoggingEnabled()) {
                Date date = new Date(dataObject.lastUpdate);
                AppLog.debug(TAG, "Switching data. Previous update time: " + prev.toGMTString() + " Last update time: " + date.toGMTString());
            }
        }
        this.data = dataObject;

        if (prev != null) {
            notifyChanges(prev);
        }
    }

    /**
     * With no snapshot timestamp it tries the file on every call, blocking on the lock inside
     * reloadFromFile. Otherwise it refreshes at most once per ten minutes of elapsedRealtime,
     * which is unaffected by wall-clock changes, and tryLock lets a reader skip the refresh rather
     * than wait while another thread holds the lock.
     */
    private void refreshIfStale() {
        if (getData().getLastUpdate() == null) {
            reloadFromFile();
        } else {
            long currentTime = SystemClock.elapsedRealtime();
            Long lastRefresh = lastRefreshTime;
            // 1000 * 60 * 10 = 600000 ms. lastRefreshTime is set before the reload, so even a
            // reload that finds nothing new pushes the next check ten minutes out.
            if (lastRefresh == null || Math.abs(currentTime - lastRefresh) > (1000 * 60 * 10)) { // if more than 10 mins
                if (lock.tryLock()) {
                    try {
                        lastRefreshTime = currentTime;
                        reloadFromFile();
                    } finally {
                        lock.unlock();
                    }
                }
            }
        }
    }

    /**
     * Compares the file's modification time with the snapshot timestamp without the lock, then
     * again under it, so concurrent callers load a changed file once. A missing file (null
     * timestamp) never triggers a load, and the loaded snapshot takes the file's timestamp, so
     * later checks do nothing until the file changes.
     */
    private void reloadFromFile() {
        Long lm = getFileTimestamp(dataFile);
        Long luFragment = getData().getLastUpdate();
        if (lm != null && (luFragment == null || !luFragment.equals(lm))) {
            lock.lock();
            try {
                lm = getFileTimestamp(dataFile);
                luFragment = getData().getLastUpdate();
                if (lm != null && (luFragment == null || !luFragment.equals(lm))) {
                    ItinerarySyncNotifier sm = getSyncManager();
                    // initListWhenNoData true installs an empty snapshot even when parsing fails,
                    // still stamped with the file time; credentialsCheck false keeps plain reloads
                    // from raising credential prompts.
                    loadNewData("itineraries.xml", true, lm, sm, false, listener);
                    listener.flush();
                }
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * A failing sync calculation is logged and yields null, so the caller still installs the new
     * snapshot.
     */
    private ItinerarySyncNotifier.DeferredNotification syncChanges(
            ItinerarySyncNotifier manager,
            List items,
            boolean filterInfoType,
            List extraChanges) {
        try {
            return syncWithLocal(manager, items, filterInfoType, extraChanges);
        } catch (Exception e) {
            AppLog.warnWithThrowable(TAG, "error handling changes on new data", e);
            return null;
        }
    }

    /**
     * Drops only itineraries that are both expired and deleted; one with just one of the flags
     * stays.
     */
    private List filterVisible(List lst) {
        return CollectionUtils.filter(lst, new Predicate() {
            @Override
            public boolean apply(Object object) {
                return isVisible((Itinerary) object);
            }

            public boolean isVisible(Itinerary itinerary) {
                return !(itinerary.isExpired() && itinerary.isDeleted());
            }
        });
    }

    private LocalItem getLocalItem(PushMetadata item) {
        return item != null ? (LocalItem) item.getPayloadAs(LocalItem.class) : null;
    }

    /**
     * Only logs the ids of items last updated at or after the cut-off; it changes no state. Items
     * are read through filterItems, which goes through getItineraries.
     */
    private void notifyChanges(final Date last) {
        List<ItineraryItemBase> updatedItems = ItineraryStore.getInstance().filterItems(new Predicate() {
            @Override
            public boolean apply(Object object) {
                return isUpdatedAfter((ItineraryItemBase) object);
            }

            public boolean isUpdatedAfter(ItineraryItemBase item) {
                Date dt = item.getLastUpdate();
                return dt != null && DateUtils.isNotAfter(last, dt);
            }
        });
        if (AppLog.isLoggingEnabled()) {
            AppLog.debug(TAG, "Number of changes items: " + updatedItems.size());
            for (int i = 0; i < updatedItems.size(); i++) {
                AppLog.debug(TAG, "Updated item: " + updatedItems.get(i).getId());
            }
        }
    }

    /**
     * Pull-parses the whole document and hands each recognised start tag to its parser; for the
     * single-valued sections a later tag replaces an earlier value. Itineraries are kept only when
     * not expired and with info. A responseHeader supplies the subscription type, and when the
     * sync header has no errors of its own, the response's coded error messages are cloned into
     * it, creating the header if absent, so callers read all errors from header.
     */
    private static ParseResult parseStream(InputStream stream) throws IOException, XmlPullParserException {
        List<Itinerary> items = new ArrayList<Itinerary>();
        final XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
        parserFactory.setNamespaceAware(true);
        final XmlPullParser parser = parserFactory.newPullParser();
        // A null encoding lets the parser detect it from the document.
        parser.setInput(stream, null);

        Location location = null;
        LegacyBooking header = null;
        BaseResponse error = null;
        UserProfileResult userProfile = null;
        SubscriptionType subscriptionType = null;
        TravelPoint bookingProfile = null;


        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("itinerary")) {
                        Itinerary itinerary = ItineraryParser.parseItinerary(parser, "itinerary");
                        if (!itinerary.isExpired() && itinerary.getInfo() != null) {
                            items.add(itinerary);
                        }
                    } else if (parser.getName().equals("currentLocation")) {
                        location = LocationParser.parseLocation(parser, "currentLocation");
                    } else if (parser.getName().equals("profile")) {
                        userProfile = UserProfileParser.parseUserProfileResult(parser, "profile");
                    } else if (parser.getName().equals("bookingProfile")) {
                        bookingProfile = ContactParser.parseContact(parser, "bookingProfile");
                    } else if (parser.getName().equals("syncHeaderRes")) {
                        header = ErrorResponseParser.parseErrorResponse(parser, "syncHeaderRes");
                    } else if (parser.getName().equals("responseHeader")) {
                        SubscriptionResponse response = ServiceResponseParser.parseServiceResponse(parser, "responseHeader");
                        subscriptionType = response.getSubscriptionType();
                        error = response;
                    }
                    break;
            }
            event = parser.next();
        }

        if (error != null) {
            if (header == null) {
                header = new LegacyBooking();
            }

            if (!header.hasErrors()) {
                SingleErrorMessages serrors = error.getErrorMessages();
                if (serrors != null && serrors.hasErrorCode()) {
                    header.setErrorMessages(serrors.clone());
                }
            }
        }

        return new ParseResult(Collections.unmodifiableList(items), location, userProfile, header, subscriptionType, bookingProfile);
    }

    /**
     * File.lastModified returns 0 for a missing file; that is mapped to null so callers treat "no
     * file" as "no timestamp".
     */
    private static Long getFileTimestamp(File file) {
        Long timestamp = file.lastModified();
        if (timestamp == 0) {
            timestamp = null;
        }
        return timestamp;
    }

    /**
     * Returns whether the load may proceed. A parse failure returns false when initListWhenNoData
     * is false, or continues with an empty result when it is true. With a header, proceeding is
     * allowed on authentication failure, when initListWhenNoData is set, or when there are no
     * errors; no header always proceeds. Only a proceeding load without authentication failure
     * passes a new snapshot stamped with timestamp to listener.onData, so an authentication
     * failure returns true yet leaves the current snapshot in place.
     */
    private boolean loadNewData(String fileName,
            boolean initListWhenNoData,
            Long timestamp,
            ItinerarySyncNotifier manager,
            boolean credentialsCheck,
            DataCallback listener) {
        boolean authenticationFailure = false;
        boolean canProceed = false;
        ParseResult parsed = null;
        try {
            parsed = readItineraryFile(fileName);
        } catch (XmlPullParserException e) {
            AppLog.errorWithThrowable(TAG, "Parse Exception parsing file", e);
        } catch (IOException e) {
            AppLog.errorWithThrowable(TAG, "IOException parsing file", e);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "error parsing file", e);
        }

        if (parsed == null) {
            if (!initListWhenNoData) {
                return canProceed;
            }
            parsed = new ParseResult(null, null, null, null, null, null);
        }

        BaseResponse header = parsed.header;
        if (header != null) {
            authenticationFailure = header.isAuthenticationFailed();
            boolean hasErrors = authenticationFailure || header.isErrored();
            // Example: an errored header without authentication failure and initListWhenNoData
            // false gives false, and loadFromFile then deletes the temporary file.
            canProceed = authenticationFailure || initListWhenNoData || !hasErrors;
        } else {
            canProceed = true;
        }

        if (!authenticationFailure && canProceed) {
            List items = parsed.items != null ? filterVisible(parsed.items) : Collections.emptyList();
            try {
                // The sync manager sees the visible itineraries before events are collected; a
                // failure there is logged and the load goes on.
                manager.removeItineraries(items);
            } catch (Exception e) {
                AppLog.warnWithThrowable(TAG, "error updating itineraris from local data", e);
            }
            Location location = parsed.location;
            ArrayList events = collectEvents(items);

            if (parsed.subscription != null) {
                AppPreferences.from(context).setSubscription(parsed.subscription);
            }

            // Sorted once here, so EventSearch and findEventByKey read an ordered list without
            // sorting again.
            Collections.sort(events, itineraryComparator);
            ItineraryData data = new ItineraryData(items, location, events, timestamp, parsed.profile, parsed.header, parsed.bookingProfile);
            listener.onData(data);

            // The profile is stored in preferences only after the snapshot has been handed to the
            // listener.
            if (parsed.profile != null) {
                AppPreferences.from(context).updateUserProfile(parsed.profile);
            }
        }

        // Stamped on every proceeding load, authentication failures included, which delays the
        // next staleness check by ten minutes.
        if (canProceed) {
            lastRefreshTime = SystemClock.elapsedRealtime();
            listener.onComplete();
        }

        // Only loads from new files (credentialsCheck true) with remote access available raise a
        // credentials prompt. When the authentication error carries a non-blank message and an
        // extra-info type equal to one of two specific values, CacheCleaner shows that message
        // with its action URL, with directLink true only for the first value, and the method
        // returns; every other authentication failure falls through to the generic broadcast.
        if (authenticationFailure && credentialsCheck) {
            if (getAppSettings().isRemoteAvailable()) {
                if (header != null) {
                    SingleErrorMessages errors = header.getErrorMessages();
                    if (errors != null) {
                        if (errors.isAuthenticationFailed()) {
                            String message = errors.getMessage();
                            if (StringUtils.isNotBlank(message)) {
                                boolean directLink = false;
                                boolean showMessage = false;
                                String url = null;

                                ExtraInfoBundle extraInfo = errors.getExtraInfoBundle();
                                if (extraInfo != null) {
                                    String type = extraInfo.getExtraInfo("type");
                                    if (type != null) {
                                        directLink = "2013".equals(type);
                                        if (directLink || "2525".equals(type)) {
                                            showMessage = true;
                                            url = extraInfo.getExtraInfo("action_url");
                                        }
                                    }
                                }

                                if (showMessage) {
                                    CacheCleaner.notifyCredentialsInvalid(context, null, message, url, directLink);
                                    return canProceed;
                                }
                            }
                        }
                    }
                }

                LoginUtils.broadcastCredentialsInvalid(context, null);
            }
        }

        return canProceed;
    }

    /**
     * Flattens the non-null notifications of every event of every item. The result is not sorted here.
     */
    private static ArrayList collectEvents(List items) {
        ArrayList result = new ArrayList();
        Iterator<Itinerary> loadedItineraries = items.iterator();
        while (loadedItineraries.hasNext()) {
            Itinerary itinerary = loadedItineraries.next();
            for (ItineraryItemBase resultItemBase : itinerary.getItems()) {
                for (ItineraryItem event : resultItemBase.getEvents()) {
                    List segments = event.getNotifications();
                    if (segments != null) {
                        Iterator<NotificationTypeBase> ni = segments.iterator();
                        while (ni.hasNext()) {
                            NotificationTypeBase sn = ni.next();
                            if (sn != null) {
                                result.add(sn);
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Opens the named private file and tries to wrap it in a decrypting stream. When the format
     * check fails immediately, the file is read as plain XML: the first stream is closed and the
     * file reopened so parsing starts at its first byte; other format errors propagate. The stream
     * in use is closed in finally.
     */
    private ParseResult readItineraryFile(String fileName) throws IOException, KeyStoreException, UnrecoverableKeyException, XmlPullParserException {
        InputStream fis = null;
        try {
            InputStream source = openFile(fileName);
            fis = source;
            try {
                fis = EncryptedStreams.openDecryptingStream(source);
            } catch (UnrecognizedFormatException e) {
                if (!e.isImmediateFailure()) {
                    throw e;
                }
                // not an encrypted file: read it as plain data
                DataStreams.closeQuietly(source);
                // Cleared before reopening so that if openFile throws, finally does not close the
                // already closed source a second time.
                fis = null;
                fis = openFile(fileName);
            }

            return parseStream(fis);
        } finally {
            DataStreams.closeQuietly(fis);
        }
    }

    private InputStream openFile(String fileName) throws FileNotFoundException {
        return context.openFileInput(fileName);
    }

    /**
     * Both the push metadata and its LocalItem payload must be present; then, under the lock, the
     * data file is reloaded with a LocalItemListener. It returns true even if that reload failed,
     * since addLocalItemSafely logs and swallows errors.
     */
    private boolean handlePushItem(PushMessage item, LocalItineraryDataMap.PendingState pendingState) {
        PushMetadata pushItem = getPushItem(item);
        LocalItem localItem = getLocalItem(pushItem);
        if (pushItem != null && localItem != null) {
            // Read before locking; it stamps the rebuilt snapshot, so the next staleness check
            // sees no change unless the file changed in between.
            Long at = getFileTimestamp(dataFile);
            lock.lock();
            try {
                addLocalItemSafely(pushItem, localItem, pendingState, at, false);
            } finally {
                lock.unlock();
            }
            return true;
        }
        return false;
    }

    private PushMetadata getPushItem(PushMessage message) {
        PushMetadata ret = null;
        if (message != null) {
            ItineraryPushMessage itp = message.getNotification();
            if (itp != null) {
                ret = itp.getScreen();
            }
        }
        return ret;
    }

    /**
     * Applies the predicate to the items of every itinerary and concatenates the matches in
     * itinerary order; reading the list may reload a stale file.
     */
    private List filterItems(Predicate predicate) {
        List total = new ArrayList();
        List itinerariesData = getItineraries();
        for (int i = 0; i < itinerariesData.size(); i++) {
            Itinerary itinerary = (Itinerary) itinerariesData.get(i);
            List filtered = CollectionUtils.filter(itinerary.getItems(), predicate);
            total.addAll(filtered);
        }

        return total;
    }

    /**
     * Cancels both the change and the local-change notifications held by the sync manager.
     */
    private void resetSync() {
        ItinerarySyncNotifier syncManager = getSyncManager();
        syncManager.cancelChangeNotifications();
        syncManager.cancelLocalChangeNotifications();
    }

    /**
     * Under the lock the file is deleted first, then an empty, untimestamped snapshot is
     * installed, so neither a later reload nor hasData sees the old content; sync notifications
     * are cancelled last, with failures only logged.
     */
    private void resetAllData() {
        lock.lock();
        try {
            dataFile.delete();
            setData(new ItineraryData());
            resetSyncSafely();
        } finally {
            lock.unlock();
        }
    }

    private void resetSyncSafely() {
        try {
            resetSync();
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "error resetting data", e);
        }
    }

    /**
     * 0 when no snapshot has been loaded.
     */
    public long getLastUpdateTime() {
        Long lastUpdate = data.lastUpdate;
        return lastUpdate == null ? 0L : lastUpdate;
    }

    /**
     * Lookup within one given itinerary; both the id and the numeric type must match, and a null
     * itinerary or id gives null.
     */
    public static ItineraryItemBase findItemInItinerary(Itinerary itinerary, String itemId, int typeId) {
        if (itinerary != null && itemId != null) {
            for (ItineraryItemBase item : itinerary.getItems()) {
                if (typeId == item.getTypeId() && itemId.equals(item.getId())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Null-tolerant lookup returning the first itinerary with this id; may reload a stale file
     * first.
     */
    public Itinerary getItineraryById(String itineraryId) {
        if (itineraryId != null) {
            List<Itinerary> lst = getItineraries();
            for (Itinerary it : lst) {
                if (itineraryId.equals(it.getId())) {
                    return it;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first event in sorted order that the key matches, or null; getEvents2 may reload
     * a stale file first.
     */
    public NotificationTypeBase findEventByKey(ItineraryNotificationKey key) {
        NotificationTypeBase ret = null;
        if (key != null) {
            List<NotificationTypeBase> evnt = getEvents2();
            if (evnt != null)
                for (NotificationTypeBase n : evnt) {
                    if (key.matches(n)) {
                        ret = n;
                        break;
                    }
                }
        }

        return ret;
    }

    /**
     * A null location triggers one staleness check through getItineraries before the location is
     * read again; the result may still be null.
     */
    private Location getLocationData() {
        Location updaded = getData().getLocation();
        if (updaded == null) {
            // refresh the data if it is stale, then read the location again
            getItineraries();
            updaded = getData().getLocation();
        }

        return updaded;
    }

    private TravelPoint getBookingProfileData() {
        return getData().getBookingProfile();
    }

    /**
     * True only after a load stamped with a positive file timestamp; the empty snapshots from
     * construction and reset carry none.
     */
    public boolean hasData() {
        Long lastUpdate = data.lastUpdate;
        return lastUpdate != null && lastUpdate > 0;
    }

    /**
     * Read-and-clear: reports the flag set by the last loadFromFile once, then false until the
     * next load sets it again.
     */
    public boolean consumeChanged() {
        if (dataChanged) {
            dataChanged = false;
            return true;
        }
        return false;
    }

    /**
     * Any exception is logged and reported as false.
     */
    public boolean handlePushData(PushMessage message, LocalItineraryDataMap.PendingState pendingState) {
        boolean modified = false;
        try {
            modified = handlePushItem(message, pendingState);
        } catch (Exception e) {
            AppLog.warnWithThrowable(TAG, "error handling flight alert new data", e);
        }

        return modified;
    }

    /**
     * Loads processingFile through an AtomicFileWriter targeting itineraries.xml: the temporary
     * copy is parsed with credential checks on and stamped with its own modification time.
     * Accepted data is committed to the real file before deferred sync notifications are flushed,
     * so they run with the file in place; rejected data has its temporary file deleted. Returns,
     * and stores in dataChanged, whether the sync manager reported pending changes; any exception
     * gives false.
     */
    public boolean loadFromFile(AppFile processingFile, boolean filterInfoType, List extraChanges) {
        boolean modified = false;
        try {
            AtomicFileWriter alif = new AtomicFileWriter(new AppFile(context, "itineraries.xml"), processingFile);
            lock.lock();
            try {
                ItinerarySyncNotifier manager = getSyncManager();
                ChangesListener listener = new ChangesListener(manager, filterInfoType, extraChanges);
                if (loadNewData(alif.getTemporaryHandle().getBaseName(), false, getFileTimestamp(alif.getTemporaryFile()), manager, true, listener)) {
                    alif.commit();
                    listener.flush();
                    modified = listener.hasChanges();
                } else {
                    alif.deleteTemporaryFile();
                }
            } finally {
                lock.unlock();
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "error handling new data", e);
        }
        dataChanged = modified;
        return modified;
    }

    public void resetData() {
        try {
            resetAllData();
        } catch (Exception e) {
            AppLog.warn(TAG, "failed to reset data [" + e + "], : " + e.getMessage());
        }
    }

    /**
     * A null key is ignored; the removal is delegated to the sync manager under the lock and does
     * not alter the snapshot.
     */
    public void removeItem(ItineraryItemKey key) {
        if (key != null) {
            lock.lock();
            try {
                removeItemInternal(key);
            } finally {
                lock.unlock();
            }
        }
    }

    private void removeItemInternal(ItineraryItemKey key) {
        getSyncManager().removeItem(key);
    }

    /**
     * Null arguments do nothing; any exception from addLocalItem is logged and swallowed.
     */
    private void addLocalItemSafely(
            PushMetadata item,
            LocalItem localItem,
            LocalItineraryDataMap.PendingState syncData,
            Long at,
            boolean filterInfoType
        ) {
        if (item != null && localItem != null) {
            try {
                addLocalItem(item, localItem, syncData, at, filterInfoType);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "error adding local item", e);
            }
        }
    }

    /**
     * Rebuilds the snapshot from itineraries.xml with initListWhenNoData true, so even an empty
     * result is installed, and without credential prompts; the listener prepares the local-item
     * notification that flush then runs. The caller holds the lock.
     */
    private void addLocalItem(
            PushMetadata item,
            LocalItem localItem,
            LocalItineraryDataMap.PendingState syncData,
            Long ts,
            boolean filterInfoType) {
        ItinerarySyncNotifier mgr = getSyncManager();
        LocalItemListener listener = new LocalItemListener(
                mgr,
                item,
                localItem,
                syncData,
                filterInfoType
        );

        loadNewData("itineraries.xml", true, ts, mgr, false, listener);
        listener.flush();
    }

    /**
     * Holds the store lock while the sync manager drops stale items, so this cannot interleave
     * with a load.
     */
    public void clearSyncLocked() {
        lock.lock();
        try {
            clearSync();
        } finally {
            lock.unlock();
        }
    }

    private void clearSync() {
        ItinerarySyncNotifier mgr = getSyncManager();
        mgr.clearStaleItems();
    }

    /**
     * Saves sync state under the lock; an IOException propagates after the lock is released.
     */
    public void saveSyncLocked() throws IOException {
        lock.lock();
        try {
            saveSync();
        } finally {
            lock.unlock();
        }
    }

    private void saveSync() throws IOException {
        ItinerarySyncNotifier mgr = getSyncManager();
        mgr.saveIfDirty();
    }

    /**
     * Removes the changes recorded for one key under the lock; an IOException propagates after
     * unlocking.
     */
    public void deleteSyncLocked(String key) throws IOException {
        lock.lock();
        try {
            deleteSync(key);
        } finally {
            lock.unlock();
        }
    }

    private void deleteSync(String key) throws IOException {
        getSyncManager().removeItineraryChanges(key);
    }

    /**
     * Created with the app context on first use and reused afterwards.
     */
    private ItinerarySyncNotifier getSyncManager() {
        ItinerarySyncNotifier mgr = syncManager;
        if (mgr == null) {
            mgr = new ItinerarySyncNotifier();
            mgr.setContext(context);
            syncManager = mgr;
        }
        return mgr;
    }

    /**
     * Looked up once and cached for later calls.
     */
    private SettingsManager getAppSettings() {
        SettingsManager manager = appSettings;
        if (manager == null) {
            manager = SettingsManager.getInstance(context);
            appSettings = manager;
        }
        return manager;
    }

    /**
     * Callback for loadNewData: onData receives each accepted snapshot and must install it;
     * onComplete runs after every proceeding load, authentication failures included.
     */
    interface DataCallback {
        void onComplete();

        void onData(ItineraryData data);
    }

    /**
     * Falls back to the store's own sync manager when none is passed; the returned
     * DeferredNotification is executed later through a listener's flush.
     */
    private ItinerarySyncNotifier.DeferredNotification syncWithLocal(
            ItinerarySyncNotifier syncManager,
            List items,
            final boolean filterInfoType,
            List extraChanges) throws IOException {
        ItinerarySyncNotifier mgr = syncManager != null ? syncManager : getSyncManager();
        return mgr.prepareChangeNotifier(items, filterInfoType, extraChanges);
    }

    /**
     * Staleness check first, then the current snapshot's sorted event list.
     */
    private ArrayList getEvents2() {
        refreshIfStale();
        return getData().getEvents2();
    }

    /**
     * Server time from the settings time source, used by isCurrent.
     */
    private long getServerTime() {
        return getAppSettings().getTimeSource().currentTimeMillis();
    }

    private ItineraryData getData() {
        return data;
    }

    /**
     * The query paths reach the itineraries through here, so each read may first reload a changed
     * file.
     */
    private List getItineraries() {
        refreshIfStale();
        return getData().getItineraries();
    }

    /**
     * Immutable snapshot of one load. Null items and events become empty lists, so readers need
     * not null-check them; a null lastUpdate marks "nothing loaded" and makes refreshIfStale try
     * the file on every read.
     */
    private static final class ItineraryData {

        private final Long lastUpdate;
        private final List items;
        private final Location location;
        private final ArrayList events;
        private final UserProfileResult profile;
        private final LegacyBooking header;
        private final TravelPoint bookingProfile;

        public ItineraryData(
                List items,
                Location location,
                ArrayList events,
                Long lastUpdate,
                UserProfileResult profileResult,
                LegacyBooking header,
                TravelPoint bookingProfile) {

            this.items = items != null ? items : Collections.emptyList();
            this.location = location;
            this.events = events != null ? events : new ArrayList(1);
            this.lastUpdate = lastUpdate;
            profile = profileResult;
            this.header = header;
            this.bookingProfile = bookingProfile;
        }

        public ItineraryData() {
            this(null, null, null, null, null, null, null);
        }

        public TravelPoint getBookingProfile() {
            return bookingProfile;
        }

        public Location getLocation() {
            return location;
        }

        public Long getLastUpdate() {
            return lastUpdate;
        }

        public List getItineraries() {
            return items;
        }

        public ArrayList getEvents2() {
            return events;
        }
    }

    /**
     * Raw parse output; every field is null when parsing failed and loadNewData substituted an
     * empty result.
     */
    private static class ParseResult {

        public final List items;
        public final Location location;
        public final UserProfileResult profile;
        public final LegacyBooking header;
        public final SubscriptionType subscription;
        public final TravelPoint bookingProfile;

        public ParseResult(List items, Location location, UserProfileResult profile, LegacyBooking header, SubscriptionType subscription, TravelPoint bookingProfile) {
            this.items = items;
            this.location = location;
            this.profile = profile;
            this.header = header;
            this.subscription = subscription;
            this.bookingProfile = bookingProfile;
        }

    }

    /**
     * Used for new files: onData computes the sync change set for the new itineraries before
     * installing the snapshot, records whether it holds pending changes, and keeps the deferred
     * notification until flush.
     */
    final class ChangesListener implements DataCallback {

        private final ItinerarySyncNotifier syncManager;
        private final boolean filterInfoType;
        private final List extraChanges;
        private ItinerarySyncNotifier.DeferredNotification pendingResult;
        private boolean changed;

        public ChangesListener(
                ItinerarySyncNotifier manager,
                boolean filterInfoType,
                List extraChanges) {

            syncManager = manager;
            this.filterInfoType = filterInfoType;
            this.extraChanges = extraChanges;
            changed = false;
        }

        @Override
        public void onData(ItineraryData data) {
            List scheduledData = data != null ? data.items : null;
            // If computing changes fails the result is null, changed becomes false and the data is
            // still installed.
            ItinerarySyncNotifier.DeferredNotification result = syncChanges(syncManager, scheduledData, filterInfoType, extraChanges);
            ChangesMap changeMap = result != null ? (ChangesMap) result.getValue() : null;
            pendingResult = result;
            changed = changeMap != null ? changeMap.hasPendingChanges() : false;
            setData(data);
        }

        public void flush() {
            if (pendingResult != null) pendingResult.execute();
        }

        public boolean hasChanges() {
            return changed;
        }

        @Override
        public void  onComplete() {
        }
    }

    /**
     * Used for push items: onData prepares a local-item notification against the reloaded
     * itineraries, keeping none when an input is missing or preparation throws, and installs the
     * snapshot in every case.
     */
    final class LocalItemListener implements DataCallback {

        private final ItinerarySyncNotifier syncManager;
        private final PushMetadata pushItem;
        private final LocalItem localItem;
        private final LocalItineraryDataMap.PendingState pendingState;
        private final boolean filterInfoType;
        private ItinerarySyncNotifier.DeferredNotification pendingResult;

        public LocalItemListener(
                ItinerarySyncNotifier manager,
                PushMetadata item,
                LocalItem localItem,
                LocalItineraryDataMap.PendingState pendingState,
                boolean filterInfoType) {

            syncManager = manager;
            pushItem = item;
            this.localItem = localItem;
            this.pendingState = pendingState;
            this.filterInfoType = filterInfoType;
        }

        @Override
        public void onData(ItineraryData data) {
            List updatedItems = data != null ? data.items : null;
            ItinerarySyncNotifier manager = syncManager;
            PushMetadata item = pushItem;
            LocalItem theLocalItem = localItem;
            if (manager != null && item != null && theLocalItem != null) {
                try {
                    pendingResult = manager.prepareLocalItemNotifier(item, theLocalItem, updatedItems, pendingState);
                } catch (Exception e) {
                    pendingResult = null;
                    AppLog.errorWithThrowable(TAG, "error adding local item", e);
                }
            } else {
                pendingResult = null;
            }
            setData(data);
        }

        public void flush() {
            if (pendingResult != null) pendingResult.execute();
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * Plain reload: installs the snapshot and defers nothing, so flush does nothing.
     */
    final class ReloadListener implements DataCallback {
        @Override
        public void onData(ItineraryData data) {
            setData(data);
        }

        @Override
        public void  onComplete() {
        }

        public void flush() {
        }
    }
}
