/*
 * Holds an optional TravelClass and a nullable flag for first-class availability.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class Fares(
    val travelClass : TravelClass? = null,
    val firstClassAvailable : Boolean? = null
)
