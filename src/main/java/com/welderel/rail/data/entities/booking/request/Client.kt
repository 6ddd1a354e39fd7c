/*
 * Carries the client account number as a single required string.
 */
package com.welderel.rail.data.entities.booking.request

import androidx.annotation.Keep

@Keep
data class Client(
    val accountNumber: String
)
