/*
 * Wraps a flow of station lists so that each collection runs through a
 * TicketCollectionAvailabilityCollector. For each list it emits the origin's matching station or
 * null and updates the view model.
 */
package com.welderel.rail.ui.screens.rail_check_out

import com.welderel.rail.data.entities.search.RailStation
import com.welderel.rail.data.entities.search_results.response.Origin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TicketCollectionAvailabilityFlow(
    private val upstream: Flow<List<RailStation>>,
    private val model: RailCheckOutViewModel,
    private val origin: Origin?
) : Flow<RailStation?> {
    override suspend fun collect(collector: FlowCollector<RailStation?>) {
        upstream.collect(
            TicketCollectionAvailabilityCollector(
                collector,
                model,
                origin
            )
        )
    }
}
