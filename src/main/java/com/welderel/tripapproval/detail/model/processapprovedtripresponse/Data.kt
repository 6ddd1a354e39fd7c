/*
 * Joins a trip's authorization info with its optional air and hotel segments.
 */
package com.welderel.tripapproval.detail.model.processapprovedtripresponse

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Data(
    @SerializedName("_id") var id: String?,
    var authorizationInfo: AuthorizationInfo?,
    var airSegment: AirSegment?,
    var hotelSegment: HotelSegment?
)
