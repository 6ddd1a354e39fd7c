/*
 * Pairs a nullable flag and segment type with SegmentDetail records; both the list and its
 * elements may be null.
 */
package com.welderel.tripapproval.flag

import androidx.annotation.Keep
import com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment.SegmentDetail

@Keep
data class SetFlagRequest (val flag: Boolean?,
                           val records: ArrayList<SegmentDetail?>?,
                           val segmentType: String?
)
