/*
 * Holds one space allocation; every field, errorList included, is nullable and defaults to null,
 * so any of them may be absent.
 */
package com.welderel.rail.data.entities.booking.response

import androidx.annotation.Keep

@Keep
data class SpaceAllocation(
    val legId: String? = null,
    val origin: String? = null,
    val destination: String? = null,
    val allocationType: String? = null,
    val position: String? = null,
    val carriage: String? = null,
    val transportMode: String? = null,
    val errorList: List<String>? = null
)
