/*
 * Groups passport and national ID lists; either list may be null.
 */
package com.welderel.rail.data.entities.profile

import androidx.annotation.Keep

@Keep
data class TravelDocuments(
    val passports: List<Passport>? = null,
    val nationalIds: List<NationalId>? = null
)
