/*
 * Holds an allowed travel document's id, type, identifier and localized texts, each nullable.
 */
package com.welderel.rail.data.entities.seat_preferences.response

import androidx.annotation.Keep

@Keep
data class AllowedObject(
    val id: String? = null,
    val travelDocType: String? = null,
    val identifier: String? = null,
    val localizations: List<LocalizationTravel>? = null
)
