package com.welderel.rail.ui.screens.rail_ticket

import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Same body as PermittedTicketViewValiditySemantics; a change to one does not carry over to the
 * other.
 */
internal object RouteRestrictionViewValiditySemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(it: SemanticsPropertyReceiver) {
        SemanticsPropertiesKt.c0(it, "Validity")
        androidx.compose.ui.semantics.p.a(it, true)
    }
}
