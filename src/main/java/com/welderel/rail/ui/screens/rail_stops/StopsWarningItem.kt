/*
 * Composes one warning entry of a lazy list: a warning message built from the item's color, sub
 * text, icon and title, followed by a 16dp gap. The item is fixed when the object is built, and
 * the scope argument is never read.
 */
package com.welderel.rail.ui.screens.rail_stops

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.unit.Dp
import com.welderel.rail.ui.screens.rail_stops.ui_state.Warning
import com.welderel.rail.ui.views.WarningMessage
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

internal class StopsWarningItem(
    private val item: Warning,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // The body runs when the changed bits under 0x51 differ from 16 or the composer is not
        // skipping. Otherwise the whole group is skipped and the earlier output is kept.
        if ((changed and 0x51) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(651248232, changed, -1, "com.welderel.rail.ui.screens.rail_stops.Stops.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RailStopsScreen.kt:133)")
            }
            WarningMessage(this.item.color, this.item.subText, this.item.icon, this.item.title, null, composer, 0, 16)
            Spacer(Modifier.height(Dp(16f)), composer, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
