/*
 * Same amount-and-currency shape as ApprovedTotalFare, with the amount held as an Int.
 */
package com.welderel.tripapproval.detail.model.processapprovedtripresponse

import androidx.annotation.Keep

@Keep
data class AverageNightlyRate(
    var amount: Int?,
    var currencyCode: String?
)
