/*
 * Traveler name in three parts: prefix, first and last, none nullable.
 */
package com.welderel.tripapproval.data.model.response.approver

import androidx.annotation.Keep

@Keep
data class TravelerName(
    val first: String,
    val last: String,
    val prefix: String
)
