/*
 * Renders one lazy-list row per index: it builds a change mask from the incoming flags, skips the
 * row when that mask and the composer allow, and otherwise fetches the ticket at that index and
 * calls RailTicketItem with the fixed constructor values and a flag word derived from the mask and
 * dirty.
 */
package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.welderel.rail.data.entities.search_results.response.Ticket

class TicketItemContent(
    private val items: List<Ticket>,
    private val viewModel: RailTicketViewModel,
    private val onTicketConditionsClick: (Ticket, Int) -> Unit,
    private val clickOnPermittedTicket: (Ticket) -> Unit,
    private val available: Boolean,
    private val dirty: Int
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        flags: Int
    ) {
        var result: Int
        // When flags have no bits in 0xe set, the composer reports whether itemScope changed,
        // giving 4 if it changed or 2 if not.
        if (flags and 0xe == 0) {
            result = (if (composer.changed(itemScope)) 4 else 2) or flags
        } else {
            result = flags
        }
        if (flags and 0x70 == 0) {
            result = result or if (composer.changed(index)) 32 else 16
        }
        // With flags 0 and nothing changed, result is 2 or 16, which is 18, and 18 and 0x2db stays
        // 18, not 146, so the row is skipped only when the caller already sets bit 128 in flags.
        if (result and 0x2db == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1091073711, result, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:183)")
            }
            // An index outside items throws here.
            val ticket = items[index]
            // Changed-flags passed on to the item composable
            val itemFlags = (((result and 0x70) or (result and 0xe)) shl 9 and 0xe000) or
                    ((dirty shr 3) and 0x380) or
                    0x48 or
                    ((dirty shr 3) and 0x1c00) or
                    ((dirty shl 9) and 0x70000)
            // For example, result 18 and dirty 0 give 18 shl 9, which is 0x2400, masked to 0x2000;
            // adding 0x48 makes itemFlags 0x2048.
            RailTicketItem(
                viewModel,
                ticket,
                onTicketConditionsClick,
                clickOnPermittedTicket,
                index,
                available,
                composer,
                itemFlags,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
