/*
 * Pairs a nullable flag and segment type with HotelSegmentDetailsItem records, whose list, unlike
 * the car variants, cannot be null.
 */
package com.welderel.tripapproval.flag

import androidx.annotation.Keep
import com.welderel.tripapproval.detail.model.approvedtripresponse.hotelsegmentdetail.HotelSegmentDetailsItem

@Keep
data class SetFlagHotelRequest (val flag: Boolean?,
                                val records: ArrayList<HotelSegmentDetailsItem>,
                                val segmentType: String?
)
