/*
 * Passenger entry in which card ids and age may be null; ageRange defaults to empty.
 */
package com.welderel.rail.data.entities.search_results.request

import androidx.annotation.Keep

@Keep
data class Passenger(

        val cardIds: List<String>? = null,

        val ageRange: String = "",

        val age: String? = null

)
