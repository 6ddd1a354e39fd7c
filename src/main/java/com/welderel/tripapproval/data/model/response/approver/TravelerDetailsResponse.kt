/*
 * Traveler details for an approver: structured name, email, phone and employee id.
 */
package com.welderel.tripapproval.data.model.response.approver

import androidx.annotation.Keep

@Keep
data class TravelerDetailsResponse(
    val name: TravelerName,
    val email: String,
    val phone: String,
    val employeeId: String
)
