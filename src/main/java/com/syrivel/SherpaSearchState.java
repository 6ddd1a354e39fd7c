/*
 * Turns the last flight search and any chosen outbound and return packages into the segment list
 * that the service puts into its config. It also builds the tracking event for the click. The
 * constructor stores its inputs and calls buildSegments, so segments is fixed once the object
 * exists. The flags isInbound, isSelectionMode and isOutboundOnly pick which legs come from the
 * search and which come from the chosen flights. Trips judged domestic leave segments null, which
 * makes hasSegments false and leads the service to return a no-op launcher.
 */
package com.syrivel;

import static com.syrivel.SherpaConfig.SegmentType.OUTBOUND;
import static com.syrivel.SherpaConfig.SegmentType.RETURN;

import dorrovik.pojo.DorroVikLastSearch;
import dorrovik.pojo.AirportPlaces;

import android.content.Context;

import com.syrivel.SherpaConfig.SegmentType;
import com.syrivel.SherpaConfig.SherpaLocation;
import com.syrivel.SherpaConfig.SherpaSegment;
import com.syrivel.common.SherpaDataProvider;
import com.syrivel.common.SherpaLauncherApi;
import com.syrivel.common.SherpaSearchApi;
import com.syrivel.common.TrackingEvent;
import com.utils.common.utils.date.DateUtils;
import com.utils.common.utils.variants.MainVariantProvider;
import com.welderel.utils.variant.variants.reporting.ReportingHelper;

import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper;
import flight.dorrovik.apigateway.DorroVikFlightSegment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class SherpaSearchState implements SherpaSearchApi {

    /**
     * Lower-case country codes whose internal trips still count when they cross a state line.
     */
    private HashSet covidCountries = new HashSet<>(Arrays.asList(new String[]{"us", "ca", "au"}));

    private DorroVikLastSearch lastSearch;
    private DorroVikFlightPackageWrapper outboundPackage;
    private DorroVikFlightPackageWrapper returnPackage;
    private boolean isSelectionMode;
    private boolean isOutboundOnly;
    private boolean isInbound;

    private ArrayList segments;

    public SherpaSearchState(DorroVikLastSearch lastSearch, DorroVikFlightPackageWrapper outboundPackage, DorroVikFlightPackageWrapper returnPackage, boolean isSelectionMode, boolean isOutboundOnly, boolean isInbound) {
        this.lastSearch = lastSearch;
        this.outboundPackage = outboundPackage;
        this.returnPackage = returnPackage;
        this.isSelectionMode = isSelectionMode;
        this.isOutboundOnly = isOutboundOnly;
        this.isInbound = isInbound;
        // Must stay last, since buildSegments reads every field assigned above.
        buildSegments();
    }

    public static SherpaLauncherApi createSherpa(Context context, DorroVikLastSearch lastSearch, DorroVikFlightPackageWrapper outboundPackage, DorroVikFlightPackageWrapper returnPackage, boolean isSelectionMode, boolean isOutboundOnly, boolean isInbound) {
        // The main variant supplies both the service and the reporting manager. The service
        // decides whether a real launcher or a no-op one comes back.
        return MainVariantProvider.getMainVariant().getSherpaService().createAction(context, new SherpaSearchState(lastSearch, outboundPackage, returnPackage, isSelectionMode, isOutboundOnly, isInbound), MainVariantProvider.getMainVariant().getThirdPartyReportingManager(context));
    }

    private SherpaSegment createSegment(AirportPlaces from, AirportPlaces to, Date date, SegmentType segmentType) {
        // A search holds one date per direction, so the same formatted date fills both departure
        // and arrival.
        String dateText = DateUtils.formatIsoDate(date);
        return new SherpaSegment(segmentType, dateText, dateText, new SherpaLocation(from.getCode()), new SherpaLocation(to.getCode()));
    }

    private ArrayList buildSegments() {
        // Only cross-border trips build a list. Otherwise segments stays null and null is
        // returned.
        if (isCrossBorderSearch(lastSearch)) {

            // A missing package counts as an empty flight list, which passes hasFewSegments but
            // yields nothing from createSegments.
            ArrayList<DorroVikFlightSegment> outboundSegments = outboundPackage != null ? outboundPackage.flight.flightSegmentsOnly() : new ArrayList<DorroVikFlightSegment>();
            ArrayList<DorroVikFlightSegment> returnSegments = returnPackage != null ? returnPackage.flight.flightSegmentsOnly() : new ArrayList<DorroVikFlightSegment>();

            segments = new ArrayList<>();

            if (!isInbound) {
                // Outbound
                if (!isSelectionMode) {
                    // Outbound and search results
                    segments.add(createSegment(lastSearch.getLastSearchedDepartureAirport(), lastSearch.getLastSearchedArrivalAirport(), lastSearch.getLastSearchedDepartureDate(), OUTBOUND));
                    // A round trip adds a return leg from the search with the airports swapped, on
                    // the searched return date.
                    if (!isOutboundOnly) {
                        // Round trip
                        segments.add(createSegment(lastSearch.getLastSearchedArrivalAirport(), lastSearch.getLastSearchedDepartureAirport(), lastSearch.getLastSearchedReturnDate(), RETURN));
                    }
                } else {
                    // Outbound and booking flow
                    if (hasFewSegments(outboundSegments)) {
                        // With more than two chosen outbound flights nothing is added. The list
                        // stays empty but non-null, which still makes hasSegments true.
                        segments.addAll(createSegments(OUTBOUND, outboundSegments));
                        if (!isOutboundOnly) {
                            // Round trip
                            segments.add(createSegment(lastSearch.getLastSearchedArrivalAirport(), lastSearch.getLastSearchedDepartureAirport(), lastSearch.getLastSearchedReturnDate(), RETURN));
                        }
                    }
                }
            } else {
                // Inbound
                if (!isSelectionMode) {
                    // Inbound and search results
                    if (hasFewSegments(outboundSegments)) {
                        // Example: a chosen outbound A to B to C with a search from A to C gives
                        // OUTBOUND A to B marked TRANSIT, then OUTBOUND B to C, then RETURN C to A
                        // on the return date.
                        segments.addAll(createSegments(OUTBOUND, outboundSegments));
                        segments.add(createSegment(lastSearch.getLastSearchedArrivalAirport(), lastSearch.getLastSearchedDepartureAirport(), lastSearch.getLastSearchedReturnDate(), RETURN));
                    }
                } else {
                    // Inbound and booking flow
                    if (hasFewSegments(outboundSegments) && hasFewSegments(returnSegments)) {
                        // Both directions are chosen here, so both must have at most two flights.
                        // If either has more, the list stays empty.
                        segments.addAll(createSegments(OUTBOUND, outboundSegments));
                        // With no return package the list describes a one-way trip.
                        if (returnPackage != null) {
                            segments.addAll(createSegments(RETURN, returnSegments));
                        }
                    }
                }
            }
        }
        return segments;
    }

    private boolean isCrossBorderSearch(DorroVikLastSearch lastSearch) {
        // The last search must hold both airports, or these calls throw a NullPointerException.
        String fromCountry = lastSearch.getLastSearchedDepartureAirport().getCountryCode();
        String fromState = lastSearch.getLastSearchedDepartureAirport().getState();
        String toCountry = lastSearch.getLastSearchedArrivalAirport().getCountryCode();
        String toState = lastSearch.getLastSearchedArrivalAirport().getState();
        // Within one country, only trips between states of the listed countries count
        if (fromCountry != null && fromCountry.equals(toCountry) && (!covidCountries.contains(fromCountry.toLowerCase()) || (fromState != null && fromState.equals(toState)))) {
            return false;
        }
        return true;
    }

    /**
     * This matches the limit in createSegments, which also yields nothing for lists longer than
     * two.
     */
    private boolean hasFewSegments(ArrayList segments) {
        // At most two flight segments per trip
        return segments.size() <= 2;
    }

    /**
     * Each flight keeps its own departure and arrival days, and the subtype is TRANSIT only when
     * isTransit is set.
     */
    private SherpaSegment createSegmentFromFlight(SegmentType segmentType, DorroVikFlightSegment segment, boolean isTransit) {
        String departureDate = DateUtils.formatIsoDate(segment.departureDate);
        String arrivalDate = DateUtils.formatIsoDate(segment.arrivalDate);
        return new SherpaSegment(segmentType, isTransit ? "TRANSIT" : null, departureDate, arrivalDate, new SherpaLocation(segment.origin), new SherpaLocation(segment.destination));
    }

    private ArrayList createSegments(SegmentType segmentType, ArrayList segments) {
        ArrayList<SherpaSegment> returnSegments = new ArrayList<>();

        // At most one transit per trip
        if (!segments.isEmpty() && segments.size() <= 2) {

            // Two flights mean one connection, so only the first leg is tagged TRANSIT. A single
            // flight gives one untagged leg, and an empty list gives no legs.
            boolean thereIsTransit = segments.size() == 2;

            returnSegments.add(createSegmentFromFlight(segmentType, (DorroVikFlightSegment) segments.get(0), thereIsTransit));
            if (thereIsTransit) {
                returnSegments.add(createSegmentFromFlight(segmentType, (DorroVikFlightSegment) segments.get(1), false));
            }
        }
        return returnSegments;
    }

    @Override
    public boolean hasSegments() {
        // This is true even for an empty list, so only the domestic case reports false.
        return segments != null;
    }

    @Override
    public ArrayList getSegments() {
        return segments;
    }

    @Override
    public TrackingEvent getTrackingEvent(SherpaDataProvider dataProvider) {
        // The event name depends only on isSelectionMode, and the direction goes into the
        // properties.
        String event = isSelectionMode ? "Flight Selection - Covid-19 Link clicked" : "Flight Search Results - Covid-19 Link clicked";
        Map properties = new HashMap<>();
        properties.put("Inbound/Outbound", isInbound ? "Inbound" : "Outbound");
        // A null profile or a null citizenship country gives No.
        properties.put("Passport Country available", ReportingHelper.toYesNo(dataProvider.getProfile() != null && dataProvider.getProfile().citizenshipsCountry != null));
        // Yes only when at least one segment was built.
        properties.put("Auto Search", ReportingHelper.toYesNo(segments != null && !segments.isEmpty()));
        return new TrackingEvent(event, properties);
    }
}
