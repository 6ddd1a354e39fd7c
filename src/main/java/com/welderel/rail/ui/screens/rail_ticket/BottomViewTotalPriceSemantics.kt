package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Applies the fixed string and true to whatever receiver it gets; no price value reaches it.
 */
internal object BottomViewTotalPriceSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {
        SemanticsPropertiesKt.c0(it, "Rail.TicketOptions.ChosenOption.TotalPrice")
        androidx.compose.ui.semantics.p.a(it, true)
    }
}
