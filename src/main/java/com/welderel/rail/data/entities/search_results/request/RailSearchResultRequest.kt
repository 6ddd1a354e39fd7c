/*
 * Holds the body of a rail search request. Every field except type defaults to null, and type
 * defaults to "Single".
 */
package com.welderel.rail.data.entities.search_results.request

import androidx.annotation.Keep
import com.welderel.rail.data.entities.profile.TravelerInfo

@Keep
data class RailSearchResultRequest(
    val cards: List<Card>? = null,

    val inventories: List<String>? = null,

    val inwardJourney: InwardJourney? = null,

    val outwardJourney: OutwardJourney? = null,

    val passengers: List<Passenger>? = null,

    val pointOfSale: PointOfSale? = null,

    val searchOptions: SearchOptions? = null,

    val type: String = "Single",

    val vendors: List<String>? = null,

    val travelerInfo: TravelerInfo? = null
) {
    /**
     * Only "OpenReturn" is reworded, to "Open Return". Any other type, such as "Single", is
     * returned unchanged.
     */
    fun typeForAnalytics(): String = if (type == "OpenReturn") "Open Return" else type
}
