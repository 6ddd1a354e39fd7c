/*
 * Top-level approval request: authorizationInfo is required, and each booking segment defaults to
 * null when that booking type is absent.
 */
package com.welderel.tripapproval.data.model.request

import androidx.annotation.Keep

@Keep
data class TripApprovalRequest(
    val dorroVikSegment: DorroVikSegment? = null,
    val authorizationInfo: AuthorizationInfo, val carBookingSegment: CarBookingSegment? = null,
    val hotelBookingSegment: HotelBookingSegment? = null,
    val railBookingSegment: RailBookingSegment? = null
)
