/*
 * Groups the chosen cars with their rental cost, currency code and a focus flag.
 */
package com.welderel.tripapproval.domain.model

import java.math.BigDecimal

data class TripApprovalCarDetails(
    val carList: List<AddCarDetails>,
    val costOfRental: BigDecimal,
    val currencyCode: String = "",
    val isFocused: Boolean = false
)
