/*
 * Groups a search result's outward and inward journeys, passengers, type, company display name and
 * policy, with every reference field nullable, while the two Boolean flags default to false rather
 * than null.
 */
package com.welderel.rail.data.entities.search_results.response

import androidx.annotation.Keep
import com.welderel.rail.data.entities.seat_preferences.response.Passenger

@Keep
data class RailSearchResultsResponse(
    val id: String? = null,
    val outwardJourneys: Journey? = null,
    val inwardJourneys: Journey? = null,
    val passengers: List<Passenger>? = null,
    val type: String? = null,
    val inwardSearch: Boolean = false,
    val ukFlow: Boolean = false,
    val companyDisplayName: String? = null,
    val policy: Policy? = null
)
