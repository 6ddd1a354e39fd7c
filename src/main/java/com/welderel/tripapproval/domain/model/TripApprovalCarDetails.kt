package com.welderel.tripapproval.domain.model

import java.math.BigDecimal

/**
 * carList is untyped, so callers must cast each element themselves.
 */
data class TripApprovalCarDetails(
    val carList: List<*>,
    val costOfRental: BigDecimal,
    val currencyCode: String = "",
    val isFocused: Boolean = false
)
