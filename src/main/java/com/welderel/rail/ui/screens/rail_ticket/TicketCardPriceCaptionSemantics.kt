package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Like "Price" and "Title", this string has no dotted prefix.
 */
internal object TicketCardPriceCaptionSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {
        SemanticsPropertiesKt.c0(it, "PriceCaption")
        androidx.compose.ui.semantics.p.a(it, true)
    }
}
