/*
 * Groups a list of HotelSegmentDetail entries under one segment type string.
 */
package com.welderel.tripapproval.data.model.request

import androidx.annotation.Keep

@Keep
data class HotelBookingSegment(
    val segmentDetails: List<HotelSegmentDetail>,
    val segmentType: String
)
