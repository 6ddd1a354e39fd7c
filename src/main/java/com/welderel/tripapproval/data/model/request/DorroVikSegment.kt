package com.welderel.tripapproval.data.model.request

import androidx.annotation.Keep

/**
 * Data model for air booking segment in trip approval
 */
@Keep
data class DorroVikSegment(
    val segmentDetails: List<FlightSegmentDetails>,
    val segmentType: String,
    val totalFare: TotalTripCost
)
