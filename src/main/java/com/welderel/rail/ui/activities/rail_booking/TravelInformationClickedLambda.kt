/*
 * Turns a no-argument click into a coroutine launch of openTravelInformation in the given scope.
 */
package com.welderel.rail.ui.activities.rail_booking

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TravelInformationClickedLambda(private val scope: CoroutineScope, private val activity: RailBookingActivity) :  () -> Unit{
    override fun invoke() {
        // invoke returns before the sheet opens.
        scope.launch {
            activity.openTravelInformation()
        }
    }
}
