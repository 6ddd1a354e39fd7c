/*
 * Adapts an item callback into a coroutine launch of openViewStops, so plain click handlers can
 * open the stops sheet.
 */
package com.welderel.rail.ui.activities.rail_booking

import com.welderel.rail.data.entities.search_results.response.Item
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ViewStopsClickedLambda(private val scope: CoroutineScope, private val activity: RailBookingActivity) :  (Item) -> Unit{
    override fun invoke(item: Item) {
        // Runs in the supplied scope.
        scope.launch {
            activity.openViewStops(item)
        }
    }
}
