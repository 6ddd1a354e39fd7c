/*
 * Holds a trip's authorization details: remarks, cost and purpose must be passed, while id,
 * traveler, timestamp and status default to null.
 */
package com.welderel.tripapproval.data.model.request

import androidx.annotation.Keep
import com.welderel.tripapproval.data.model.response.approver.TravelerDetailsResponse

@Keep
data class AuthorizationInfo(
    val remarks : String?,
    val totalTripCost: TotalTripCost,
    val tripPurpose: String,
    val tripId: String?= null,
    val travelerGuid: String? = null,
    val requestDateTime: String? = null,
    val approvalStatus: String? = null,
    val traveler: TravelerDetailsResponse? = null
)
