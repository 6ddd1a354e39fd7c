package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Unlike the price and title objects, this string has no ChosenOption segment.
 */
internal object BottomViewContinueSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {
        SemanticsPropertiesKt.c0(it, "Rail.TicketOptions.Continue")
        androidx.compose.ui.semantics.p.a(it, true)
    }
}
