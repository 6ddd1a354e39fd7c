/*
 * A name and value pair, both nullable and null by default.
 */
package com.welderel.rail.data.entities.seat_preferences.response

import androidx.annotation.Keep

@Keep
data class SetRule(
    val name: String? = null,
    val value: String? = null
)
