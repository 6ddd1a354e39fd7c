/*
 * One segment type with its detail list and the total fare for that segment.
 */
package com.welderel.tripapproval.approvetrip.model

import com.utils.common.utils.download.LoadedInRuntime

data class DorroVikSegment(
    val segmentDetails: List<SegmentDetail>,
    val segmentType: String,
    val totalFare: TotalFare
) : LoadedInRuntime
