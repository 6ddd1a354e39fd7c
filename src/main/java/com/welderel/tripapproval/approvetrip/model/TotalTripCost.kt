/*
 * Pairs a whole-number trip cost with its non-null currency code.
 */
package com.welderel.tripapproval.approvetrip.model

import com.utils.common.utils.download.LoadedInRuntime

data class TotalTripCost(
    val amount: Int,
    val currencyCode: String
): LoadedInRuntime
