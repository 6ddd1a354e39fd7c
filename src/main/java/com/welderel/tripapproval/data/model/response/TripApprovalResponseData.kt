/*
 * Carries the trip id and transaction GUID returned for an approval.
 */
package com.welderel.tripapproval.data.model.response

import androidx.annotation.Keep

@Keep
data class TripApprovalResponseData(
    val tripId: String,
    val transactionGuid: String
)
