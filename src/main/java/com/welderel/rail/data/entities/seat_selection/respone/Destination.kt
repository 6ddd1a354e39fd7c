/*
 * Immutable record of a destination's code, unique code, description and Meta, kept through code
 * shrinking.
 */
package com.welderel.rail.data.entities.seat_selection.respone

import androidx.annotation.Keep
import com.welderel.rail.data.entities.search_results.response.Meta

@Keep
data class Destination(
    val code: String,
    val description: String,
    val meta: Meta,
    val uniqueCode: String
)
