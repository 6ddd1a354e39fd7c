/*
 * Orders flight entries by flight date, earliest first; compareValues puts a null date before any
 * date.
 */
package com.welderel.tripapproval.data.usecase

import com.welderel.tripapproval.domain.model.AddFlightDetails
import java.util.Comparator

class FlightDateComparator : Comparator<AddFlightDetails> {
    override fun compare(o1: AddFlightDetails, o2: AddFlightDetails): Int {
        return compareValues(o1.flightDate, o2.flightDate)
    }
}
