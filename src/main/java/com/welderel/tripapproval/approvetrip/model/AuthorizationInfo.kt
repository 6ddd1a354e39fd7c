/*
 * Holds one trip approval request as an immutable value, nesting TotalTripCost and Traveler
 * alongside plain string identifiers, status and remarks.
 */
package com.welderel.tripapproval.approvetrip.model

import com.utils.common.utils.download.LoadedInRuntime

data class AuthorizationInfo(
    val approvalCode: String,
    val approvalStatus: String,
    val remarks: String,
    val requestDateTime: String,
    val totalTripCost: TotalTripCost,
    val travelRules: List<String>,
    val traveler: Traveler,
    val travelerGuid: String,
    val tripId: String,
    val tripPurpose: String
) : LoadedInRuntime
