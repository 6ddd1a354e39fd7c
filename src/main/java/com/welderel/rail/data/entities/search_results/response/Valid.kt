/*
 * Pairs optional outward and inward strings, both defaulting to null.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class Valid(
    val outward: String? = null,
    val inward: String? = null
)
