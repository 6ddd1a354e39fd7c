/*
 * A fee description paired with its Amount of value and currency.
 */
package com.welderel.car.model.prebooking.response

import androidx.annotation.Keep

@Keep
data class Fee(
    val description: String,
    val amount: Amount
)
