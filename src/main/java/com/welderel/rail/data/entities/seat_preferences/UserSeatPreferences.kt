/*
 * Holds a user's optional seat choices, leaving each field null when unset.
 */
package com.welderel.rail.data.entities.seat_preferences

data class UserSeatPreferences(
    val position: String? = null,
    val direction: String? = null,
    val carriageType: String? = null,
    val amenities: List<String>? = null
)
