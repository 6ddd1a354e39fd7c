package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Fixed "Price" string, kept apart from the one used by TicketCardPriceCaptionSemantics.
 */
internal object TicketCardPriceSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {
        SemanticsPropertiesKt.c0(it, "Price")
        androidx.compose.ui.semantics.p.a(it, true)
    }
}
