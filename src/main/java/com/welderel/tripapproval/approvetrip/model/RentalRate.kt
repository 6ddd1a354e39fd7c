/*
 * Holds a rental price as a whole-number amount with its currency code.
 */
package com.welderel.tripapproval.approvetrip.model

import com.utils.common.utils.download.LoadedInRuntime

data class RentalRate(
    val amount: Int,
    val currencyCode: String
) : LoadedInRuntime
