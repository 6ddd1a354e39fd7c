package com.welderel.tripapproval.data.model.request

import androidx.annotation.Keep

/**
 * Unlike DorroVikSegment, this carries no totalFare field.
 */
@Keep
data class CarBookingSegment(
    val segmentDetails: List<CarSegmentDetails>,
    val segmentType: String
)
