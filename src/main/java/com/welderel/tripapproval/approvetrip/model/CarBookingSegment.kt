/*
 * Groups car booking details under a single segment type string value.
 */
package com.welderel.tripapproval.approvetrip.model

import com.utils.common.utils.download.LoadedInRuntime

data class CarBookingSegment(
    val segmentDetails: List<CarBookingSegmentDetail>,
    val segmentType: String
) : LoadedInRuntime
