/*
 * Opens the viewModel sheet with a CollectStations action that holds the given stations.
 */
package com.welderel.rail.ui.activities.rail_booking

import com.welderel.rail.data.entities.search.RailStation

suspend fun RailBookingActivity.collectStationsViewAll(stations: List<RailStation>){
    viewModel.openSheet(RailBookingAction.CollectStations(stations))
}
