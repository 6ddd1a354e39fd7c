package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Unlike most objects here, this string has no "Rail.TicketOptions." prefix.
 */
internal object IconAndFareTypeTitleSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {
        SemanticsPropertiesKt.c0(it, "Title")
        androidx.compose.ui.semantics.p.a(it, true)
    }
}
