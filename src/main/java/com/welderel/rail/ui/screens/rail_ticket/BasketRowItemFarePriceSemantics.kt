package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Same shape as the fare title object; only the string passed to c0 differs.
 */
internal object BasketRowItemFarePriceSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {
        SemanticsPropertiesKt.c0(it, "Rail.TicketOptions.ChosenOption.FarePrice")
        androidx.compose.ui.semantics.p.a(it, true)
    }
}
