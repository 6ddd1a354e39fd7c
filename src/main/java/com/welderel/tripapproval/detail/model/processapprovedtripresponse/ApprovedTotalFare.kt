/*
 * Pairs a fare amount with its currency code; the Int amount holds no fractional part.
 */
package com.welderel.tripapproval.detail.model.processapprovedtripresponse

import androidx.annotation.Keep

@Keep
data class ApprovedTotalFare(
    var amount: Int?,
    var currencyCode: String?
)
