package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Shares the "Rail.TicketOptions." prefix with the date-times object and differs only in the last
 * segment.
 */
internal object DestinationRowStationsSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {
        SemanticsPropertiesKt.c0(it, "Rail.TicketOptions.Stations")
        androidx.compose.ui.semantics.p.a(it, true)
    }
}
