/*
 * Pairs a Double amount with its currency code, kept intact.
 */
package com.welderel.rail.data.entities.seat_selection.respone

import androidx.annotation.Keep

@Keep
data class Price(
    val amount: Double,
    val currencyCode: String
)
