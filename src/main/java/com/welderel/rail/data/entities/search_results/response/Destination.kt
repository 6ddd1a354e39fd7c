/*
 * Pairs a destination description with a unique code; both default to empty strings.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep

@Keep
data class Destination(
    val description : String = "",
    val uniqueCode : String = ""
)
