/*
 * Pairs a segment type with a list of hotel segment details; either may be null.
 */
package com.welderel.tripapproval.detail.model.processapprovedtripresponse

import androidx.annotation.Keep

@Keep
data class HotelSegment(var segmentType: String?, var segmentDetails: List<HotelSegmentDetail>?)
