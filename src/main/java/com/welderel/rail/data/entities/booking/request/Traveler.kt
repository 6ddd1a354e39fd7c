/*
 * A traveler with a required phone number, optional gender and optional travel documents.
 */
package com.welderel.rail.data.entities.booking.request

import androidx.annotation.Keep

@Keep
data class Traveler(
        val phoneNumber: String,
        val gender: String?,
        val travelDocumentList: List<TravelDocument>? = null
)
