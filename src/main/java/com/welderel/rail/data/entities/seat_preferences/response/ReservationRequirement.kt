/*
 * Groups a reservation requirement's type and action with its set, attribute and relationship rule
 * lists, each optional and null by default.
 */
package com.welderel.rail.data.entities.seat_preferences.response

import androidx.annotation.Keep

@Keep
data class ReservationRequirement(
    val type: String? = null,
    val action: String? = null,
    val setRules: List<SetRule>? = null,
    val attributeRules: List<AttributeRule>? = null,
    val relationshipRules: List<RelationshipRule>? = null,
)
