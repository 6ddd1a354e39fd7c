/*
 * Groups hotel booking details under a single segment type string value.
 */
package com.welderel.tripapproval.approvetrip.model

import com.utils.common.utils.download.LoadedInRuntime

data class HotelBookingSegment(
    val segmentDetails: List<HotelBookingSegmentDetail>,
    val segmentType: String
) : LoadedInRuntime
