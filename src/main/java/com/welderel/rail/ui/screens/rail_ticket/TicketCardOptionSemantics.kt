package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal object TicketCardOptionSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {
        SemanticsPropertiesKt.c0(it, "Rail.TicketOptions.Option")
        androidx.compose.ui.semantics.p.a(it, true)
    }
}
