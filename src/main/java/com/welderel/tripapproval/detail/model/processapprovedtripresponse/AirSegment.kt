/*
 * Groups a segment type, the approved total fare and a nullable list of segment details.
 */
package com.welderel.tripapproval.detail.model.processapprovedtripresponse

import androidx.annotation.Keep

@Keep
data class AirSegment(
    var segmentType: String?,
    var approvedTotalFare: ApprovedTotalFare?,
    var segmentDetails: List<AirSegmentDetail>?
)
