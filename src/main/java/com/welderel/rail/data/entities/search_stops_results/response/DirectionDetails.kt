/*
 * Holds an optional data source and platform for one direction.
 */
package com.welderel.rail.data.entities.search_stops_results.response

import androidx.annotation.Keep

@Keep
data class DirectionDetails(
    val dataSource: String? = null,
    val platform: String? = null
)
