/*
 * Details of one travel document; every field is optional and null unless passed.
 */
package com.welderel.rail.data.entities.booking.request

import androidx.annotation.Keep

@Keep
data class TravelDocument(
    val travelDocId: String? = null,
    val travelDocType: String? = null,
    val nationality: String? = null,
    val issuingCountry: String? = null,
    val expiryDate: String? = null,
)
