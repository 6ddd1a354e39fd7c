/*
 * Converts trips from the trips API into rows for list screens. For one trip, buildTripEvents
 * turns each timeline event into a ForecastItemState through a builder for that segment kind, adds
 * selected alert messages, sorts all rows by end date and puts a date header row before each run
 * of rows on a new day. For a list of trips, removeInvalidTrips and isPastTrip decide which trips
 * are kept, buildTripCards turns them into ItineraryListItem cards, and groupTripsByYear inserts
 * year rows between past cards. The static methods share no state.
 */
package com.welderel.tripsapi.uiadapters;

import android.content.Context;

import com.galletix.cwttogo.R;
import com.galletix.schemas.itinerary.Location;
import com.galletix.schemas.itinerary.ItineraryItemBase;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.welderel.ItineraryCityUtils;
import com.welderel.Checkable;
import com.welderel.tripsapi.adaptor.TripsApiFlightStatusHelper;
import com.welderel.tripsapi.model.logic.ArrangeeTrips;
import com.welderel.tripsapi.scheme.AirSegment;
import com.welderel.tripsapi.scheme.BaseSegment;
import com.welderel.tripsapi.scheme.CarSegment;
import com.welderel.tripsapi.scheme.HotelSegment;
import com.welderel.tripsapi.scheme.Message;
import com.welderel.tripsapi.scheme.RailSegment;
import com.welderel.tripsapi.scheme.TimeLineEvent;
import com.welderel.tripsapi.scheme.Trip;
import com.welderel.tripsapi.scheme.TripsApiLocation;
import com.welderel.ui.ForecastItemState;
import com.welderel.ui.ItineraryListItem;
import com.welderel.ui.TextHolder;
import com.welderel.ui.cards.CardViewHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public abstract class TripsUiAdapter {

    /**
     * Builds the row for a car pickup or drop-off: a start event shows the pickup title at the
     * segment's start location, and any other event shows the drop-off title at its end location.
     */
    private static ForecastItemState carEventItem(TimeLineEvent ev, Context ctx, CarSegment segment,
                                                  Checkable eventFilter, int[] dayNightIcons,
                                                  boolean addDetails) {

        TripsApiLocation tripsLocation = segment.endLocation;
        int messageId = 0;

        if (ev.isStartEvent()) {
            tripsLocation = segment.startLocation;
            messageId = R.string.title_pickup;
        }
        else {
            messageId = R.string.title_dropoff;
        }

        ForecastItemState carEventItemState = new ForecastItemState(eventFilter, addDetails);

        ArrayList<String> listItems = new ArrayList<>();

        // The first text is the vendor name and the title, joined by a space; the second is
        // locationLabel's text for the chosen location.
        listItems.add(String.format("%s %s",
                StringUtils.nullToEmpty2(segment.vendor != null ? segment.vendor.name : ""),
                ctx.getString(messageId)));
        listItems.add(locationLabel(tripsLocation));

        carEventItemState.setItems(new ArrayList<>(listItems));

        carEventItemState.setDayNightIcons(dayNightIcons);
        // The last argument of setItemKey is a code for the row kind, used throughout this class:
        // 1 car, 2 flight, 3 hotel, 6 rail, 7 missing-hotel message, 8 other message.
        carEventItemState.setItemKey(segment.tripId, segment.getItemId(), 1);

        // The start date takes the event's local time and the end date its GMT time;
        // buildTripEvents sorts by the end date, and the start date decides the day header.
        carEventItemState.setStartDate(ev.startDateTime.local);
        carEventItemState.setEndDate(ev.startDateTime.gmt);
        carEventItemState.setCutoffTime(ev.startDateTime.gmt.getTime());
        carEventItemState.setRowId(2);
        carEventItemState.setPending(true);
        return carEventItemState;
    }

    /**
     * Builds a flight row whose icon and text colour follow the departure and arrival status: red
     * picks the delayed artwork, green the on-time artwork, and any other colour keeps the plain
     * flight artwork with colour t2.
     */
    private static ForecastItemState flightEventItem(TimeLineEvent ev, AirSegment flight,
                                                     Context ctx, Checkable eventFilter,
                                                     boolean addDetails) {
        ForecastItemState flightState = new ForecastItemState(eventFilter, addDetails);

        ArrayList<String> listItems = new ArrayList<>();
        int rowTextColor = ctx.getResources().getColor(R.color.color_t2);

        boolean cancelledFlight = TripsApiFlightStatusHelper.isCanceledOrDiverted(flight.air.departureStatus);

        TripsApiFlightStatusHelper.FLIGHT_STATUS_COLOR stscolor = TripsApiFlightStatusHelper.statusColor(flight.air.departureStatus, flight.air.arrivalStatus);
        int artwork = R.drawable.flight;
        if (stscolor == TripsApiFlightStatusHelper.FLIGHT_STATUS_COLOR.FLIGHT_STSTUS_COLOR_RED) {
            rowTextColor = ctx.getResources().getColor(R.color.details_red);
            artwork = R.drawable.flight_item_delayed;
        }
        else if (stscolor == TripsApiFlightStatusHelper.FLIGHT_STATUS_COLOR.FLIGHT_STSTUS_COLOR_GREEN) {
            rowTextColor = ctx.getResources().getColor(R.color.details_green);
            artwork = R.drawable.flight_item_ontime;
        }
        // The first icon is the status artwork and the second the disabled artwork, the same
        // two-icon shape the other builders receive.
        int[] dayNightIcons = {artwork, R.drawable.flight_disabled};

        listItems.clear();
        String airlineCode = "";
        int flightNumber = 0;
        String flightBeginTerminal, flightEndTerminal;

        flightBeginTerminal = flight.air.beginAirportCode;
        flightEndTerminal = flight.air.endAirportCode;
        if (flight.air.carrier != null) {
            airlineCode = StringUtils.nullToEmpty2(flight.air.carrier.code);
            try {
                flightNumber = Integer.parseInt(flight.air.carrier.flightNumber);
            }
            catch (Exception e) {
            } // not a number: the flight number stays 0
        }
        // The route text is built even when the carrier is missing, with an empty airline code and
        // flight number 0.
        listItems.add(ctx.getString(R.string.flight_1airline_2num_3origin_ap_to_4destination_ap_space_format,
                airlineCode, flightNumber,
                StringUtils.nullToEmpty2(flightBeginTerminal),
                StringUtils.nullToEmpty2(flightEndTerminal)));
        // A cancelled or diverted flight shows an empty second text and then the status text,
        // instead of terminal and gate, and moves the row to position 3.
        if (cancelledFlight) {
            listItems.add("");
            if (TripsApiFlightStatusHelper.isCanceled(flight.air.departureStatus)) {
                listItems.add(ctx.getResources().getString(R.string.text_flight_cancelled));
            }
            else {
                listItems.add(ctx.getResources().getString(R.string.text_flight_diverted));
            }
            flightState.setPosition(3);
        }
        else {
            // Terminal and gate each add two texts only when their current value is not blank: a
            // label with a trailing space, then the value with the unwanted prefixes stripped.
            // With neither, the row holds just the route text.
            if (flight.air.departureTerminal != null && !com.welderel.common.utils.StringUtils.isBlank(flight.air.departureTerminal.current)) {
                listItems.add(ctx.getString(R.string.terminal) + " ");
                listItems.add(com.utils.common.utils.StringUtils.stripPrefix(flight.air.departureTerminal.current, ItineraryItemBase.UNWANTED_PREFIXES));
            }
            if (flight.air.departureGate != null && !com.welderel.common.utils.StringUtils.isBlank(flight.air.departureGate.current)) {
                listItems.add(ctx.getString(R.string.flight_gate_txt) + " ");
                listItems.add(com.utils.common.utils.StringUtils.stripPrefix(flight.air.departureGate.current, ItineraryItemBase.UNWANTED_PREFIXES));
            }
        }

        flightState.setItems(new ArrayList<>(listItems));
        flightState.setDayNightIcons(dayNightIcons);
        flightState.setItemKey(flight.tripId, flight.getItemId(), 2);
        flightState.setDefaultColor(rowTextColor);
        // Start, cutoff and end come from getFlightDate with different flag pairs, not from the
        // timeline event.
        flightState.setStartDate(flight.getFlightDate(true, false));
        flightState.setCutoffTime(flight.getFlightDate(false, true).getTime());
        flightState.setEndDate(flight.getFlightDate(true, true));
        flightState.setTicketingActive(flight.isTicketingInProgress());

        flightState.setRowId(2);
        return flightState;
    }

    /**
     * Builds a hotel row: the property name, then the start location's label, or an empty string
     * when the segment has no start location.
     */
    private static ForecastItemState hotelEventItem(TimeLineEvent ev, Checkable eventFilter,
                                                    HotelSegment hotel, int[] dayNightIcons,
                                                    boolean addDetails) {
        ForecastItemState hotelEventItemState = new ForecastItemState(eventFilter, addDetails);
        ArrayList<String> textItems = new ArrayList<>();

        textItems.add(hotel.hotel.propertyName);
        if (hotel.startLocation != null) {
            textItems.add(locationLabel(hotel.startLocation));
        }
        else {
            textItems.add("");
        }


        hotelEventItemState.setItems(textItems);
        hotelEventItemState.setDayNightIcons(dayNightIcons);
        hotelEventItemState.setItemKey(hotel.tripId, hotel.getItemId(), 3);
        hotelEventItemState.setStartDate(ev.startDateTime.local);
        hotelEventItemState.setEndDate(ev.startDateTime.gmt);
        // The cutoff is one minute (60000 ms) after the event's local start, e.g. a start at
        // 15:00:00 gives a cutoff at 15:01:00.
        hotelEventItemState.setCutoffTime(ev.startDateTime.local.getTime() + 60000L);
        hotelEventItemState.setRowId(2);
        return hotelEventItemState;
    }

    /**
     * Builds a rail row of three texts: vendor and train number, the route, and an empty third
     * text. Its dates come from the rail segment's own timestamps rather than from the timeline
     * event.
     */
    private static ForecastItemState railEventItem(TimeLineEvent ev, RailSegment rail,
                                                   Context ctx, Checkable eventFilter,
                                                   boolean addDetails, int[] icons) {
        ForecastItemState railEventItemState = new ForecastItemState(eventFilter, addDetails);

        ArrayList<String> listItems = new ArrayList<>();
        railEventItemState.setItemKey(rail.tripId, rail.getItemId(), 6);
        railEventItemState.setDayNightIcons(icons);

        listItems.clear();
        StringBuffer tmpString = new StringBuffer();
        if (rail.vendor != null && rail.vendor.name != null) {
            tmpString.append(rail.vendor.name);
        }
        if (rail.rail != null && rail.rail.trainNumber != null) {
            // The space is added before the train number even without a vendor, so a number on its
            // own reads with a leading space.
            tmpString.append(" ");
            tmpString.append(rail.rail.trainNumber);
        }
        listItems.add(tmpString.toString());

        // The route shows "start - end" when both places format to non-empty text, only the start
        // when the end is empty, and nothing when the start is empty.
        String startLocation = formatLocation(rail.startLocation);
        if (!startLocation.equalsIgnoreCase("")) { //$NON-NLS-1$
            String endLocation = formatLocation(rail.endLocation);
            if (!endLocation.equalsIgnoreCase("")) { //$NON-NLS-1$
                startLocation += " - " + endLocation; //$NON-NLS-1$
            }
        }
        else
            startLocation = ""; //$NON-NLS-1$
        listItems.add(startLocation);
        listItems.add("");


        railEventItemState.setItems(new ArrayList<>(listItems));

        railEventItemState.setStartDate(rail.beginTimestamp.local);
        railEventItemState.setEndDate(rail.beginTimestamp.gmt);
        // The cutoff uses the segment's end GMT time, so it differs from the begin-based start and
        // end dates.
        railEventItemState.setCutoffTime(rail.endTimestamp.gmt.getTime());
        railEventItemState.setRowId(2);
        return railEventItemState;
    }

    /**
     * A Checkable whose two checks both report false; the public entry points pass it to every row
     * they build.
     */
    private static Checkable noOpEventFilter() {
        return new Checkable() {

            @Override
            public boolean isDismissed() {
                return false;
            }

            @Override
            public boolean isAvailable() {
                return false;
            }
        };
    }

    /**
     * Returns a new list without the trips that fail isValidTrip and, when pastDate is given,
     * without the trips isPastTrip reports as past for that date; the passed list is left as it
     * was.
     */
    private static List removeInvalidTrips(List trips, Date pastDate) {
        List<Trip> filteredTrips = new ArrayList<>(trips);
        // Walking from the end keeps index i in the copy pointing at the same trip as in the
        // original, because a removal only shifts entries after it.
        for (int i = trips.size() - 1; i >= 0; --i) {
            Trip trip = (Trip) trips.get(i);
            boolean invalidTrip = !trip.isValidTrip();
            if (!invalidTrip && pastDate != null) {
                invalidTrip = isPastTrip(pastDate, trip);
            }
            if (invalidTrip) {
                filteredTrips.remove(i);
            }
        }
        return filteredTrips;
    }

    /**
     * Formats "City, State, CountryCode", leaving out a blank state or country code, e.g. city
     * Lyon with no state and code FR gives "Lyon, FR". A city that fails notBlank yields an empty
     * string whatever the other parts hold.
     */
    public static String formatLocation(TripsApiLocation loc) {

        StringBuilder buffer = new StringBuilder();

        String temp = TripsApiLocation.getCity(loc);
        if (ItineraryCityUtils.notBlank(temp)) {
            buffer.append(temp + ", "); //$NON-NLS-1$
            temp = TripsApiLocation.getState(loc);
            if (ItineraryCityUtils.notBlank(temp)) {
                buffer.append(temp + ", "); //$NON-NLS-1$
            }
            temp = TripsApiLocation.getCountryCode(loc);
            if (ItineraryCityUtils.notBlank(temp)) {
                buffer.append(temp);
            }
        }
        else {
            return ""; //$NON-NLS-1$
        }
        return buffer.toString();
    }

    /**
     * Builds the ordered rows for one trip. Rows for timeline events and chosen messages get row
     * id 2 and date headers get row id 1; addDetails and eventFilter are handed to every row,
     * headers included.
     */
    private static List buildTripEvents(Context context, Checkable eventFilter, Trip trip, boolean addDetails, boolean includeMessages) {
        List<ForecastItemState> forecastData = new ArrayList<>();
        List<ForecastItemState> orderedEvents = new ArrayList<>();

        int[] night = {R.drawable.rent_car, R.drawable.rent_car_disabled};
        int[] nightHotel = {R.drawable.hotel, R.drawable.hotel_disabled};
        int[] nightTransport = {R.drawable.transport, R.drawable.transport_disabled};
        int[] nightHighPriority = {R.drawable.green_sign, R.drawable.green_sign};
        List<String> textItems = new ArrayList<>();

        if (trip.timelineDisplayEvents != null)
        for (TimeLineEvent ev : trip.timelineDisplayEvents) {
            // Each event points at a segment by index; an event whose segment lookup gives null is
            // skipped.
            BaseSegment segment = trip.getSegment(ev.referenceIndex.index);
            if (segment == null) {
                continue;
            }
            int segmentType = segment.itemType();
            // Item types 4 (car), 2 (hotel), 3 (flight) and 5 (rail) get rows; any other type adds
            // nothing.
            switch (segmentType) {
                case 4: {
                    CarSegment carSegment = (CarSegment) segment;
                    ForecastItemState carEventItemState = carEventItem(ev, context, carSegment, eventFilter,
                            night,
                            addDetails);
                    forecastData.add(carEventItemState);
                    break;
                }
                case 2: {
                    HotelSegment hotel = (HotelSegment) segment;
                    ForecastItemState hotelState = hotelEventItem(ev, eventFilter, hotel, nightHotel,
                            addDetails);
                    forecastData.add(hotelState);
                    break;
                }
                case 3: {
                    ForecastItemState eventItemState = flightEventItem(ev, (AirSegment) segment, context, eventFilter,
                            addDetails);
                    forecastData.add(eventItemState);
                    break;
                }
                case 5: {
                    RailSegment railSegment = (RailSegment) segment;
                    forecastData.add(railEventItem(ev, railSegment, context, eventFilter, addDetails, nightTransport));
                    break;
                }
            }

        }
        Date now = new Date();
        if (trip.messages != null)
        for (Message message : trip.messages) {

            Date sortDate = null;
            Date date = null;
            String itemText;

            // A missing-hotel message needs includeMessages and a booking still upcoming at now; a
            // flight connection alert is added whatever includeMessages says.
            if ((includeMessages &&
                    (message.isMissingHotelBooking() && ArrangeeTrips.isHotelBookingUpcoming(message, now))) ||
                    (message.isFlightConnectionAlert())) {

                sortDate = message.beginTimestamp.local;
                date = message.beginTimestamp.gmt;
                ForecastItemState messageEventItemState = new ForecastItemState(eventFilter, addDetails);
                itemText = message.description;
                if (message.isMissingHotelBooking()) {
                    // The text fills a night count into the missing-accommodation string. The
                    // count is the days between the message's local begin and end, used both to
                    // choose the plural form and as its value.
                    itemText =
                            String.format(
                                    context.getResources().getString(R.string.traveler_arranger_missing_accommodation),
                                    new Object[]{
                                            context
                                                    .getResources()
                                                    .getQuantityString(
                                                            R.plurals.booking_nights_amount_format,
                                                            DateUtils.daysBetweenMillis(message.beginTimestamp.local.getTime(), message.endTimestamp.local.getTime()),
                                                            DateUtils.daysBetweenMillis(message.beginTimestamp.local.getTime(), message.endTimestamp.local.getTime()))
                                    }
                            );
                    messageEventItemState.setItemKey(trip.tripId, message.getMessageId(), 7);
                }
                else {
                    // Both dates move 1 ms later, so the alert's end date exceeds that of any row
                    // ending at the same GMT instant, e.g. an event ending at 10:00:00.000 sorts
                    // before an alert beginning then.
                    date = new Date(message.beginTimestamp.gmt.getTime() + 1);
                    sortDate = new Date(message.beginTimestamp.local.getTime() + 1);
                    messageEventItemState.setItemKey(trip.tripId, message.getMessageId(), 8);
                }
                textItems.clear();
                textItems.add(itemText);
                messageEventItemState.setItems(new ArrayList<>(textItems));

                messageEventItemState.setStartDate(sortDate);
                messageEventItemState.setEndDate(date);
                messageEventItemState.setDayNightIcons(nightHighPriority);

                messageEventItemState.setRowId(2);
                forecastData.add(messageEventItemState);

            }
        }
        // Orders rows by end date, earliest first. A row with no end date compares equal to any
        // other, and Collections.sort keeps equal rows in the order they were added, events before
        // messages.
        Collections.sort(forecastData, new Comparator() {
            public int compareByEndDate(ForecastItemState lhs, ForecastItemState rhs) {
                if (lhs.getEndDate() != null && rhs.getEndDate() != null) {
                    return lhs.getEndDate().compareTo(rhs.getEndDate());
                }
                return 0;
            }

            public int compare(Object lhs, Object rhs) {
                return compareByEndDate((ForecastItemState) lhs, (ForecastItemState) rhs);
            }
        });


        int year = -1;
        int month = -1;
        int day = -1;
        // The day test reads the start date through a GMT calendar, so rows are grouped by the GMT
        // calendar day of the stored start date.
        Calendar tempCalendar = DateUtils.newGmtCalendar();

        // a date header row is inserted before the first event of each day
        for (ForecastItemState evetnItemState : forecastData) {
            Date sortDate = evetnItemState.getStartDate();
            // A row without a start date gets the current time, which both places it under the
            // current day's header and stores that date on the row.
            if (sortDate == null) {
                sortDate = new Date();
                evetnItemState.setStartDate(sortDate);
            }


            tempCalendar.setTime(sortDate);
            // Only the previous row's day is compared, so if end-date order brings a day back
            // after another day, that day gets a second header.
            if ((day != tempCalendar.get(Calendar.DAY_OF_MONTH)) || (month != tempCalendar.get(Calendar.MONTH)) ||
                    (year != tempCalendar.get(Calendar.YEAR))) {
                day = tempCalendar.get(Calendar.DAY_OF_MONTH);
                month = tempCalendar.get(Calendar.MONTH);
                year = tempCalendar.get(Calendar.YEAR);
                ForecastItemState dateHeader = new ForecastItemState(eventFilter, addDetails);
                dateHeader.setRowId(1);
                // The header date is that day at 01:01:01 GMT; the calendar is reused for the next
                // row, whose setTime overwrites it.
                tempCalendar.set(year, month, day, 1, 1, 1);
                dateHeader.setStartDate(tempCalendar.getTime());
                orderedEvents.add(dateHeader);
            }
            orderedEvents.add(evetnItemState);
        }
        return orderedEvents;
    }

    /**
     * Event rows without details; includeMisingHotels decides whether missing-hotel messages
     * appear, while connection alerts appear either way.
     */
    public static List getTripEvents(Context context, Trip trip, boolean includeMisingHotels) {
        return buildTripEvents(context, noOpEventFilter(), trip, false, includeMisingHotels);
    }

    /**
     * Keeps the trips on the requested side of isPastTrip and turns each into a card with name,
     * date range and destination rows; past cards get the past icon in both slots.
     */
    private static List buildTripCards(Context context, List trips, Date today, boolean isPast) {
        List<ItineraryListItem> itineraryListTrips = new ArrayList<>();

        DateFormatter dfmt = DateUtils.createGmtFormatter(context, ResourceDatePattern.MONTH_DAY_YEAR);
        for (Trip t : (List<Trip>) trips) {
            boolean pastTrip = isPastTrip(today, t);
            boolean sameType = isPast && pastTrip || !isPast && !pastTrip;
            if (sameType) {
                int default_iconId = R.drawable.trip_icon;
                ItineraryListItem itineraryListItem = new ItineraryListItem();
                itineraryListItem.setImageResources(new int[]{(pastTrip ? R.drawable.past_trip_icon : default_iconId),
                        (pastTrip ? R.drawable.past_trip_icon : default_iconId)});
                ArrayList<String> rows = new ArrayList<>();
                rows.add(String.format("%s", t.name));
                itineraryListItem.setStartDate(t.startDate.local);
                itineraryListItem.setEndDate(t.endDate.local);
                itineraryListItem.setItemId(t.tripId);
                itineraryListItem.setShareStatus(t.shareStatus);
                itineraryListItem.setFullName(t.fullName);
                // The start and end strings use a GMT month-day-year formatter over the trip's
                // local dates.
                itineraryListItem.setStartDateStr(dfmt.format(itineraryListItem.getStartDate()));
                itineraryListItem.setEndDateStr(dfmt.format(itineraryListItem.getEndDate()));
                String daterange = CardViewHelper.formatDateRange(t.startDate.local,
                        t.endDate.local,
                        context,
                        ResourceDatePattern.WEEKDAY_MONTH_DAY,
                        ResourceDatePattern.WEEKDAY_MONTH_DAY_YEAR_B);
                rows.add(daterange);
                // The destination row is "city, country" only when both are not blank, otherwise
                // an empty string, so every card has exactly three rows.
                String city = TripsApiLocation.getCity(t.destination);
                String country = TripsApiLocation.getCountry(t.destination);
                if (com.welderel.common.utils.StringUtils.isNotBlank(city) && com.welderel.common.utils.StringUtils.isNotBlank(country)) {
                    rows.add(String.format("%s, %s", city, country));
                }
                else {
                    rows.add("");
                }
                itineraryListItem.setRows(rows);

                itineraryListTrips.add(itineraryListItem);
            }
        }
        // Past cards sort newest start first and the others oldest first; a card missing a start
        // date compares equal to any card.
        Collections.sort(itineraryListTrips, new Comparator() {
            public int compareByStartDate(ItineraryListItem t1, ItineraryListItem t2) {
                if (t1.getStartDate() != null && t2.getStartDate() != null) {
                    return isPast ?
                            t2.getStartDate().compareTo(t1.getStartDate()) :
                            t1.getStartDate().compareTo(t2.getStartDate());
                }
                return 0;
            }

            public int compare(Object lhs, Object rhs) {
                return compareByStartDate((ItineraryListItem) lhs, (ItineraryListItem) rhs);
            }
        });
        return itineraryListTrips;
    }

    /**
     * Returns the location's name when set. Otherwise it gives city plus country name when the
     * country code is not exactly empty (a null code counts as not empty), or city plus state when
     * it is. A null location gives an empty string.
     */
    private static String locationLabel(TripsApiLocation tripsLocation) {
        if (tripsLocation == null)
            return "";
        if (tripsLocation.name != null) {
            return tripsLocation.name;
        }
        else {
            StringBuffer tmpString = new StringBuffer();
            String temp = TripsApiLocation.getCity(tripsLocation);
            if (temp != null)
                tmpString.append(temp);
            temp = TripsApiLocation.getCountryCode(tripsLocation);
            if (!"".equalsIgnoreCase(temp)) {
                String tempCountry = TripsApiLocation.getCountry(tripsLocation);
                if (tempCountry != null) {
                    if (tmpString.length() > 0) {
                        tmpString.append(", ");
                    }
                    tmpString.append(tempCountry);
                }
            }
            else {
                if (tmpString.length() > 0 && temp != null) {
                    tmpString.append(", ");
                }
                if (temp != null) {
                    tmpString.append(TripsApiLocation.getState(tripsLocation));
                }
            }
            return tmpString.toString();
        }
    }

    /**
     * Copies a trips API location into an itinerary Location, or returns null for null input.
     * Address, city, state and country must be non-null, since each is dereferenced unchecked. The
     * city id fills both the location id and the city id, and the postal code goes to the POI
     * code.
     */
    public static Location toLocation(TripsApiLocation tripsLocation) {
        Location location = null;
        if (tripsLocation != null) {
            location = new Location();
            location.setName(tripsLocation.name);
            location.setLocationId(tripsLocation.address.city.id);
            location.setTimeZone(tripsLocation.timeZone);
            location.setLatitude(tripsLocation.getLatitude());
            location.setLongitude(tripsLocation.getLongitude());
            location.setStreet(tripsLocation.address.streetAddress);
            location.setPoiCode(tripsLocation.address.postalCode);
            location.setCityId(tripsLocation.address.city.id);
            location.setCity(tripsLocation.address.city.name);
            location.setStateOrProvince(tripsLocation.address.state.id);
            location.setCountryCode(tripsLocation.address.country.id);
            location.setCountryName(tripsLocation.address.country.name);
        }
        return location;
    }

    /**
     * Detailed event rows without missing-hotel messages; flight connection alerts still appear.
     */
    public static List getTripTimelineDetails(Context context, Trip trip) {
        return buildTripEvents(context, noOpEventFilter(), trip, true, false);
    }

    /**
     * Drops invalid trips only, then builds past-trip cards sorted newest first and inserts a
     * TextHolder year row whenever the start year changes. For example, two cards of one year
     * followed by one of an earlier year give: year row, card, card, year row, card.
     */
    public static List groupTripsByYear(Context context, List trips, Date today) {

        trips = removeInvalidTrips(trips, null);

        List<Object> orderedDisplayableTrips = new ArrayList<>();

        List<ItineraryListItem> tripItems = buildTripCards(context, trips, today, true);

        if (tripItems != null) {

            int lastYearDisplayed = -1;
            Calendar tempCalendar;
            for (ItineraryListItem trip : tripItems) {
                // Cards for which nullableCalendarAt returns null are left out of the result
                // entirely.
                tempCalendar = DateUtils.nullableCalendarAt(trip.getStartDate());
                if (tempCalendar != null) {
                    int substringYear = tempCalendar.get(Calendar.YEAR);
                    if (substringYear != lastYearDisplayed) {
                        TextHolder yearRow = new TextHolder();
                        Calendar.getInstance().get(Calendar.YEAR);
                        yearRow.setText(String.valueOf(substringYear));
                        orderedDisplayableTrips.add(yearRow);
                        lastYearDisplayed = substringYear;
                    }
                    orderedDisplayableTrips.add(trip);
                }
            }
        }
        return orderedDisplayableTrips;
    }

    /**
     * Removes invalid trips and those isPastTrip reports as past for today, then builds cards with
     * isPast false, so only trips not past are returned, sorted by start date, oldest first. The
     * caller's list is not reordered, because sorting runs on the filtered copy.
     */
    public static List getPastTripCards(Context context, List trips, Date today) {

        trips = removeInvalidTrips(trips, today);

        Collections.sort(trips, new Comparator() {
            public int compareByStartDate(Trip t1, Trip t2) {
                return t1.startDate.local.compareTo(t2.startDate.local);
            }

            public int compare(Object lhs, Object rhs) {
                return compareByStartDate((Trip) lhs, (Trip) rhs);
            }
        });

        List allTrips = buildTripCards(context, trips, today, false);

        return allTrips;
    }

    /**
     * True only when both dates are non-null and DateUtils.hoursBetween for the end time and the
     * compared time exceeds the days argument; the result is compared with that argument as it is,
     * e.g. 36 needs a result of 37 or more.
     */
    public static boolean isWithinDays(Date dateToCompare, int days, Date endDate) {
        boolean ret = false;
        if (endDate != null && dateToCompare != null) {
            long endTimeGmt = endDate.getTime();
            long compareDate = dateToCompare.getTime();
            long hoursBetween = DateUtils.hoursBetween(endTimeGmt, compareDate);
            if (hoursBetween > days)
                return true;
        }
        return ret;
    }

    /**
     * Past means isWithinDays with threshold 36 against the trip's local end date.
     */
    public static boolean isPastTrip(Date today, Trip t) {
        return isWithinDays(today, 36, t.endDate.local);
    }

    /**
     * Same test as isPastTrip with threshold 0, so any result above zero counts as ended.
     */
    public static boolean hasEnded(Date today, Trip t) {
        return isWithinDays(today, 0, t.endDate.local);
    }

}
