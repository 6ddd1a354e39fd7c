/*
 * Wrapper holding one cancellation outcome; @Keep preserves its field names.
 */
package com.welderel.carcancel.model

import androidx.annotation.Keep

@Keep
data class CarCancelResponse(
    val carCancelReservation: CarCancelReservation
)
