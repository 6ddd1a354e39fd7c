/*
 * Holds one enum of element names. The enum has no fields or methods, so each constant carries
 * only its name and ordinal.
 */
package com.utils.common.reporting.internal.reporting;

public final class ReportingConstantsDorroVik {

    /**
     * valueOf lookups must match these names exactly, including case.
     */
    public enum elements {

        /**
         * searchFlight has ordinal 0 and viewMore 16, which makes 17 constants.
         */
        searchFlight,
        sortFilterButton,
        timeFilterDeparture,
        timeFilterArrival,
        tableFlightCell,
        filterTab,
        sortTab,
        apply,
        selectOutboundFlight,
        selectInboundFlight,
        viewHideDetails,
        outbound,
        inbound,
        finalizeBooking,
        bookWithNewCard,
        hotelCard,
        viewMore

    }
}
