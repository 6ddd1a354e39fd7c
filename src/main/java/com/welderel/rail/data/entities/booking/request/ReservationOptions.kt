/*
 * Pairs a reservability string with a boolean switcher flag; both are required.
 */
package com.welderel.rail.data.entities.booking.request

import androidx.annotation.Keep

@Keep
data class ReservationOptions(
    val reservability: String,
    val switcher: Boolean,
)
