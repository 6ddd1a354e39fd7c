/*
 * Opens the viewModel sheet with a StopsScreen action that wraps the given item.
 */
package com.welderel.rail.ui.activities.rail_booking

import com.welderel.rail.data.entities.search_results.response.Item

suspend fun RailBookingActivity.openViewStops(item: Item){
    viewModel.openSheet(RailBookingAction.StopsScreen(item))
}
