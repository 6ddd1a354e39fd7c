package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Only a fixed string and flag are applied; nothing from the row's data reaches the receiver.
 */
internal object DestinationRowDateTimesSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {
        SemanticsPropertiesKt.c0(it, "Rail.TicketOptions.DateTimes")
        androidx.compose.ui.semantics.p.a(it, true)
    }
}
