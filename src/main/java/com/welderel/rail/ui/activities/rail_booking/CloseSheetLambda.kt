/*
 * Wraps sheet closing as a no-argument callback that launches closeSheetFromContent in the given
 * coroutine scope.
 */
package com.welderel.rail.ui.activities.rail_booking

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CloseSheetLambda(private val scope: CoroutineScope, private val activity: RailBookingActivity) : () -> Unit{
    override fun invoke() {
        // invoke returns without waiting for the close to finish.
        scope.launch {
            activity.closeSheetFromContent()
        }
    }
}
