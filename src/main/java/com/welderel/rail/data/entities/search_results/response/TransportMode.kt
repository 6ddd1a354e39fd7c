/*
 * Describes a transport mode; its text fields default to empty strings, and Meta defaults to null.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class TransportMode(
    val code: String = "",
    val description: String = "",
    val id: String = "",
    val meta: Meta? = null
)
