/*
 * Adapts a station-list callback so non-suspending callers can open the stations sheet, by
 * launching collectStationsViewAll in the supplied scope.
 */
package com.welderel.rail.ui.activities.rail_booking

import com.welderel.rail.data.entities.search.RailStation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CollectStationsViewAllLambda(private val scope: CoroutineScope, private val activity: RailBookingActivity): (List<RailStation>) -> Unit {
    override fun invoke(stations: List<RailStation>) {
        // The list is captured now and passed on when the coroutine runs.
        scope.launch {
            activity.collectStationsViewAll(stations)
        }
    }
}
