/*
 * Groups rail segments, reusing FlightSegmentDetails, with a segment type and a total fare.
 */
package com.welderel.tripapproval.data.model.request

import androidx.annotation.Keep

@Keep
data class RailBookingSegment(
    val segmentDetails: List<FlightSegmentDetails>, val segmentType: String,
    val totalFare: TotalTripCost
)
