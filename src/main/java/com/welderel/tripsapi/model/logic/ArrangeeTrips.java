/*
 * Turns each arranged traveler's upcoming trips into TripInfo records for display. buildTripInfos
 * first sets the shared static date and time formatters. Then, for each trip that has not yet
 * ended, it fills the title fields, builds one SegmentDisplay per flight in the chain that starts
 * at the earliest upcoming flight, and attaches the first qualifying hotel-booking reminder.
 * Flight alerts still in effect are grouped by segment index and rendered as styled lines appended
 * to each segment's SpannableStringBuilder. The finished list is sorted so that trips carrying
 * alerts come first. The text helpers read the static formatters, so initFormatters has to run
 * before them; createTripInfo does not call it itself.
 */
package com.welderel.tripsapi.model.logic;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.TextAppearanceSpan;

import com.galletix.cwttogo.R;
import com.utils.common.utils.StringUtils;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.date.ResourceDatePattern;
import com.welderel.common.utils.ObjectUtils;
import com.welderel.telnetia.model.Arrangee;
import com.welderel.tripsapi.UpcomingTripsManager;
import com.welderel.tripsapi.UserContext;
import com.welderel.tripsapi.adaptor.TripsApiFlightStatusHelper;
import com.welderel.tripsapi.adaptor.TripsApiFlightStatusHelper.FLIGHT_STATUS_COLOR;
import com.welderel.tripsapi.model.SegmentDisplay;
import com.welderel.tripsapi.model.TripInfo;
import com.welderel.tripsapi.scheme.Action;
import com.welderel.tripsapi.scheme.AirSegment;
import com.welderel.tripsapi.scheme.BaseSegment;
import com.welderel.tripsapi.scheme.FlightAlertMessage;
import com.welderel.tripsapi.scheme.FlightAlertMessage.FlightAlertChange;
import com.welderel.tripsapi.scheme.FlightCarrier;
import com.welderel.tripsapi.scheme.FlightConnectionMessage;
import com.welderel.tripsapi.scheme.HotelAction;
import com.welderel.tripsapi.scheme.Message;
import com.welderel.tripsapi.scheme.Trip;
import com.welderel.tripsapi.scheme.TripsApiLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public abstract class ArrangeeTrips {
    /**
     * Month-day formatter for trip titles and hotel dates; it is static and public, so all callers
     * share it and each initFormatters call replaces it.
     */
    public static DateFormatter dayFormat;
    /**
     * Weekday-month-day formatter for the flight dates in status and time-change lines.
     */
    private static DateFormatter flightDateFormat;
    /**
     * Clock-time formatter, either 12-hour with AM/PM or 24-hour, following the device setting at
     * the last initFormatters call.
     */
    private static DateFormatter timeFormat;

    /**
     * Scans the trip's messages in order and stops at the first missing-hotel-booking message that
     * isHotelBookingUpcoming accepts; hotelMessage and hotelDetails are set only when that message
     * has a hotel action. Nothing is set when booking is disabled or the message list is null.
     */
    private static void addHotelBooking(final Trip trip, final TripInfo tripInfo, boolean hotelBookingEnabled, final Context context) {
        Date currentTime = new Date();
        if (trip.messages != null && hotelBookingEnabled) {
            for (Message item : trip.messages) {
                if (item.isMissingHotelBooking() && isHotelBookingUpcoming(item, currentTime)) {
                    HotelAction action = item.getHotelAction();
                    if (action != null) {
                        tripInfo.hotelMessage = item;
                        // numNights serves both as the quantity that picks the plural form and as
                        // the number filled into it, ahead of the check-in and check-out dates.
                        int numNights = DateUtils.daysDiff(action.checkInDate.local, action.checkOutDate.local);
                        tripInfo.hotelDetails = String.format("%s %s - %s",
                                context.getResources().getQuantityString(R.plurals.traveler_arranger_booking_nights_format, numNights, numNights),
                                dayFormat.format(action.checkInDate.local),
                                dayFormat.format(action.checkOutDate.local));
                    }
                    // Returns after the first qualifying message even when it has no hotel action,
                    // so later messages are not looked at.
                    return;
                }
            }
        }
    }

    /**
     * Copies the traveler and trip names and builds a title of the form name | start - end with
     * dayFormat. It also stores a user context cloned with this trip's id.
     */
    private static void fillTripInfo(final Trip trip, final String name, final TripInfo tripInfo, final UserContext userContext) {
        tripInfo.travelerName = name;
        tripInfo.tripName = trip.name;
        tripInfo.title = String.format("%s | %s - %s",
                trip.name,
                dayFormat.format(trip.startDate.local),
                dayFormat.format(trip.endDate.local));
        // A trip counts as in progress once its local start time is earlier than the current
        // clock.
        tripInfo.inProgress = trip.startDate.local.getTime() < System.currentTimeMillis();
        tripInfo.userContext = userContext.cloneWithTripId(trip.tripId);
    }

    /**
     * Appends value and applies the text appearance only to the characters just added, from the
     * old length up to the old length plus the value's length.
     */
    private static void appendStyled(final SpannableStringBuilder builder, int styleId, String value, final Context context) {
        int start = builder.length();
        builder.append(value);
        // Exclusive-exclusive flags keep text appended later outside this span, so each piece
        // keeps only its own style.
        builder.setSpan(new TextAppearanceSpan(context, styleId), start, start + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Builds one flight's text in this order: bold airline line, status line, then alert change
     * lines. The alerts list is stored as passed and may be null.
     */
    private static SegmentDisplay buildSegmentItem(final AirSegment segment,
                                                   boolean firstSegment,
                                                   final ArrayList alerts,
                                                   final Context context) {
        SegmentDisplay result = new SegmentDisplay();
        // Text starts empty: the airline line is written first without a break, and every later
        // line begins with a newline.
        result.text = new SpannableStringBuilder("");
        result.alerts = alerts;

        appendAirlineLine(segment, firstSegment, result.text, context);
        appendFlightStatus(segment, result.text, context, alerts);


        if (!TripsApiFlightStatusHelper.isCanceledOrDiverted(segment.air.departureStatus)) {

            // Alert details are listed only for flights that are not canceled or diverted
            if (alerts != null) {
                // alerts is null when the trip has no messages, because addSegmentItems creates
                // the per-segment lists only in that case.
                appendFlightChanges(segment, alerts, result.text, context);
            }
        }

        return result;
    }

    /**
     * Adds flight segment items to TripInfo.
     */
    private static void addSegmentItems(final Trip trip,
                                        final TripInfo tripInfo,
                                        final Context context,
                                        final UserContext userContext,
                                        final String firstName) {
        long currentTime = System.currentTimeMillis();
        // Maps segment index to its list of unexpired flight alerts. A list exists for each
        // chained segment only when the trip has messages, so lookups may return null.
        HashMap<Integer, ArrayList> aletsByFlight = new HashMap<>();
        // getConnectedSegments fills this with connection messages keyed by each message's
        // segmentIndex, and it is read back below.
        HashMap<Integer, Message> connections = new HashMap<>();
        boolean hasAlerts = false;
        // The list holds the earliest upcoming flight followed by its connections. It is empty
        // when no flight is upcoming or the trip has no messages.
        ArrayList<AirSegment> segments = getConnectedSegments(trip, connections);

        if (segments.size() > 0) {
            if (trip.messages != null) {
                for (AirSegment segment : segments) {
                    Integer index = segment.segmentIndex;
                    aletsByFlight.put(index, new ArrayList<FlightAlertMessage>());
                }

                for (Message message : trip.messages) {
                    // Only alerts whose GMT end time is still in the future are kept. Alerts for
                    // segments outside the chain find no list and are dropped without setting
                    // hasAlerts.
                    if (message.isFlightAlert() && message.endTimestamp.gmt.getTime() > currentTime) {
                        FlightAlertMessage flightMessage = ((FlightAlertMessage) message);
                        ArrayList alerts = aletsByFlight.get(flightMessage.segmentIndex);
                        if (alerts != null) {
                            alerts.add(flightMessage);
                            hasAlerts = true;
                        }
                    }
                }
            }


            // Only the first item in the chain uses the first-flight wording for its airline line.
            boolean firstSegment = true;
            for (AirSegment segment : segments) {
                Integer segmentIndex = segment.segmentIndex;
                SegmentDisplay item = buildSegmentItem(segment, firstSegment, aletsByFlight.get(segmentIndex), context);
                item.userContext = userContext.cloneWithSegmentId(segment.getItemId());
                // Only FlightConnectionMessage values are put into connections, so the cast holds.
                // A hit means a connection leaves this segment, and its shortConnection flag is
                // copied.
                FlightConnectionMessage msg = (FlightConnectionMessage) connections.get(segmentIndex);
                if (msg != null) {
                    item.shortConnection = msg.flightConnection.shortConnection;
                }

                tripInfo.segmentItems.add(item);
                firstSegment = false;
            }

            // The inform text is filled with the traveler's first name and is set only when at
            // least one live alert matched a chained segment.
            if (hasAlerts) {
                tripInfo.hasInform = hasAlerts;
                tripInfo.informText = String.format(context.getString(R.string.traveler_arranger_inform_format), firstName);
            }
        }
        // startDate is set even when the trip has no flights, because sortTripInfos compares it
        // for every trip.
        tripInfo.startDate = trip.startDate.local;
    }

    /**
     * Builds a TripInfo for one trip, using the traveler id as the user id. Unlike buildTripInfos
     * it does not check the end date or set the formatters, so dayFormat must already be set.
     */
    public static TripInfo createTripInfo(final Context context, final Arrangee arrangee, final Trip trip) {
        TripInfo result = new TripInfo();
        String name = String.format("%s %s", arrangee.getFirstName(), arrangee.getLastName());
        UserContext userContext = new UserContext();
        userContext.setUserId(arrangee.getTravelerId());
        userContext.cloneWithTripId(trip.tripId);
        fillTripInfo(trip, name, result, userContext);
        addSegmentItems(trip, result, context, userContext.cloneWithTripId(trip.tripId), arrangee.getFirstName());
        addHotelBooking(trip, result, arrangee.isHotelBookingEnabled(), context);
        return result;
    }

    /**
     * Refreshes the formatters, then loads each arrangee's trips from the UpcomingTripsManager
     * singleton. The result is sorted before it is returned, and it is empty for a null arrangee
     * list.
     */
    public static ArrayList buildTripInfos(final Context context, final ArrayList arrangees) {
        initFormatters(context);
        ArrayList result = new ArrayList();
        if (arrangees != null) {
            for (Arrangee arrangee : (ArrayList<Arrangee>) arrangees) {
                final String name = String.format("%s %s", arrangee.getFirstName(), arrangee.getLastName());
                final UserContext userContext = new UserContext();
                // The user id is the numeric account id as text when there is one, otherwise the
                // traveler GUID; the GUID is stored separately in both cases.
                if (arrangee.getAccountId() != null) {
                    userContext.setUserId(Integer.toString(arrangee.getAccountId()));
                } else {
                    userContext.setUserId(arrangee.getTravelerGuid());
                }
                userContext.setTravelerGuid(arrangee.getTravelerGuid());

                // Trips are looked up by this user context, and a null result skips the arrangee.
                ArrayList trips = UpcomingTripsManager.getInstance().getUserTrips(userContext);
                if (trips != null) {
                    for (Trip trip : (ArrayList<Trip>) trips) {
                        // filter finished trips
                        if (System.currentTimeMillis() < trip.endDate.local.getTime()) {
                            TripInfo tripInfo = new TripInfo();
                            fillTripInfo(trip, name, tripInfo, userContext);
                            addSegmentItems(trip, tripInfo, context, userContext.cloneWithTripId(trip.tripId), arrangee.getFirstName());
                            addHotelBooking(trip, tripInfo, arrangee.isHotelBookingEnabled(), context);
                            result.add(tripInfo);
                        }
                    }
                }
            }
        }
        sortTripInfos(result);
        return result;
    }

    // Collects the earliest upcoming flight and the chain of flights connected to it
    public static ArrayList getConnectedSegments(final Trip trip, HashMap connections) {
        long currentTime = System.currentTimeMillis();
        ArrayList segments = new ArrayList();
        // Returns an empty list for a null trip or null segments. connections is filled as a side
        // effect for the caller.
        if ((trip != null) && (trip.segments != null)) {
            // 1. find first flight - the flight which will take place the earliest.
            AirSegment firstFlight = null;
            for (BaseSegment segment : trip.segments) {
                // Segments whose itemType is 3 are handled as air segments and cast.
                if (segment.itemType() == 3) {
                    AirSegment airSegment = (AirSegment) segment;
                    // A flight qualifies when getFlightDate(false, true) is after now. Among
                    // qualifying flights, the one with the smallest getFlightDate(true, true)
                    // wins, and on a tie the one earlier in the list is kept.
                    if (currentTime < airSegment.getFlightDate(false, true).getTime()) {
                        if ((firstFlight == null)) {
                            firstFlight = airSegment;
                        } else if (airSegment.getFlightDate(true, true).getTime() < firstFlight.getFlightDate(true, true).getTime()) {
                            firstFlight = airSegment;
                        }
                    }

                    // Flights still being ticketed get a dedicated departure status
                    if (airSegment.isTicketingInProgress()) {
                        // This runs for every air segment, upcoming or not, and changes the shared
                        // segment object in place, so later status lookups on it see the new
                        // value.
                        airSegment.air.departureStatus = "FLIGHT_STATUS_TICKETING_IN_PROGRESS";
                    }
                }
            }
            if (firstFlight != null) {
                // Without messages no connections can be read, and the first flight is not added
                // either.
                if (trip.messages != null) {
                    // 2. create hashmap with connection alerts and populate it from the list
                    for (Message message : trip.messages) {
                        if (message.isFlightConnectionAlert()) {
                            FlightConnectionMessage connection = (FlightConnectionMessage) message;
                            // A later message with the same segmentIndex replaces an earlier one
                            // in the map.
                            connections.put(connection.segmentIndex, connection);
                        }
                    }
                    // 3. find and add connected segments.
                    segments.add(firstFlight);

                    AirSegment segment = firstFlight;
                    // Follows the chain: each connection's connectionSegmentIndex names the next
                    // segment, and the walk ends at the first segment with no connection message.
                    // For example, first flight 0 with a connection to 2, and 2 with a connection
                    // to 5, gives segments 0, 2, 5.
                    while (segment != null) {
                        FlightConnectionMessage connection = (FlightConnectionMessage) connections.get(segment.segmentIndex);
                        if (connection != null) {
                            segment = (AirSegment) trip.getSegment(connection.connectionSegmentIndex);
                            segments.add(segment);
                        } else {
                            segment = null;
                        }
                    }
                }
            }
        }
        return segments;
    }

    /**
     * Creates the GMT-based formatters shared by the helpers in this class.
     */
    public static void initFormatters(final Context context) {
        dayFormat = DateUtils.createGmtFormatter(context, ResourceDatePattern.MONTH_DAY);
        flightDateFormat = DateUtils.createGmtFormatter(context, ResourceDatePattern.WEEKDAY_MONTH_DAY);
        Locale locale = LocaleUtils.getCurrentLocale(context);

        // The clock style is fixed when this runs; a later change to the device's 24-hour setting
        // shows only after the next call.
        if (!DateFormat.is24HourFormat(context)) {
            timeFormat = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_12H_AMPM, locale);
        } else {
            timeFormat = DateUtils.createGmtPatternFormatter(DateFormatPattern.TIME_24H_SHORT, locale);
        }
    }

    /**
     * Reports whether any alert carries a DEPARTURE_TIME change, leaving both loops at the first
     * one found; a null list gives false. When the result is true, appendFlightStatus leaves the
     * departure time line to appendFlightChanges.
     */
    private static boolean hasDepartureTimeChange(final ArrayList alerts) {
        boolean needToShowUpdatedTime = false;
        if (alerts != null) {
            for (FlightAlertMessage msg : (ArrayList<FlightAlertMessage>) alerts) {
                for (FlightAlertChange change : msg.flight.changes) {
                    switch (change.type) {
                        case "DEPARTURE_TIME":
                            needToShowUpdatedTime = true;
                            break;

                    }
                    if (needToShowUpdatedTime) {
                        break;
                    }
                }

                if (needToShowUpdatedTime) {
                    break;
                }
            }
        }
        return needToShowUpdatedTime;
    }

    /**
     * True only when the message has a GMT begin time strictly after currentTime and a hotel
     * action whose location has a non-blank city. A missing begin time counts as not upcoming.
     */
    public static boolean isHotelBookingUpcoming(final Message message, final Date currentTime) {
        if ((message.beginTimestamp == null) || (message.beginTimestamp.gmt == null)) {
            return false;
        }
        if (!(message.beginTimestamp.gmt.after(currentTime))) {
            return false;
        }
        Action action = message.getHotelAction();
        return (action != null) && com.welderel.common.utils.StringUtils.isNotBlank(TripsApiLocation.getCity((action.location)));
    }

    /**
     * Appends lines for each change of each alert, in alert order. Time changes write the new time
     * and the earlier time, terminal and gate changes write the change's current value into a
     * resource format, and unknown change types add nothing.
     */
    private static void appendFlightChanges(final AirSegment segment,
                                            final ArrayList alerts,
                                            final SpannableStringBuilder sb,
                                            final Context context) {
        for (FlightAlertMessage msg : (ArrayList<FlightAlertMessage>) alerts) {
            for (FlightAlertChange change : msg.flight.changes) {
                String status = null;
                switch (change.type) {
                    case "DEPARTURE_TIME":
                        // The segment's current flight date is shown as the new time and its begin
                        // timestamp as the earlier time, so the new time is styled red with a gray
                        // note after it.
                        appendTimeChange(context.getString(R.string.traveler_arranger_departure),
                                segment.getFlightDate(true, false), segment.beginTimestamp.local, sb, context);
                        break;
                    case "ARRIVAL_TERMINAL":
                        status = String.format(context.getString(R.string.traveler_arranger_arrival_terminal), change.current);
                        break;
                    case "DEPARTURE_TERMINAL":
                        status = String.format(context.getString(R.string.traveler_arranger_departure_terminal), change.current);
                        break;
                    case "ARRIVAL_GATE":
                        status = String.format(context.getString(R.string.traveler_arranger_arrival_gate), change.current);
                        break;
                    case "DEPARTURE_GATE":
                        status = String.format(context.getString(R.string.traveler_arranger_departure_gate), change.current);
                        break;
                    case "ARRIVAL_TIME":
                        appendTimeChange(context.getString(R.string.traveler_arranger_arrival),
                                segment.getFlightDate(false, false), segment.endTimestamp.local, sb, context);
                        break;
                }
                // status stays null for time changes, which have already written their own lines.
                if (status != null) {
                    sb.append("\n");
                    appendStyled(sb, R.style.t_a_alert_regular, status, context);
                }
            }
        }
    }

    /**
     * Writes a line shaped as title, a space, the date, a comma and space, then the time. When
     * oldTime is given, the time is red and is followed by a gray note built from the old time;
     * otherwise the time is regular.
     */
    private static void appendTimeChange(final String timeTitle,
                                         final Date time,
                                         final Date oldTime,
                                         final SpannableStringBuilder builder,
                                         final Context context) {
        builder.append("\n");
        appendStyled(builder, R.style.t_a_alert_regular,
                String.format("%s %s, ", timeTitle, flightDateFormat.format(time)),
                context);
        appendStyled(builder, oldTime != null ? R.style.t_a_alert_red : R.style.t_a_alert_regular,
                timeFormat.format(time),
                context);

        if (oldTime != null) {
            builder.append(" ");
            appendStyled(builder, R.style.t_a_alert_gray,
                    String.format(context.getString(R.string.traveler_arranger_was_format),
                            timeFormat.format(oldTime)),
                    context);
        }
    }

    /**
     * Writes the bold first line from the carrier name, the flight number and the arrival city.
     * Without a carrier, both the name and the number are empty strings.
     */
    private static void appendAirlineLine(final AirSegment segment,
                                          boolean first,
                                          final SpannableStringBuilder builder,
                                          final Context context) {
        String airlineCompany = "";
        String flightNumber = "";
        FlightCarrier info = segment.air.carrier;
        if (info != null) {
            airlineCompany = StringUtils.nullToEmpty2(info.name);
            flightNumber = segment.air.carrier.flightNumber;
        }

        // The first flight in the chain uses its own string resource; every later flight uses the
        // general one.
        int resId = first ? R.string.traveler_arranger_first_flight_airline_to_city_format : R.string.traveler_arranger_airline_to_city_format;
        appendStyled(builder,
                R.style.t_a_alert_bold,
                String.format(context.getString(resId),
                        airlineCompany,
                        flightNumber,
                        TripsApiLocation.getCity(segment.endLocation)),
                context);
    }

    /**
     * Chooses the status style from the departure color: red and grey map to their own styles, and
     * any other color falls back to green.
     */
    private static void appendFlightStatus(final AirSegment segment,
                                           final SpannableStringBuilder builder,
                                           final Context context,
                                           final ArrayList alerts) {
        FLIGHT_STATUS_COLOR statusColor = TripsApiFlightStatusHelper.departureColor(segment.air.departureStatus);
        String statusString = TripsApiFlightStatusHelper.getStatusText(segment.air.departureStatus, segment.air.arrivalStatus, false);
        int statusResId = R.style.t_a_alert_green;
        if (statusColor == FLIGHT_STATUS_COLOR.FLIGHT_STSTUS_COLOR_RED) {
            statusResId = R.style.t_a_alert_red;
        } else if (statusColor == FLIGHT_STATUS_COLOR.FLIGHT_STSTUS_COLOR_GREY) {
            statusResId = R.style.t_ticketing_in_progress_steel;

        }

        // Canceled or diverted flights show the flight date and then the status, with no time
        // line. Other flights show the status and, unless an alert changes the departure time, the
        // departure time with no earlier time.
        if (TripsApiFlightStatusHelper.isCanceledOrDiverted(segment.air.departureStatus)) {
            builder.append("\n");
            appendStyled(builder, R.style.t_a_alert_regular, flightDateFormat.format(segment.getFlightDate(true, false)), context);
            builder.append("\n");
            appendStyled(builder, statusResId, statusString, context);
        } else {
            builder.append("\n");
            appendStyled(builder, statusResId, statusString, context);

            if (!hasDepartureTimeChange(alerts)) {
                appendTimeChange(context.getString(R.string.traveler_arranger_departure),
                        segment.getFlightDate(true, false), null, builder, context);
            }
        }
    }

    /**
     * Sorts in place, putting trips that carry alert notices first. Within each group trips are
     * ordered by start date ascending, then by traveler name ignoring case. For example, an
     * alerted trip starting in May sorts before an unalerted trip starting in March.
     */
    private static void sortTripInfos(ArrayList trips) {
        Collections.sort(trips, new Comparator<TripInfo>() {
            @Override
            public int compare(TripInfo lhs, TripInfo rhs) {
                if (lhs.hasInform == rhs.hasInform) {
                    int res = lhs.startDate.compareTo(rhs.startDate);
                    if (res != 0) {
                        return res;
                    }
                    return ObjectUtils.compareIgnoreCase(lhs.travelerName, rhs.travelerName);
                } else {
                    return lhs.hasInform ? -1 : 1;
                }
            }
        });
    }
}
