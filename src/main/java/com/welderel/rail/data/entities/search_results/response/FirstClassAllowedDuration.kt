/*
 * Stores a duration as hours and minutes strings, both required, with no defaults.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class FirstClassAllowedDuration(
    val hours : String,
    val minutes : String
)
