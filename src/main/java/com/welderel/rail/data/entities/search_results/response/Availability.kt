/*
 * Result availability: remaining defaults to 0 and status to empty.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class Availability(
    val remaining: Int = 0,

    val status: String = ""
)
