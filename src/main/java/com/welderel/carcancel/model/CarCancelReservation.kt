/*
 * Outcome of one cancellation: success flag plus the affected locator and segment.
 */
package com.welderel.carcancel.model

import androidx.annotation.Keep

@Keep
data class CarCancelReservation(
    val isSuccess : Boolean,
    val recordLocator: String,
    val segmentNumber: String
)
