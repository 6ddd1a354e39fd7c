/*
 * Immutable identifiers of one car segment and traveler to cancel; @Keep blocks shrinking.
 */
package com.welderel.carcancel.model

import androidx.annotation.Keep

@Keep
data class CarCancelRequest(
    val recordLocator: String,
    val segmentNumber: String,
    val travelerGuid: String,
    val accountId: Int,
    val itineraryId: Int,
    val carId: Int
)
