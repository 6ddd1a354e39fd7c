/*
 * The payload of BaseResponse for one approved trip. It holds the air, car, hotel and rail
 * segments, the authorization info, the itinerary and the booked segments. Any absent part stays
 * null.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.welderel.tripapproval.detail.model.approvedtripresponse.airsegment.AirSegment
import com.welderel.tripapproval.detail.model.approvedtripresponse.carSegment.CarSegment

@Keep
data class Data(
    @SerializedName("_id")
    val id: String? = null,
    val airSegment: AirSegment? = null,
    val authorizationInfo: AuthorizationInfo? = null,
    val carSegment: CarSegment? = null,
    val hotelSegment: HotelSegment?= null,
    val railSegment: RailSegment?= null,
    val itinerary: Itinerary? = null,
    val bookedSegments: List<BookedSegment>? = null
)
