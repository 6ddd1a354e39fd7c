/*
 * Holds one label and value pair, both required and non-null.
 */
package com.welderel.rail.data.entities.seat_preferences.response

import androidx.annotation.Keep

@Keep
data class Option(
    val label: String,
    val value: String
)
