/*
 * A monetary value as a Float, paired with its currency code.
 */
package com.welderel.car.model.prebooking.response

import androidx.annotation.Keep

@Keep
data class Amount(
    val currencyCode: String,
    val value: Float
)
