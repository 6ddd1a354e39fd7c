package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Singleton with no state, so one instance serves every row that uses it.
 */
internal object BasketRowItemFareTitleSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {
        SemanticsPropertiesKt.c0(it, "Rail.TicketOptions.ChosenOption.FareTitle")
        androidx.compose.ui.semantics.p.a(it, true)
    }
}
