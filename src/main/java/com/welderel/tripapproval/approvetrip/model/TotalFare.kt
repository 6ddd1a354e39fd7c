/*
 * Pairs a whole-number fare amount with its currency code.
 */
package com.welderel.tripapproval.approvetrip.model

import com.utils.common.utils.download.LoadedInRuntime

data class TotalFare(
    val amount: Int,
    val currencyCode: String
): LoadedInRuntime
