/*
 * Describes one relationship rule, with optional length bounds and allowed objects; every field
 * defaults to null when not supplied.
 */
package com.welderel.rail.data.entities.seat_preferences.response

import androidx.annotation.Keep

@Keep
data class RelationshipRule(
    val relationship: String? = null,
    val relationshipType: String? = null,
    val maxLength: Int? = null,
    val minLength: Int? = null,
    val allowedObjects: List<AllowedObject>? = null,
)
