/*
 * Filters a list of flight packages against a FlightBookingFilter, sorts the packages that remain
 * by the filter's sortOrder, and can number them by position. applyFilters does all of the work:
 * each package goes through the stop, date-range, airline-segment, airline-selection and
 * long-duration checks in turn, and the first failed check skips the rest. matchesDateRange writes
 * derived dates back into the filter, so the filter is mutable state shared across calls. The
 * simpler entry points only fix the trailing flags to false.
 */
package flight.dorrovik.controller;

import flight.dorrovik.apigateway.DorroVikAirline;
import flight.dorrovik.apigateway.DorroVikBaseFlightSegment;
import flight.dorrovik.apigateway.DorroVikFlight;
import flight.dorrovik.apigateway.DorroVikFlightPackageWrapper;
import flight.dorrovik.apigateway.DorroVikFlightSegment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Static filter-and-sort helpers for lists of DorroVikFlightPackageWrapper. The raw ArrayList
 * parameters must hold only that type, or the casts in the loops and comparators throw
 * ClassCastException.
 */
public abstract class FlightResultsFilter {

    public static ArrayList filterFlightsSimple(ArrayList flights, FlightBookingFilter filter) {
        return filterFlights(flights, filter, false);
    }

    public static ArrayList filterFlights(ArrayList flights, FlightBookingFilter filter, boolean isFlightSearch) {
        return applyFilters(flights, filter, isFlightSearch, false);
    }

    /**
     * Requires filter.selectedOptions to be non-null, since its size is read first. When
     * isInOutBound is true, every input package has its displayed position reset. Only the kept
     * packages are then numbered from 1 after sorting; for example, three kept packages get 1, 2
     * and 3 in sorted order, while dropped packages stay reset.
     */
    public static ArrayList applyFilters(ArrayList flights, FlightBookingFilter filter, boolean isFlightSearch, boolean isInOutBound) {
        // The stop check runs only when at least one of the three flags is set; when none is set,
        // every stop count passes.
        boolean isStopsFilterApplied = filter.refundableOnly || filter.directOnly || filter.flexibleOnly;
        boolean isFlightPreferencesFilterApplied = filter.selectedOptions.size() > 0;
        boolean includeFlight;

        ArrayList filteredFlights = new ArrayList();
        int index = 1;
        for (DorroVikFlightPackageWrapper flightPackage : (ArrayList<DorroVikFlightPackageWrapper>) flights) {

            if (isInOutBound) {
                flightPackage.resetInitialFlightPositionInDisplayedResults();
            }

            includeFlight = true;

            if (isStopsFilterApplied) {
                includeFlight = matchesStops(flightPackage.flight, filter);
            }

            if (includeFlight) {
                includeFlight = matchesDateRange(flightPackage.flight, filter);
            }

            if (includeFlight) {
                if (isFlightPreferencesFilterApplied) {
                    includeFlight = matchesAirlineSegments(flightPackage.flight, filter);
                }
            }

            if (includeFlight) {
                // This check applies only to flight searches. anyAirlineMatches reads just the
                // filter, so for a given filter it keeps or drops every package alike.
                if (isFlightSearch && isAirlineFilterActive(filter)) {
                    includeFlight = anyAirlineMatches(filter);
                }
            }

            if (includeFlight) {
                // Long-duration packages are dropped only when hasOtherFilter is set.
                includeFlight = passesLongDuration(flightPackage, filter.hasOtherFilter);
            }

            if (includeFlight) {
                filteredFlights.add(flightPackage);
            }
        }

        // Sorting comes before numbering, so the positions set below follow the sorted order.
        sortFlights(filteredFlights, filter);

        if(isInOutBound) {
            for (DorroVikFlightPackageWrapper flightPackage : (ArrayList<DorroVikFlightPackageWrapper>) filteredFlights) {
                flightPackage.setInitialFlightPositionInDisplayedResults(index);
                index++;
            }
        }

        return filteredFlights;
    }

    /**
     * Sorts in place. Collections.sort is stable, so packages that compare equal keep the order
     * they had after filtering. The default branch orders by departure date for any sortOrder not
     * listed; SORT_ARRIVAL, placed after it, is still matched by its own case.
     */
    private static void sortFlights(ArrayList flights, FlightBookingFilter filter) {
        switch (filter.sortOrder) {
            case SORT_DURATION:
                Collections.sort(flights, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        DorroVikFlight flight1 = ((DorroVikFlightPackageWrapper) lhs).flight;
                        DorroVikFlight flight2 = ((DorroVikFlightPackageWrapper) rhs).flight;
                        // Ascending duration, so the shortest flight comes first.
                        return Integer.compare(flight1.duration, (flight2.duration));
                    }
                });
                break;
            case SORT_CHEAPEST:
                Collections.sort(flights, new PriceComparator());
                break;
            case SORT_RECOMMENDED:
                Collections.sort(flights, new PriceComparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        DorroVikFlightPackageWrapper flight1 = (DorroVikFlightPackageWrapper) lhs;
                        DorroVikFlightPackageWrapper flight2 = (DorroVikFlightPackageWrapper) rhs;
                        double percentage1 = personalizedScoreOf(flight1);
                        double percentage2 = personalizedScoreOf(flight2);

                        // The arguments are swapped so that higher personalized scores come first.
                        // On equal scores, the inherited price order breaks the tie. For example,
                        // scores 0.8 and 0.5 put 0.8 first, while two scores of 0.5 put the
                        // cheaper package first.
                        int floatComparison = Double.compare(percentage2, percentage1);
                        return 0 == floatComparison
                                ? super.compare(lhs, rhs)
                                : floatComparison;
                    }

                    private double personalizedScoreOf(DorroVikFlightPackageWrapper flightPackage) {
                        if (flightPackage == null
                                || null == flightPackage.flight
                                || null == flightPackage.flight.personalizationFields) {
                            // A package without a flight or personalization fields scores 0, so it
                            // sorts after any package with a positive score.
                            return 0;
                        }

                        return flightPackage.flight.personalizationFields.personalizedScore;
                    }
                });
                break;
            default:
                Collections.sort(flights, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        DorroVikFlight flight1 = ((DorroVikFlightPackageWrapper) lhs).flight;
                        DorroVikFlight flight2 = ((DorroVikFlightPackageWrapper) rhs).flight;
                        return flight1.departureDate.compareTo(flight2.departureDate);
                    }
                });
                break;
            case SORT_ARRIVAL:
                Collections.sort(flights, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        DorroVikFlight flight1 = ((DorroVikFlightPackageWrapper) lhs).flight;
                        DorroVikFlight flight2 = ((DorroVikFlightPackageWrapper) rhs).flight;
                        return flight1.arrivalDate.compareTo(flight2.arrivalDate);
                    }
                });
                break;
        }
    }


    // Derives the selected dates from the range positions when they have not been set yet.
    private static void resolveDateRanges(FlightBookingFilter filter) {

        // Recomputes a range only when one of its selected dates is unset and its position has
        // moved off 0 or 100. In that case both selected dates of the range are overwritten, even
        // one that was already set. The dates then stay in the filter, so later calls skip this
        // work until the dates are cleared.
        if ((filter.outboundRange.selectedMinDate == null && filter.outboundRange.minPrice != 0) ||
                (filter.outboundRange.selectedMaxDate == null && filter.outboundRange.maxPrice != 100)) {
            Date[] dates = FlightTimeFormatter.splitTimeRange(filter.outboundRange.minPrice, filter.outboundRange.maxPrice, filter.outboundRange.minDate, filter.outboundRange.maxDate);

            filter.outboundRange.selectedMinDate = dates[0];
            filter.outboundRange.selectedMaxDate = dates[1];
        }

        if ((filter.returnRange.selectedMinDate == null && filter.returnRange.minPrice != 0) ||
                (filter.returnRange.selectedMaxDate == null && filter.returnRange.maxPrice != 100)) {
            Date[] dates = FlightTimeFormatter.splitTimeRange(filter.returnRange.minPrice, filter.returnRange.maxPrice, filter.returnRange.minDate, filter.returnRange.maxDate);

            filter.returnRange.selectedMinDate = dates[0];
            filter.returnRange.selectedMaxDate = dates[1];
        }
    }

    private static boolean isAirlineFilterActive(FlightBookingFilter filter) {
        return filter.hasSelectedOptions();
    }

    /**
     * Both bounds are inclusive, so a departure exactly at the upper bound passes. Departure is
     * checked against outboundRange and arrival against returnRange. Where a selected date is
     * still null, the range's own minDate or maxDate is used instead, so those must be non-null.
     */
    public static boolean matchesDateRange(DorroVikFlight flight, FlightBookingFilter filter) {
        resolveDateRanges(filter);

        Date lowerDepartureBound = (filter.outboundRange.selectedMinDate == null) ? filter.outboundRange.minDate : filter.outboundRange.selectedMinDate;
        Date upperDepartureBound = (filter.outboundRange.selectedMaxDate == null) ? filter.outboundRange.maxDate : filter.outboundRange.selectedMaxDate;
        Date lowerArrivalBound = (filter.returnRange.selectedMinDate == null) ? filter.returnRange.minDate : filter.returnRange.selectedMinDate;
        Date upperArrivalBound = (filter.returnRange.selectedMaxDate == null) ? filter.returnRange.maxDate : filter.returnRange.selectedMaxDate;

        return flight.departureDate.getTime() >= lowerDepartureBound.getTime() &&
                flight.departureDate.getTime() <= upperDepartureBound.getTime() &&
                flight.arrivalDate.getTime() >= lowerArrivalBound.getTime() &&
                flight.arrivalDate.getTime() <= upperArrivalBound.getTime();
    }

    public static boolean matchesAirlineSegments(DorroVikFlight flight, FlightBookingFilter filter) {
        // A null selectedAirlines keeps every flight without looking at its segments.
        if (filter.selectedAirlines == null) {
            return true;
        }

        // Only DorroVikFlightSegment entries carry an airlineCode, so other segment types are
        // skipped. A flight with no such segments is dropped.
        for (DorroVikBaseFlightSegment baseSegment : flight.segments) {
            if (baseSegment instanceof DorroVikFlightSegment) {
                DorroVikFlightSegment segment = (DorroVikFlightSegment) baseSegment;
                if (filter.selectedOptions.contains(segment.airlineCode)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Casts selectedAirlines to a list of DorroVikAirline, so it must be non-null and hold only
     * that type. Returns true at the first airline whose iata is in selectedOptions.
     */
    private static boolean anyAirlineMatches(FlightBookingFilter filter) {
        for (DorroVikAirline airline : (ArrayList<DorroVikAirline>) filter.selectedAirlines) {
            if (filter.selectedOptions.contains(airline.iata)) {
                return true;
            }
        }

        return false;
    }

    public static boolean passesLongDuration(DorroVikFlightPackageWrapper flightPackage, boolean hasAnyOfTheFilters) {
        return (!hasAnyOfTheFilters || !flightPackage.isLongDuration);
    }

    /**
     * Each flag admits its own stop count, and the flags are OR'd: refundableOnly keeps 0 stops,
     * directOnly keeps 1, and flexibleOnly keeps more than 1. For example, directOnly plus
     * flexibleOnly keeps any flight with 1 or more stops.
     */
    public static boolean matchesStops(DorroVikFlight flight, FlightBookingFilter filter) {
        return (filter.refundableOnly && flight.stops == 0)
                || (filter.directOnly && flight.stops == 1)
                || (filter.flexibleOnly && flight.stops > 1);
    }

    /**
     * Orders packages by ascending bundle price amount. A null package, bundle or price counts as
     * 0, so it sorts before any positive price.
     */
    static class PriceComparator implements Comparator {
        public int compare(Object lhs, Object rhs) {
            double costLHS = priceOf((DorroVikFlightPackageWrapper) lhs);
            double costRHS = priceOf((DorroVikFlightPackageWrapper) rhs);
            return Double.compare(costLHS, costRHS);
        }

        private double priceOf(DorroVikFlightPackageWrapper item) {
            if (item == null || null == item.bundle || null == item.bundle.price) {
                return 0;
            }

            return item.bundle.price.amount;
        }
    }
}
