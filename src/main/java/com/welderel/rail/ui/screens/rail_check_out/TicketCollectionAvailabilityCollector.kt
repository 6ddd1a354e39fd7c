/*
 * Finds the origin's station in each emitted list and records its ticket-collection status in the
 * view model. It then passes that station, or null, downstream.
 */
package com.welderel.rail.ui.screens.rail_check_out

import com.welderel.rail.data.entities.search.RailStation
import com.welderel.rail.data.entities.search_results.response.Origin
import kotlinx.coroutines.flow.FlowCollector

class TicketCollectionAvailabilityCollector(
    private val downstream: FlowCollector<RailStation?>,
    private val model: RailCheckOutViewModel,
    private val origin: Origin?
) : FlowCollector<List<RailStation>> {

    override suspend fun emit(value: List<RailStation>) {
        // With a null origin, only a station whose code is null matches, and no match yields null.
        val station = value.firstOrNull { station ->
            station.code == origin?.code
        }
        model.settingsManager?.isReviewed = station?.ticketCollection == true
        model.ticketCollectionRequiredFlow.value = station != null && station.ticketCollection.not()
        downstream.emit(station)
    }
}
