/*
 * Carries a trip's approval details (id, approval code, purpose, status and remarks), each
 * nullable.
 */
package com.welderel.tripapproval.detail.model.processapprovedtripresponse

import androidx.annotation.Keep

@Keep
data class AuthorizationInfo(
    var tripId: String?,
    var approvalCode: String?,
    var tripPurpose: String?,
    var approvalStatus: String?,
    var remarks: String?
)
