/*
 * Lazy list item content that draws the header for one direction group. It hands only the entry's
 * key to showHeaderDirectionItem and never reads the entry's journey list. The call sits between a
 * skip check and trace markers.
 */
package com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.welderel.rail.data.entities.seat_preferences.response.Journey

internal class JourneyDirectionHeaderItem(
    private val itemsByDirection: Map.Entry<String, List<Journey>>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        lazyItemScope: LazyItemScope,
        composer: Composer,
        i: Int
    ) {
        // Skips the group only when the masked flags equal 0x10 (bit 4 set, bits 0 and 6 clear)
        // and the composer allows skipping.
        if (i.and(0x51) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The trace start and end run only while a trace is active, so they must stay paired
        // around the header call.
        if (isTraceInProgress()) {
            traceEventStart(-1714927339, i, -1, "com.welderel.rail.ui.screens.rail_seat_selection.rail_seat_options.RailSeatSelectionScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RailSeatSelectionScreen.kt:118)")
        }

        showHeaderDirectionItem(itemsByDirection.key, composer, 0)

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
