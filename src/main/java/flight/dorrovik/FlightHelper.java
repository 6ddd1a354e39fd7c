/*
 * Builds the key/value maps that describe flight search, selection and booking events for
 * reporting, and supplies small helpers for locality, flight type, cabin class, fare text and time
 * codes. Each public get...Params method creates a fresh HashMap and fills it, mostly through
 * ReportingHelper.putIfNotNull, so values that are absent usually leave their keys out.
 * addFlightDetails reads the outbound leg and an optional inbound leg, formats their times in GMT
 * with one shared Calendar, and takes trip-level values from getTripFlightType, getTripLocality
 * and getCabinClass. Every method is static and no state is kept between calls.
 */
package flight.dorrovik;

import dorrovik.pojo.AirportPlaces;

import android.content.Context;

import com.galletix.currency.ConvertedAmount;
import com.utils.common.utils.commons.LocaleUtils;
import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.common.utils.CollectionUtils;
import com.welderel.common.utils.StringUtils;
import com.welderel.utils.NewAirPlatformHelper;
import com.welderel.utils.variant.variants.reporting.ReportingHelper;

import flight.dorrovik.apigateway.DorroVikBaseFlightSegment;
import flight.dorrovik.apigateway.DorroVikBundle;
import flight.dorrovik.apigateway.DorroVikFlight;
import flight.dorrovik.apigateway.DorroVikFlightSegment;
import flight.dorrovik.apigateway.DorroVikFlowStats;
import flight.dorrovik.apigateway.DorroVikPrice;
import flight.dorrovik.apigateway.DorroVikSearchResponse;
import flight.dorrovik.apigateway.DorroVikSearchResponseParser.DorroVikSegmentsList;
import flight.dorrovik.apigateway.budget.DorroVikFlightFare;
import flight.dorrovik.pojo.FlightRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Declared abstract and holds only static methods and a nested enum, so callers use it through the
 * class name and never need an instance.
 */
public abstract class FlightHelper {

    /**
     * Writes the flow-level personalization values. Null fields are skipped by putIfNotNull, so a
     * missing statistic leaves its key out instead of mapping it to null. The stats argument must
     * be non-null; getPersonalizationParams checks this before calling.
     */
    private static void addPersonalizationStats(Map params, DorroVikFlowStats stats) {
        ReportingHelper.putIfNotNull(params, "Personalization Test group", stats.testGroup);
        ReportingHelper.putIfNotNull(params, "Personalization Min Price", stats.minPrice);
        ReportingHelper.putIfNotNull(params, "Personalization Max Price", stats.maxPrice);
        ReportingHelper.putIfNotNull(params, "Personalization Min Duration", stats.minDuration);
        ReportingHelper.putIfNotNull(params, "Personalization Max Duration", stats.maxDuration);
        ReportingHelper.putIfNotNull(params, "FlowId", stats.flowId);
        // addPersonalizationScores writes this same key again when withScore is true, so the map
        // keeps whichever value the later call stores.
        ReportingHelper.putIfNotNull(params, "Is using AirHub", NewAirPlatformHelper.isNewAirPlatformCached());
    }

    /**
     * Adds the score and sort-order values for the selected outbound flight.
     * getPersonalizationParams calls it only when withScore is true, and always after
     * addPersonalizationStats.
     */
    private static void addPersonalizationScores(Map params, DorroVikFlowStats stats) {
        ReportingHelper.putIfNotNull(params, "Personalization AP selected outbound flight", stats.apScore);
        ReportingHelper.putIfNotNull(params, "Personalization CP selected outbound flight", stats.cpScore);
        ReportingHelper.putIfNotNull(params, "Personalization TP selected outbound flight", stats.tpScore);
        ReportingHelper.putIfNotNull(params, "Personalization score selected outbound flight", stats.personalizedScore);
        ReportingHelper.putIfNotNull(params, "Personalization AP selected outbound Flight Original Sort Order", stats.apOriginalPolicyOrder);
        ReportingHelper.putIfNotNull(params, "Personalization AP selected outbound Flight Sort Order", stats.apPolicyOrder);
        ReportingHelper.putIfNotNull(params, "Personalization CP selected outbound Flight Original Sort Order", stats.cpOriginalPolicyOrder);
        ReportingHelper.putIfNotNull(params, "Personalization CP selected outbound Flight Sort Order", stats.cpPolicyOrder);
        ReportingHelper.putIfNotNull(params, "Is using AirHub", NewAirPlatformHelper.isNewAirPlatformCached());
    }

    /**
     * Fills params with per-leg airline, time, airport, stop, policy and cabin values, then price
     * and trip-level values. It writes nothing if context, params or the outbound flight is null,
     * or if a round trip has no inbound flight.
     */
    private static void addFlightDetails(final Context context,
                                         Map params,
                                         DorroVikFlight flightOutboundSelected,
                                         String outboundFlightSelectedFare,
                                         DorroVikFlight flightInboundSelected,
                                         String inboundFlightSelectedFare,
                                         boolean isOneWay,
                                         DorroVikBundle bundle,
                                         boolean valuesForBookedFlight) {

        if ((context == null) || (params == null) || (flightOutboundSelected == null)) {
            return;
        }

        boolean isRoundTrip = !isOneWay;

        // Only round trips demand an inbound flight. A one-way call that still passes an inbound
        // flight gets the return keys, because the inbound block below tests for null and ignores
        // isOneWay.
        if (isRoundTrip) {

            if (flightInboundSelected == null) {
                return;
            }

        }

        // A single GMT calendar serves all four toHourMinuteCode calls. Each call overwrites its
        // time before reading, so reusing it in sequence does not mix up legs.
        final Calendar gmtCalendar = getCalendar();
        final Locale locale = LocaleUtils.getCurrentLocale(context);
        // Dates use the ISO date pattern in GMT with the device's current locale, matching the GMT
        // hour/minute codes. getSearchParams formats its dates with a different, US-pattern
        // formatter.
        final DateFormatter shortDateFormatPatterWithGMT = com.utils.common.utils.date.DateUtils.createGmtPatternFormatter(DateFormatPattern.ISO_DATE, locale);

        // outbound
        ArrayList<String> outboundAirline = new ArrayList<>();
        // Builds two parallel lists in segment order, one of airline codes and one of designators
        // made by joining code and number, e.g. "LH" and 400 give "LH400". Segments of any other
        // kind are skipped. Empty lists are still non-null, so they are always written.
        ArrayList<String> outboundFlight = new ArrayList<>();
        // The outbound flight's segments must not be null, or the loop throws.
        for (DorroVikBaseFlightSegment segment : flightOutboundSelected.segments) {
            if (segment instanceof DorroVikFlightSegment) {
                final DorroVikFlightSegment segmentFlight = (DorroVikFlightSegment) segment;
                final String airlineCode = segmentFlight.airlineCode;
                final String flightDesignator = airlineCode + segmentFlight.flightNumber;
                outboundAirline.add(airlineCode);
                outboundFlight.add(flightDesignator);
            }
        }
        ReportingHelper.putIfNotNull(params, "Outbound Airline", outboundAirline);
        ReportingHelper.putIfNotNull(params, "Outbound Flight", outboundFlight);
        // Times are stored as HHMM integers in GMT; a 14:05 departure is reported as 1405.
        ReportingHelper.putIfNotNull(params, "Outbound departure time", toHourMinuteCode(flightOutboundSelected.departureDate, gmtCalendar));
        ReportingHelper.putIfNotNull(params, "Outbound departure airport", flightOutboundSelected.origin);
        ReportingHelper.putIfNotNull(params, "Outbound departure date", shortDateFormatPatterWithGMT.format(flightOutboundSelected.departureDate));
        ReportingHelper.putIfNotNull(params, "Outbound arrival time", toHourMinuteCode(flightOutboundSelected.arrivalDate, gmtCalendar));
        ReportingHelper.putIfNotNull(params, "Outbound arrival airport", flightOutboundSelected.destination);
        ReportingHelper.putIfNotNull(params, "Outbound arrival date", shortDateFormatPatterWithGMT.format(flightOutboundSelected.arrivalDate));
        ReportingHelper.putIfNotNull(params, "Outbound # of stops", flightOutboundSelected.stops);
        ReportingHelper.putIfNotNull(params, "Outbound duration in minutes", flightOutboundSelected.duration);
        // The flight is reported as in policy when CollectionUtils finds its policy item id
        // collection empty, meaning no policy items are attached to it.
        ReportingHelper.putYesNo(params, "Outbound - Is in Policy", CollectionUtils.isEmptyCollection(flightOutboundSelected.policyItemsIds));
        ReportingHelper.putIfNotNull(params, "Outbound Selected Fare", outboundFlightSelectedFare);


        // May be a real class, "Mixed" or "Not exist". If the flight has no flight segments, the
        // result is null and the key is left out.
        ReportingHelper.putIfNotNull(params, "Cabin Class Outbound", getCabinClass(flightOutboundSelected));
        ReportingHelper.putYesNo(params, "Outbound - Is fare details", flightOutboundSelected.fares != null);

        // The presence of an inbound flight decides this block, not the trip type, so it runs for
        // any non-null inbound leg.
        if (flightInboundSelected != null) {

            // inbound
            ArrayList<String> inboundAirline = new ArrayList<>();
            ArrayList<String> inboundFlight = new ArrayList<>();
            for (DorroVikBaseFlightSegment segment : flightInboundSelected.segments) {
                if (segment instanceof DorroVikFlightSegment) {
                    final DorroVikFlightSegment segmentFlight = (DorroVikFlightSegment) segment;
                    final String airlineCode = segmentFlight.airlineCode;
                    final String flightDesignator = airlineCode + segmentFlight.flightNumber;
                    inboundAirline.add(airlineCode);
                    inboundFlight.add(flightDesignator);
                }
            }

            ReportingHelper.putIfNotNull(params, "Return Airline", inboundAirline);
            ReportingHelper.putIfNotNull(params, "Return Flight", inboundFlight);
            ReportingHelper.putIfNotNull(params, "Return departure time", toHourMinuteCode(flightInboundSelected.departureDate, gmtCalendar));
            ReportingHelper.putIfNotNull(params, "Return departure airport", flightInboundSelected.origin);
            ReportingHelper.putIfNotNull(params, "Return departure date", shortDateFormatPatterWithGMT.format(flightInboundSelected.departureDate));
            ReportingHelper.putIfNotNull(params, "Return arrival time", toHourMinuteCode(flightInboundSelected.arrivalDate, gmtCalendar));
            ReportingHelper.putIfNotNull(params, "Return arrival airport", flightInboundSelected.destination);
            ReportingHelper.putIfNotNull(params, "Return arrival date", shortDateFormatPatterWithGMT.format(flightInboundSelected.arrivalDate));
            ReportingHelper.putIfNotNull(params, "Return # of stops", flightInboundSelected.stops);
            ReportingHelper.putIfNotNull(params, "Return duration in minutes", flightInboundSelected.duration);
            ReportingHelper.putYesNo(params, "Return - Is in Policy", CollectionUtils.isEmptyCollection(flightInboundSelected.policyItemsIds));
            ReportingHelper.putIfNotNull(params, "Return Selected Fare", inboundFlightSelectedFare);

            ReportingHelper.putIfNotNull(params, "Cabin Class Return", getCabinClass(flightInboundSelected));
            ReportingHelper.putYesNo(params, "Return - Is fare details", flightInboundSelected.fares != null);
        }


        // Price keys are written only when both the bundle and its price exist. The raw amount and
        // currency are stored alongside the amount converted to the display currency.
        if (bundle != null) {
            final DorroVikPrice price = bundle.price;
            if (price != null) {
                final double priceValue = price.amount;
                final String priceCurrencyCode = price.currency;
                ReportingHelper.putIfNotNull(params, "Total Price", priceValue);
                final String currencyKey = valuesForBookedFlight ? "Currency of Selected Flight" : "Currency of Booked Flight";
                ReportingHelper.putIfNotNull(params, currencyKey, priceCurrencyCode);
                // The service result is dereferenced without a null check, so
                // convertToDisplayCurrency must return an object for every price reaching this
                // point.
                final ConvertedAmount convertedAmount = MainVariantProvider.getMainVariant().getBookingCurrencyService()
                        .convertToDisplayCurrency(context, priceValue, priceCurrencyCode);

                ReportingHelper.putIfNotNull(params, "Displayed currency", convertedAmount.currencyCode);
                ReportingHelper.putIfNotNull(params, "Displayed total price", convertedAmount.amount);
            }
        }

        // The flight type prefers the outbound leg's value. The locality is "International" if
        // either leg is international.
        ReportingHelper.putIfNotNull(params, "Flight type", getTripFlightType(flightOutboundSelected, flightInboundSelected));
        ReportingHelper.putIfNotNull(params, "International/Domestic", getTripLocality(flightOutboundSelected, flightInboundSelected));
        // The journey type comes from the isOneWay flag alone, not from whether an inbound flight
        // was passed.
        ReportingHelper.putIfNotNull(params, "Type of Journey", (isRoundTrip ? "Round trip" : "One way"));
    }

    /**
     * Tells which ends of a round trip fail to line up: the outbound origin against the inbound
     * destination, and the outbound destination against the inbound origin.
     */
    public enum AirportsMismatchStatus {
        NO_MISMATCH,
        DEPART_MISMATCH,
        ARRIVAL_MISMATCH,
        BOTH_MISMATCH
    }

    /**
     * Compares the airport codes ignoring case. For example, JFK to LHR out and LGW to JFK back
     * gives ARRIVAL_MISMATCH. The two outbound codes must be non-null, because they are the
     * receivers. A null inbound code never matches, so it counts as a mismatch.
     */
    public static AirportsMismatchStatus getAirportsMismatchStatus(String departureOrigin, String departureDestination, String inboundOrigin, String inboundDestination) {
        final boolean departAirportsMismatch = !departureOrigin.equalsIgnoreCase(inboundDestination);
        final boolean arrivalAirportsMismatch = !departureDestination.equalsIgnoreCase(inboundOrigin);
        // Both mismatches are tested first, then arrival alone, then departure alone; NO_MISMATCH
        // remains when both pairs match.
        final AirportsMismatchStatus airportsMismatchStatus = (arrivalAirportsMismatch && departAirportsMismatch) ?
                AirportsMismatchStatus.BOTH_MISMATCH :
                arrivalAirportsMismatch ? AirportsMismatchStatus.ARRIVAL_MISMATCH :
                        departAirportsMismatch ? AirportsMismatchStatus.DEPART_MISMATCH :
                                AirportsMismatchStatus.NO_MISMATCH;
        return airportsMismatchStatus;
    }


    /**
     * Returns true as soon as any entry differs from the first, ignoring case; e.g.
     * ["Basic","basic","Flex"] gives true and a single entry gives false. An empty list throws on
     * get(0), and a null first entry throws on the comparison.
     */
    public static boolean hasMixedValues(ArrayList<String> faresList) {
        final String firstValue = faresList.get(0);
        for (String value : faresList) {
            if (!firstValue.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an empty map when stats is null. Otherwise it adds the flow stats, plus the outbound
     * scores when withScore is true.
     */
    public static Map getPersonalizationParams(final DorroVikFlowStats stats, boolean withScore) {
        final Map<String, Object> params = new HashMap<>();
        if (stats != null) {
            addPersonalizationStats(params, stats);
            if (withScore) {
                addPersonalizationScores(params, stats);
            }
        }

        return params;
    }

    /**
     * Always returns a new map, which is empty when addFlightDetails hits one of its early-return
     * guards.
     */
    public static Map getFlightDetailsParams(final Context context,
                                             DorroVikFlight outboundFlight,
                                             String outboundFare,
                                             DorroVikFlight inboundFlight,
                                             String inboundFare,
                                             boolean isOneWay,
                                             DorroVikBundle bundle,
                                             boolean valuesForBookedFlight) {
        final Map<String, Object> params = new HashMap<>();
        addFlightDetails(context, params, outboundFlight, outboundFare, inboundFlight, inboundFare, isOneWay, bundle, valuesForBookedFlight);
        return params;
    }

    /**
     * Holds just the platform flag and flow id, and only when stats is non-null; otherwise the map
     * is empty.
     */
    public static Map getFlowTrackingParams(DorroVikFlowStats stats) {
        final Map<String, Object> params = new HashMap<>();
        if (stats != null) {
            ReportingHelper.putIfNotNull(params, "Is using AirHub", NewAirPlatformHelper.isNewAirPlatformCached());
            ReportingHelper.putIfNotNull(params, "FlowId", stats.flowId);
        }

        return params;
    }

    /**
     * Device timestamp, platform flag and journey type are always written. Airport, cabin, date
     * and time keys depend on the request and its fields being present, and return-leg keys are
     * added only for round trips.
     */
    public static Map getSearchParams(final FlightRequest request, final boolean isOneWay) {
        Map<String, Object> params = new HashMap<String, Object>();

        // Written with put instead of putIfNotNull, so the key is always present, holding the
        // current device time as an ISO date-time string.
        params.put("Device Time Stamp", getDeviceTimeStamp());
        if (request != null) {
            final AirportPlaces departureAirport = request.getDepartureAirport();
            if (departureAirport != null) {
                ReportingHelper.putIfNotNull(params, "Departure Airport", departureAirport.getCode());
                ReportingHelper.putIfNotNull(params, "Type of departure airport", (departureAirport.isAllAirports() ? "All airports" : "Airport"));
            }

            final AirportPlaces arrivalAirport = request.getArrivalAirport();
            if (arrivalAirport != null) {
                ReportingHelper.putIfNotNull(params, "Arrival Airport", arrivalAirport.getCode());
                ReportingHelper.putIfNotNull(params, "Type of arrival airport", (arrivalAirport.isAllAirports() ? "All airports" : "Airport"));
            }

            final String cabinClass = request.getCabin();
            ReportingHelper.putIfNotNull(params, "Cabin Class", cabinClass);

            // A single formatter is created per call and shared by the outbound and return dates.
            final DateFormatter dateFormat = getDateFormatter();

            Date departureDate = request.getDepartureDate();
            if (departureDate != null) {
                params.put("Outbound Departure Date", dateFormat.format(departureDate));
            }

            String departureArrivalTime = request.getDepartureArrivalTime();
            ReportingHelper.putIfNotNull(params, "Outbound Depart Time", departureArrivalTime);

            // Return date and time are skipped for one-way searches even when the request holds
            // them.
            if (!isOneWay) {
                final Date returnDate = request.getReturnDate();
                if (returnDate != null) {
                    params.put("Return Departure Date", dateFormat.format(returnDate));
                }
                final String returnDepartureArrivalTime = request.getReturnDepartureArrivalTime();
                ReportingHelper.putIfNotNull(params, "Inbound Depart Time", returnDepartureArrivalTime);
            }

        }


        ReportingHelper.putIfNotNull(params, "Is using AirHub", NewAirPlatformHelper.isNewAirPlatformCached());

        params.put("Type of Journey", (isOneWay ? "One way" : "Round trip"));

        return params;
    }

    /**
     * Returns "Domestic" when the two country strings are exactly equal (case-sensitive) and
     * "International" otherwise. It returns null if either airport or either country is missing.
     */
    public static String getCountryLocality(AirportPlaces departureAirport, AirportPlaces arrivalAirport) {
        String locality = null;
        if (departureAirport != null && arrivalAirport != null) {
            final String departureCountry = departureAirport.getCountry();
            final String arrivalCountry = arrivalAirport.getCountry();
            if (departureCountry != null && arrivalCountry != null) {
                locality = departureCountry.equals(arrivalCountry) ? "Domestic" : "International";

            }
        }
        return locality;
    }

    /**
     * Null-safe: a null flight gives null rather than a locality.
     */
    public static String getFlightLocality(DorroVikFlight flight) {
        return (flight == null) ? null : (flight.isInternational() ? "International" : "Domestic");
    }

    /**
     * With both legs, the trip is international if either leg is. With one leg, that leg decides;
     * with neither, getFlightLocality returns null.
     */
    public static String getTripLocality(DorroVikFlight outboundFlight, DorroVikFlight inboundFlight) {
        if ((outboundFlight != null) && (inboundFlight != null)) {
            final String locality = outboundFlight.isInternational() || inboundFlight.isInternational() ? "International" : "Domestic";
            return locality;
        } else if (outboundFlight != null) {
            return getFlightLocality(outboundFlight);
        } else {
            return getFlightLocality(inboundFlight);
        }
    }

    public static String getFlightType(DorroVikFlight flight) {
        return (flight == null) ? null : flight.flightType;
    }

    // outboundFlight, inboundFlight - either may be null; the outbound flight's type is preferred
    public static String getTripFlightType(DorroVikFlight outboundFlight, DorroVikFlight inboundFlight) {
        return (outboundFlight == null) ? (inboundFlight == null ? null : inboundFlight.flightType) : outboundFlight.flightType;
    }

    /**
     * Returns one fare name when all segment fares match ignoring case, e.g. "Basic". Otherwise it
     * joins the fares with ", " and, when there is one flight segment per fare, adds each
     * segment's route by index, e.g. "Basic(JFK - LHR), Flex(LHR - CDG)". fare.segmentsFares must
     * be non-empty.
     */
    public static String getFaresDescription(DorroVikSegmentsList segments, DorroVikFlightFare fare) {
        // Only segments whose type is "flight" (case-insensitive) are kept, and they are later
        // cast to DorroVikFlightSegment. A null type throws here.
        DorroVikSegmentsList flights = new DorroVikSegmentsList();
        for (DorroVikBaseFlightSegment segment : (Iterable<DorroVikBaseFlightSegment>) segments) {
            if (segment.type.equalsIgnoreCase("flight")) {
                flights.add(segment);
            }
        }

        StringBuffer strBuf = new StringBuffer();
        if (hasMixedValues(fare.segmentsFares)) {
            for (int i = 0; i < fare.segmentsFares.size(); i++) {
                if (i != 0) {
                    strBuf.append(", ");
                }
                strBuf.append(fare.segmentsFares.get(i));
                // The route suffix needs the flight segment count to equal the fare count, so
                // fares can be paired with segments by index. If the counts differ, the fares are
                // listed without routes.
                if (fare.segmentsFares.size() > 1 && flights.size() == fare.segmentsFares.size())
                {
                    DorroVikFlightSegment flight = (DorroVikFlightSegment) flights.get(i);
                    strBuf.append("(" + flight.origin + " - " + flight.destination + ")");
                }
            }
        } else {
            // All fares are equal ignoring case, so the first one stands for the whole list.
            strBuf.append(fare.segmentsFares.get(0));
        }

        return strBuf.toString();
    }

    /**
     * @param flight - contains a few segments - build the cabin class with iterating all flight's segments
     * @return the common class of service, "Mixed" if the segments differ, or "Not exist" if a segment has none
     */
    public static String getCabinClass(DorroVikFlight flight) {
        String cabinClass = null;
        // The loop only looks at DorroVikFlightSegment entries and skips other segment kinds. A
        // blank class on any flight segment ends the loop with "Not exist", even after "Mixed" was
        // set. If there are no flight segments, the result is null. The flight itself must not be
        // null.
        for (int i = 0; i < flight.segments.size(); i++) {
            if ((flight.segments.get(i) instanceof DorroVikFlightSegment) &&
                    (StringUtils.isBlank(((DorroVikFlightSegment) flight.segments.get(i)).classOfService))) {
                cabinClass = "Not exist";
                break;

            } else if (flight.segments.get(i) instanceof DorroVikFlightSegment) {
                // The first flight segment sets the class; any later one that differs switches it
                // to "Mixed". For example, Y, Y, J gives "Mixed" and Y, Y gives "Y".
                if (cabinClass == null) {
                    cabinClass = ((DorroVikFlightSegment) flight.segments.get(i)).classOfService;
                } else if (!cabinClass.equalsIgnoreCase(((DorroVikFlightSegment) flight.segments.get(i)).classOfService)) {
                    cabinClass = "Mixed";
                }
            }
        }
        return cabinClass;
    }


    /**
     * Creates a new GMT calendar on every call; callers that need several conversions keep one
     * instance and pass it to toHourMinuteCode.
     */
    public static Calendar getCalendar() {
        return DateUtils.newGmtCalendar();
    }

    public static String getDeviceTimeStamp() {
        return formatTimestamp(System.currentTimeMillis());
    }

    /**
     * Treats the timestamp as milliseconds since the epoch and formats it with the US ISO
     * date-time pattern, creating a new formatter on each call.
     */
    public static String formatTimestamp(long timestamp) {
        final Date date = new Date(timestamp);
        final DateFormatter formatter = DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE_TIME);
        return formatter.format(date);
    }

    /**
     * Creates a new US-pattern ISO date formatter on each call; getSearchParams uses it for the
     * requested travel dates.
     */
    public static DateFormatter getDateFormatter() {
        return DateUtils.createUsPatternFormatter(DateFormatPattern.ISO_DATE);
    }

    /**
     * Encodes the GMT hour and minute as hour*100+minute, e.g. 09:07 becomes 907 (the leading zero
     * is lost) and 23:59 becomes 2359. A null date gives null. The passed calendar is changed by
     * setTime, and a null calendar is replaced by a new GMT one.
     */
    public static Integer toHourMinuteCode(Date dateTime, Calendar gmtCalendarReuse) {
        Integer hourMinuteCode;
        if (dateTime != null) {
            if (gmtCalendarReuse == null) {
                gmtCalendarReuse = getCalendar();
            }
            gmtCalendarReuse.setTime(dateTime);
            final int hour = gmtCalendarReuse.get(Calendar.HOUR_OF_DAY);
            final int minute = gmtCalendarReuse.get(Calendar.MINUTE);
            hourMinuteCode = hour * 100 + minute;
        } else {
            hourMinuteCode = null;
        }

        return hourMinuteCode;
    }

    /**
     * Returns true only when the response has a routes list and it is empty. A null response or a
     * null routes list gives false.
     */
    public static boolean hasNoRoutes(DorroVikSearchResponse response) {
        if (response == null) {
            return false;
        }

        if (response.routes != null) {
            return response.routes.isEmpty();
        }
        return false;
    }

}
