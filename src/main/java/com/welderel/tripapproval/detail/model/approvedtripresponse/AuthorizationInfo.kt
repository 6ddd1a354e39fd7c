/*
 * Approval details for one trip, read from the authorizationInfo of Data. Every field is nullable
 * and defaults to null, so a missing key leaves it null.
 */
package com.welderel.tripapproval.detail.model.approvedtripresponse

import androidx.annotation.Keep

@Keep
data class AuthorizationInfo(
    val approvalCode: String? = null,
    val approvalStatus: String? = null,
    val approverId: String? = null,
    val employeeId: String? = null,
    val metaData: MetaData?= null,
    val recordLocators: List<String>? = null,
    val tripId: String? = null,
    val tripRoute: String? = null,
    val tripPurpose: String? = null,
) {
    @Keep
    data class MetaData(
        val departmentCode: String? = null,
    )
}
