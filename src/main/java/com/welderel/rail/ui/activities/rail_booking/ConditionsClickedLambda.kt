/*
 * Turns a no-argument click into a coroutine launch of openConditions, so plain callers can open
 * the Cdr sheet.
 */
package com.welderel.rail.ui.activities.rail_booking

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConditionsClickedLambda(private val scope: CoroutineScope, private val activity: RailBookingActivity) :  () -> Unit{
    override fun invoke() {
        scope.launch {
            activity.openConditions()
        }
    }
}
