/*
 * Pairs optional first and standard TravelDetails, and either one may be null independently.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class TravelClass(
    val first: TravelDetails? = null,
    val standard: TravelDetails? = null
)
