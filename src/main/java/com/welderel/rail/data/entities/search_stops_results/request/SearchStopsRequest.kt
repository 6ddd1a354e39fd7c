/*
 * Request object carrying the journey legs, reusing the search results Leg type.
 */
package com.welderel.rail.data.entities.search_stops_results.request

import androidx.annotation.Keep
import com.welderel.rail.data.entities.search_results.response.Leg

@Keep
data class SearchStopsRequest(
    val legs: List<Leg>? = null
)
