/*
 * Fills the bottom sheet column: a 1 dp spacer, then the activity's layout for the current sheet
 * when one is set, with a close callback bound to the coroutine scope. Like the body content, it
 * skips its work when the changed flags and the composer allow it.
 */
package com.welderel.rail.ui.activities.rail_booking

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.State
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope

class RailBookingSheetContent(
    private val currentSheetState: State<RailBookingSheet?>,
    private val activity: RailBookingActivity,
    private val scope: CoroutineScope
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(modalBottomSheetLayout: ColumnScope, composer: Composer, changed: Int) {
        if ((changed and 81) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -48139633,
                    changed,
                    -1,
                    "com.welderel.rail.ui.activities.rail_booking.RailBookingActivity.setContent.<anonymous>.<anonymous>.<anonymous> (RailBookingActivity.kt:215)"
                )
            }
            // The spacer is emitted on every run, so the column keeps a 1 dp child even when no
            // sheet is set.
            Spacer(Modifier.height(Dp(1f)), composer, 6)
            // A null sheet state draws nothing beyond the spacer; otherwise sheetLayout gets the
            // sheet and a RailBookingSheetClose for dismissal.
            RailBookingScreen.sheetOf(currentSheetState)?.let {
                activity.sheetLayout(it, RailBookingSheetClose(scope, activity), composer, 512)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
