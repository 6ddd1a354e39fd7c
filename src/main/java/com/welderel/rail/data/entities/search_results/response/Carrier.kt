/*
 * Carrier details: code, description and id default to empty, and meta to null.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class Carrier(
    val code: String = "",

    val description: String = "",

    val id: String = "",

    val meta: Meta? = null
)
