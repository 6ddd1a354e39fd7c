/*
 * Pairs a language with an optional description; either may be null.
 */
package com.welderel.rail.data.entities.seat_preferences.response

import androidx.annotation.Keep

@Keep
data class LocalizationTravel(
    val language: String?,
    val description: String? = null
)
