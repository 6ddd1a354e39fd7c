/*
 * When the emitted station lacks ticket collection, searches for stations near the constructor's
 * station. The results go to a StationListCollector, which updates the origin list.
 */
package com.welderel.rail.ui.screens.rail_check_out

import com.welderel.rail.data.entities.search.RailStation
import kotlinx.coroutines.flow.FlowCollector

internal class StationNearbyCollector(val station: RailStation, val model: RailCheckOutViewModel) :
    FlowCollector<RailStation?> {
    override suspend fun emit(value: RailStation?) {
        // Without ticket collection at the emitted station, load the stations near the captured one
        if (value != null && !value.ticketCollection) {
            // If either coordinate of the captured station is missing, the method returns without
            // a search.
            val latitude = station.latitude ?: return
            val longitude = station.longitude ?: return
            model.stationsRepository
                .searchStationsNearPoint(latitude.toDouble(), longitude.toDouble())
                .collect(StationListCollector(model))
        }
    }
}
