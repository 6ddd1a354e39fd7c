/*
 * Pairs a whole-number Int amount with its currency code string.
 */
package com.welderel.tripapproval.approvetrip.model

import com.utils.common.utils.download.LoadedInRuntime

data class AverageNightlyRate(
    val amount: Int,
    val currencyCode: String
) : LoadedInRuntime
