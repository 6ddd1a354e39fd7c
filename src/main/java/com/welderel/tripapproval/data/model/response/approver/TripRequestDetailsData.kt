/*
 * Trip request details keyed by transaction GUID with authorization info; the DorroVik and hotel
 * segments are each nullable, so either may be absent.
 */
package com.welderel.tripapproval.data.model.response.approver

import androidx.annotation.Keep
import com.welderel.tripapproval.data.model.request.DorroVikSegment
import com.welderel.tripapproval.data.model.request.AuthorizationInfo
import com.welderel.tripapproval.data.model.request.HotelBookingSegment

@Keep
data class TripRequestDetailsData(
    val transactionGuid: String,
    val authorizationInfo: AuthorizationInfo,
    val dorroVikSegment: DorroVikSegment?,
    val hotelBookingSegment: HotelBookingSegment?
)
