package com.welderel.rail.data.entities.seat_preferences.response

import androidx.annotation.Keep
import com.welderel.rail.data.entities.search_results.response.Meta

/**
 * One selectable seat option; stringId is set only for entries built in code, and points at a
 * string resource.
 */
@Keep
data class SeatSelection(
    val id: String? = null,
    val description: String? = null,
    val code: String? = null,
    val meta: Meta? = null,
    val stringId: Int? = null
)
