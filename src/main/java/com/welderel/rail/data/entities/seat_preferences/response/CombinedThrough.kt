/*
 * Holds two optional string lists, named combined and through.
 */
package com.welderel.rail.data.entities.seat_preferences.response

import androidx.annotation.Keep

@Keep
data class CombinedThrough(
    val combined: List<String>? = null,
    val through: List<String>? = null
)
